/* Stand-in for the Bukkit API: only the members that are called here. */
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), DIRT(3), COBBLESTONE(4), GLASS(20), STICK(280);

	private final int id;

	Material(int id) { this.id = id; }

	public int getId() { return id; }

	/** Ids under 256 are blocks, the others items. */
	public boolean isBlock() { return id < 256; }
}
