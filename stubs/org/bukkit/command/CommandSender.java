/* Stand-in for the Bukkit API: only the members that are called here. */
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
}
