/* Stand-in for the Bukkit API: only the members that are called here. */
package org.bukkit.plugin;

public interface Plugin {
}
