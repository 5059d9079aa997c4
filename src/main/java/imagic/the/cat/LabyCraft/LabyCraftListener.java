/*
 * Completes the origin selection that the set command starts: while the plugin's selection is
 * First or Second, the next right-click on a block stores that block's location in origin or
 * second, resets selection to None and tells the player.
 */
package imagic.the.cat.LabyCraft;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class LabyCraftListener implements Listener {
	private LabyCraft plugin;
	
	public LabyCraftListener(LabyCraft plugin) { this.plugin = plugin; }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent e) {
        // Only right-clicks on a block count, so a clicked block is present here.
        if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
            if (plugin.selection == SelectionMode.First) {
                plugin.origin = e.getClickedBlock().getLocation();
                plugin.selection = SelectionMode.None;
                e.getPlayer().sendMessage("Origin location modified");
            } else if (plugin.selection == SelectionMode.Second) {
                plugin.second = e.getClickedBlock().getLocation();
                plugin.selection = SelectionMode.None;
                e.getPlayer().sendMessage("Second location modified");
           }
       }
    }
}
