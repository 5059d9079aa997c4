/*
 * Example server: plays the Minecraft server's part on the Bukkit stand-in, so that the plug-in's
 * commands run on typed input. One world and one operator; it is not part of the plug-in.
 */
package server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ExampleServer {
	public final Server server = new Server();
	public final World world = new World();
	public final Player player = new Player();
	public final Map<String, Object> yml;
	public final JavaPlugin plugin;

	/** Loads the plug-in as a server does: plugin.yml names its main class, then onEnable. */
	public ExampleServer() throws Exception {
		yml = new Yaml().load(ExampleServer.class.getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(server);
		plugin.onEnable();
		// An operator holds the permissions that plugin.yml gives to operators.
		for (Map.Entry<?, ?> p : ((Map<?, ?>) yml.get("permissions")).entrySet()) {
			if ("op".equals(((Map<?, ?>) p.getValue()).get("default"))) {
				player.permissions.add((String) p.getKey());
			}
		}
	}

	/** Level y over the part of the world that blocks were asked for: '.' for air, else the material's initial. */
	public void printLayer(int y) {
		int[] box = {Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE};
		for (List<Integer> at : world.blocks.keySet()) {
			box[0] = Math.min(box[0], at.get(0));
			box[1] = Math.min(box[1], at.get(2));
			box[2] = Math.max(box[2], at.get(0));
			box[3] = Math.max(box[3], at.get(2));
		}
		for (int z = box[1]; z <= box[3]; z++) {
			StringBuilder row = new StringBuilder();
			for (int x = box[0]; x <= box[2]; x++) {
				Block b = world.blocks.get(Arrays.asList(x, y, z));
				char c = '.';
				for (Material m : Material.values()) {
					if (b != null && m != Material.AIR && m.getId() == b.getTypeId()) {
						c = m.name().charAt(0);
					}
				}
				row.append(c);
			}
			System.out.println(row);
		}
	}

	public static void main(String[] args) throws Exception {
		ExampleServer s = new ExampleServer();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; ) {
			String[] w = line.trim().split("\\s+");
			try {
				if (w[0].equals("/labycraft")) {
					if (!s.plugin.onCommand(s.player, new Command(), "labycraft", Arrays.copyOfRange(w, 1, w.length))) {
						Map<?, ?> command = (Map<?, ?>) ((Map<?, ?>) s.yml.get("commands")).get("labycraft");
						System.out.println(((String) command.get("usage")).replace("<command>", "labycraft"));
					}
				} else if (w[0].equals("click")) {
					Block b = s.world.getBlockAt(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
					s.server.getPluginManager().callEvent(new PlayerInteractEvent(s.player, Action.RIGHT_CLICK_BLOCK, b));
				} else if (w[0].equals("item")) {
					s.player.getInventory().setItem(Integer.parseInt(w[1]), w[2].equals("none") ? null : new ItemStack(Material.valueOf(w[2])));
				} else if (w[0].equals("layer")) {
					s.printLayer(Integer.parseInt(w[1]));
				} else if (!w[0].isEmpty()) {
					System.out.println("Lines: /labycraft ARGS, click X Y Z, item SLOT MATERIAL|none, layer Y");
				}
			} catch (RuntimeException e) {
				// A server reports a failed command to the player and goes on.
				System.out.println("Error: " + e);
			}
			for (String m : s.player.messages) {
				System.out.println(m);
			}
			s.player.messages.clear();
		}
	}
}
