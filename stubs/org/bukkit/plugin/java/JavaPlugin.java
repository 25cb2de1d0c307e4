// Stand-in for Bukkit's JavaPlugin and the server's loading of it.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {
	private Server server;
	private File dataFolder;
	private FileConfiguration config;

	/** Loads and enables the plugin of plugin.yml. */
	@SuppressWarnings("unchecked")
	public static JavaPlugin load(Server server, File plugins) throws ReflectiveOperationException {
		Map<String, Object> yml = new Yaml().load(JavaPlugin.class.getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.server = server;
		plugin.dataFolder = new File(plugins, (String) yml.get("name"));
		Map<String, Map<String, String>> commands = (Map<String, Map<String, String>>) yml.get("commands");
		commands.forEach((name, command) -> server.commands.put(name, new Command(name, command.get("usage"))));
		plugin.onEnable();
		return plugin;
	}

	public void onEnable() { }

	public Server getServer() { return server; }
	public Command getCommand(String name) { return server.commands.get(name); }

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	/**
	 * Reads the file alone; Bukkit also sets the jar's config.yml as defaults.
	 */
	public void reloadConfig() { config = new FileConfiguration(new File(dataFolder, "config.yml")); }
	/**
	 * Write errors throw here; Bukkit logs them.
	 */
	public void saveConfig() { getConfig().save(); }

	/** Copies the shipped config.yml when the data folder has none. */
	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (!file.exists()) {
			try {
				dataFolder.mkdirs();
				Files.copy(JavaPlugin.class.getResourceAsStream("/config.yml"), file.toPath());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}
}
