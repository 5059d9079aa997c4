/* Stand-in for the Bukkit API: only the members that are called here. */
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.material.MaterialData;

public class ItemStack {
	private final Material type;

	public ItemStack(Material type) { this.type = type; }

	public Material getType() { return type; }
	public int getTypeId() { return type.getId(); }

	/** A stack made from a material alone has data 0. */
	public MaterialData getData() { return new MaterialData((byte) 0); }
}
