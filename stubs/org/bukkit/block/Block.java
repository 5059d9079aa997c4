/* Stand-in for the Bukkit API: only the members that are called here. */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.World;

public class Block {
	private final World world;
	private final int x, y, z;
	private int typeId;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * The data and physics flag are ignored here, unlike Bukkit, which stores the data.
	 */
	public boolean setTypeIdAndData(int type, byte data, boolean applyPhysics) {
		this.typeId = type;
		return true;
	}

	public int getTypeId() { return typeId; }
	public Location getLocation() { return new Location(world, x, y, z); }
}
