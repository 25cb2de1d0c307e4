// Stand-in for Bukkit's plugin command.
package org.bukkit.command;

public class Command {
	private final String name, usage;
	private CommandExecutor executor;

	public Command(String name, String usage) {
		this.name = name;
		this.usage = usage;
	}

	public String getName() { return name; }
	public String getUsage() { return usage; }
	/**
	 * Null unless set, unlike Bukkit's plugin fallback.
	 */
	public CommandExecutor getExecutor() { return executor; }
	public void setExecutor(CommandExecutor executor) { this.executor = executor; }
}
