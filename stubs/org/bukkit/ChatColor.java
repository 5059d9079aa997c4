/* Stand-in for the Bukkit API: only the members that are called here. */
package org.bukkit;

public enum ChatColor {
	DARK_AQUA('3'), AQUA('b'), WHITE('f');

	private final char code;

	ChatColor(char code) { this.code = code; }

	@Override
	public String toString() { return "\u00A7" + code; }
}
