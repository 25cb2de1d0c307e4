// Stand-in for Bukkit's chat colour codes.
package org.bukkit;

public enum ChatColor {
	GRAY('7'), GREEN('a'), RED('c'), GOLD('6'), MAGIC('k'), BOLD('l'), RESET('r');

	private final char code;

	ChatColor(char code) { this.code = code; }

	public String toString() { return "§" + code; }

	/** The char before a colour code becomes §. */
	public static String translateAlternateColorCodes(char alt, String text) { return text.replaceAll(alt + "([0-9a-fk-or])", "§$1"); }
}
