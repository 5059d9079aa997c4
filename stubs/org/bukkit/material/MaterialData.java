/* Stand-in for the Bukkit API: only the members that are called here. */
package org.bukkit.material;

public class MaterialData {
	private final byte data;

	public MaterialData(byte data) { this.data = data; }

	public byte getData() { return data; }
}
