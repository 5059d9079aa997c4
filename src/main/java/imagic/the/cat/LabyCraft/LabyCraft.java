/*
 * Bukkit plugin that builds random labyrinths in the world through /labycraft commands. onCommand
 * handles help, set, build and clear. set origin only switches selection to First, and the
 * listener then stores the next right-clicked block in origin, which build and clear both need.
 * build takes floor, wall and roof blocks from the first three inventory slots and passes them,
 * with space and hight, to makeLaby, which grows wall lines from the border into a grid. clearArea
 * fills the same box with air, and both lay every block through makeLine.
 */
package imagic.the.cat.LabyCraft;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public final class LabyCraft extends JavaPlugin {

	private LabyCraftListener listener = new LabyCraftListener(this);
    /**
     * Corner block of the labyrinth, set by the listener; build and clear refuse to run while it
     * is null.
     */
    public Location origin;
    public Location second;
    /**
     * Tells the listener what the next right-click on a block sets; the listener resets it to None
     * after one use.
     */
    public SelectionMode selection = SelectionMode.None;
    /**
     * Corridor width in blocks; makeLaby and clearArea add one to it to get the distance between
     * wall nodes.
     */
    public int space = 1;
    /**
     * Wall height in blocks; the roof sits one block above the top wall layer.
     */
    public int hight = 3;
    
    /**
     * Maps each subcommand name to its usage, description and permission node; it drives the help
     * output and the permission check of each subcommand.
     */
    public Map<String, CommandHelp> commands = new HashMap<String, CommandHelp>();

    public LabyCraft() {
        commands.put("set", new CommandHelp("<origin | space | hight> [value]", "Edit Labycraft global arguments", "labycraft.edit"));
        commands.put("clear", new CommandHelp("<width> <height>", "Clear the virtual labyrinth area", "labycraft.clear"));
        commands.put("build", new CommandHelp("<width> <height>", "Build a random labyrinth", "labycraft.build"));
    }
    
    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(listener, this);
    }

    @Override
    public void onDisable() {

    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
    	// Only players are served, since build reads an inventory; other senders, and unknown or
    	// unpermitted subcommands, fall through to false.
    	if (label.equalsIgnoreCase("labycraft") && args.length > 0 && sender instanceof Player) {
    		Player p = (Player)sender;
             if (args[0].equalsIgnoreCase("help")) {
             	if (args.length <= 1) {
	             	// Print the command list
             		p.sendMessage("");
             		p.sendMessage("-- LabyCraft Commands --");
                	// Iterates in HashMap order, so the list does not follow the order of the put
                	// calls.
                	Iterator<String> it = commands.keySet().iterator();
                	while(it.hasNext()) {
                		String key = it.next();
                		CommandHelp ch = commands.get(key);
                		p.sendMessage(ChatColor.DARK_AQUA + "/labycraft " + key + " " + ChatColor.AQUA + ch.getUsage() + ChatColor.WHITE);
                	}
                 	return true;
             	} else {
             		// Print one command
	                CommandHelp ch = commands.get(args[1]);
	                if (ch != null) {
	             		p.sendMessage("");
	                		p.sendMessage(ChatColor.DARK_AQUA + "/labycraft " + args[1] + " " + ChatColor.AQUA + ch.getUsage() + ChatColor.WHITE);
	                		p.sendMessage(ch.getDescription());
	                	} else {
	             		p.sendMessage("can't find the command, try /labycraft help");
	             	}
	                return true;
             	}
             } else if (args[0].equalsIgnoreCase("set") && p.hasPermission(commands.get("set").getPermission())) { 
                	if (args.length > 1 && args[1].equalsIgnoreCase("origin")) {
            		selection = SelectionMode.First;
 	               	p.sendMessage("You can now right click on a block to set the origin for the labyrinth");
                	} else if (args.length > 1 && args[1].equalsIgnoreCase("space")) {
                		if (args.length > 2 && isNumber(args[2])) {
                			// isNumber has already proved that parseInt succeeds; the range is
                			// checked only when build or clear runs.
                			space = Integer.parseInt(args[2]);
                			p.sendMessage("new space : " + space);
                		} else {
                			p.sendMessage("Error : missing value or wrong type");
                		}
                	} else if (args.length > 1 && args[1].equalsIgnoreCase("hight")) {
                		if (args.length > 2 && isNumber(args[2])) {
                			hight = Integer.parseInt(args[2]);
                			p.sendMessage("new hight : " + hight);
                		} else {
                			p.sendMessage("Error : missing value or wrong type");
                		}
                	} else {
	                	p.sendMessage("possible values : origin, space, hight");
                	}
             	return true;
             } else if (args[0].equalsIgnoreCase("build") && p.hasPermission(commands.get("build").getPermission())) {
	             	if (origin != null && args.length > 2 && isNumber(args[1]) && isNumber(args[2])) {
	             		int width = Integer.parseInt(args[1]);
	             		int height = Integer.parseInt(args[2]);
	             		int shift_inventory = 0;
						// Slots 0, 1 and 2 give floor, wall and roof; a null item is laid as air
						// by makeLine.
						ItemStack floor = p.getInventory().getItem(shift_inventory + 0);
	             		ItemStack wall = p.getInventory().getItem(shift_inventory + 1);
	             		ItemStack roof = p.getInventory().getItem(shift_inventory + 2);
	             		// Each side needs at least three nodes so the grid has an interior: width
	             		// 3 gives one inner column.
	             		if (width > 2 && height > 2 && hight > 0 && space > 0) {
		             		// The block Z is passed as y and the block Y as z, so inside makeLaby
		             		// z is the vertical axis.
		             		makeLaby(origin.getWorld(), origin.getBlockX(), origin.getBlockZ(), origin.getBlockY(), width, height, space, hight, floor, wall, roof);
		             		p.sendMessage("Labyrinth generated");
	             		} else {
	             			p.sendMessage("Wrong build values");
	             		}
	             	} else {
	             		p.sendMessage("Error : Missing width and height arguments, or the origin is not defined");
	             	}
	             	return true;
             } else if (args[0].equalsIgnoreCase("clear") && p.hasPermission(commands.get("clear").getPermission())) {
	             	if (origin != null && args.length > 2 && isNumber(args[1]) && isNumber(args[2])) {
	             		int width = Integer.parseInt(args[1]);
	             		int height = Integer.parseInt(args[2]);
	             		if (width > 2 && height > 2 && hight > 0 && space > 0) {
		             		clearArea(origin.getWorld(), origin.getBlockX(), origin.getBlockZ(), origin.getBlockY(), width, height, space, hight);
		             		p.sendMessage("Labyrinth area is now cleared");
	             		} else {
	             			p.sendMessage("Wrong build values");
	             		}
	             	} else {
	             		p.sendMessage("Error : Missing width and height arguments, or the origin is not defined");
	             	}
	             	return true;
             }
    	}
		return false;
    }
    
    /**
     * Fills a straight line at height z from (x1, y1) to (x2, y2) inclusive, in either order, with
     * y as world Z, matching getBlockAt(x, z, y). Points that differ on both axes place nothing,
     * and equal points place one block. A null item means air, and items that are not blocks place
     * nothing.
     */
    public void makeLine(World world, ItemStack item, int x1, int y1, int x2, int y2, int z) {
    	if (item == null) {
    		item = new ItemStack(Material.AIR);
    	}

    	if (item.getType().isBlock()) {
    		// Carries the item's data value onto each placed block.
    		byte data = 0;
    		if (item.getData() != null) {
    			data = item.getData().getData();
    		}
	    	if (x1 == x2) {
	    		if(y1<y2) {
			    	for (int i = y1; i <= y2; i++) {
			    		// false skips physics updates while placing.
			    		world.getBlockAt(x1, z, i).setTypeIdAndData(item.getTypeId(), data, false);
			    	}
	    		} else {
			    	for (int i = y2; i <= y1; i++) {
			    		world.getBlockAt(x1, z, i).setTypeIdAndData(item.getTypeId(), data, false);
			    	}
	    		}
	    	} else if (y1 == y2) {
	    		if(x1<x2) {
			    	for (int i = x1; i <= x2; i++) {
			    		world.getBlockAt(i, z, y1).setTypeIdAndData(item.getTypeId(), data, false);
			    	}
	    		} else {
			    	for (int i = x2; i <= x1; i++) {
			    		world.getBlockAt(i, z, y1).setTypeIdAndData(item.getTypeId(), data, false);
			    	}
	    		}
	    	}
    	}
    }
    
    /**
     * Uniform over the inclusive range: randInt(-1, 1) scales random() into [0, 3), truncates it
     * to 0, 1 or 2 and shifts it to -1, 0 or 1.
     */
    public int randInt(int min, int max) {
        return (int)(Math.random() * (max+1-min)) + min;
    }

    /**
     * Accepts what Integer.parseInt accepts. Null and unparsable text give false.
     */
    public static boolean isNumber(String s){
    	if (s == null) return false;
	    try{
	        Integer.parseInt(s);
	    } catch (NumberFormatException e) {
	        return false;
	    }
	    return true;
	}

    /**
     * Covers the same footprint as makeLaby: after weight++ each axis spans (width-1)*weight
     * blocks, so width 5 with space 1 gives offsets 0..8. The hight+2 layers run from the floor at
     * z up to the roof at z+hight+1.
     */
    public void clearArea(World world, int x, int y, int z, int width, int height, int weight, int hight) {
    	weight++;
    	for (int h = 0; h < hight + 2; h++) {
	    	for (int i = 0; i <= (width-1)*weight; i++) {
	    		makeLine(world, new ItemStack(Material.AIR), x+i, y, x+i, y+(height-1)*weight, z+h);
	    	}
    	}
    }
    
    /**
     * Treats the labyrinth as a width by height grid of wall nodes spaced weight blocks apart;
     * walls are drawn only between nodes, so the gaps between them become corridors.
     */
    private void makeLaby(World world, int x, int y, int z, int width, int height, int weight, int hight, 
    		ItemStack floor, ItemStack wall, ItemStack roof) {
    	weight++;

    	// 0 = node not yet reached, 1 = node in the wall network and usable as a restart point, -1
    	// = node whose neighbours have all been tried.
    	int[][] m = new int[width][height];
    	
    	for (int i = 0; i < width; i++) {
    		for (int j = 0; j < height; j++) {
    			m[i][j] = 0;
    		}
    	}
    	// Border nodes start as wall, so growth only fills the interior; their walls are drawn
    	// just below.
    	for (int i = 0; i < width; i++) {
    		m[i][0] = 1;
    		m[i][height-1] = 1;
    	}
    	for (int i = 0; i < height; i++) {
    		m[0][i] = 1;
    		m[width-1][i] = 1;
    	}

    	for (int i = 0; i <= (width-1)*weight; i++) {
    		makeLine(world, floor, x+i, y, x+i, y+(height-1)*weight, z);
    	}
    	
    	for(int h = 0; h < hight; h++) {
	    	makeLine(world, wall, x+0, y+0, x+(width-1)*weight, y+0, z + h + 1);
	    	makeLine(world, wall, x+0, y+(height-1)*weight, x+(width-1)*weight, y+(height-1)*weight, z + h + 1);
	    	makeLine(world, wall, x+0, y+0, x+0, y+(height-1)*weight, z + h + 1);
	    	makeLine(world, wall, x+(width-1)*weight, y+0, x+(width-1)*weight, y+(height-1)*weight, z + h + 1);
    	}
    	int x_ = 0;
    	int y_ = 0;
    	int nb = 0;
    	// The loop ends once every interior node has been counted; border nodes do not count.
    	int nbmax = (height - 2) * (width - 2);
    	boolean search = false;
    	// sens is the turning direction, +1 or -1, and rot is the neighbour being tried.
    	int sens = 1;
    	int rot = 0;
    	while(nb < nbmax) {
	    	if (!search) {
	    		while (!search) {
	    			// The cos and sin of rot quarter turns give the step: 0 gives (1,0), 1 gives
	    			// (0,1), 2 gives (-1,0) and 3 gives (0,-1). Rounding through float turns the
	    			// tiny leftovers of cos and sin into 0.
	    			int xh = x_ + Math.round((float)Math.cos(rot * Math.PI / 2));
	    			int yh = y_ + Math.round((float)Math.sin(rot * Math.PI / 2));
		    		if (xh >= 0 && xh < width && yh >= 0 && yh < height && m[xh][yh] == 0) {
		    			m[xh][yh] = 1;
		    			nb++;
		    			for(int h = 0; h < hight; h++) {
		    				// Joins the current node to the new one with a wall on every layer.
		    				makeLine(world, wall, x+x_*weight, y+y_*weight, x+xh*weight, y+yh*weight, z + h + 1);
		    			}
		    			x_ = xh;
		    			y_ = yh;
		    			// The product is -1, 0 or 1, and 0 is replaced by 1, so sens stays at ±1.
		    			sens = randInt(-1, 1) * sens;
		    			if (sens == 0) {
		    				sens = 1;
		    			}
		    			// Primes rot one step before the first direction because rot += sens
		    			// follows at once: 4 - 1 gives 3 for a downward sweep, and -1 + 1 gives 0
		    			// for an upward one.
		    			if (sens < 0) {
		    				rot = 4;
		    			} else {
		    				rot = -1;
		    			}
		    		} else if ((sens < 0 && rot == 0) || (sens > 0 && rot == 3)) {
		    			if (m[x_][y_] == 0) {
		    				nb++;
		    			}
		    			// Marking it -1 keeps the restart search from choosing this node again.
		    			m[x_][y_] = -1;
		    			if (sens < 0) {
		    				rot = 4;
		    			} else {
		    				rot = -1;
		    			}
		    			search = true;
		    		}
		    		rot += sens;
	    		}
	    	} else {
	    		int i, j;
	    		do {
			    	// Restarts from a random node already in the wall network (value 1), border
			    	// nodes included, so new walls branch off existing ones.
			    	i = randInt(0, m.length - 1);
			    	j = randInt(0, m[i].length - 1);
	    		} while (m[i][j] != 1);
    			x_ = i;
    			y_ = j;
    			search = false;
	    	}
	    	// Lays the roof one block above the top wall layer over the whole footprint, on each
	    	// pass of the outer loop.
	    	for (int i = 0; i <= (width-1)*weight; i++) {
	    		makeLine(world, roof, x+i, y, x+i, y+(height-1)*weight, z+hight+1);
	    	}
    	}
    	
    }
}
