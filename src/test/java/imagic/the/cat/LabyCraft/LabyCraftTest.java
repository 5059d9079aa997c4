/*
 * Drives the LabyCraft plug-in through ExampleServer as one operator would: commands go straight
 * to onCommand, clicks go out as PlayerInteractEvents through the plugin manager, and results are
 * read back as block type ids from the stub world. Each action helper clears the player's messages
 * first, so said() holds only the replies to the latest command or click. A build needs hotbar
 * slots 0 to 2 filled, an origin picked by a right click after "set origin", and then "build" with
 * a width and a height.
 */
package imagic.the.cat.LabyCraft;

import static org.junit.Assert.*;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.Before;
import org.junit.Test;

import server.ExampleServer;

public class LabyCraftTest {
	private ExampleServer s;
	private LabyCraft plugin;

	@Before
	public void load() throws Exception {
		// A new server is made before each test, so the origin, space, hight, inventory and world
		// never carry over between tests; the constructor also runs onEnable and grants the
		// operator permissions from plugin.yml.
		s = new ExampleServer();
		plugin = (LabyCraft) s.plugin;
	}

	/** Types /labycraft with these words; what the player is then told is in said(). */
	private boolean run(String words) {
		s.player.messages.clear();
		// The boolean is what a server uses to decide whether to print the usage line;
		// ExampleServer.main prints it on false.
		return plugin.onCommand(s.player, new Command(), "labycraft", words.split(" "));
	}

	private String said() {
		return String.join("\n", s.player.messages);
	}

	private void click(Action action, int x, int y, int z) {
		s.player.messages.clear();
		// Goes through the plugin manager, so the click reaches only listeners that onEnable
		// registered.
		s.server.getPluginManager().callEvent(new PlayerInteractEvent(s.player, action, s.world.getBlockAt(x, y, z)));
	}

	private int type(int x, int y, int z) {
		return s.world.getBlockAt(x, y, z).getTypeId();
	}

	private void hold(Material floor, Material wall, Material roof) {
		Material[] slots = {floor, wall, roof};
		for (int i = 0; i < 3; i++) {
			// Slot 0 gives the floor, slot 1 the walls and slot 2 the roof; null leaves the slot
			// empty.
			s.player.getInventory().setItem(i, slots[i] == null ? null : new ItemStack(slots[i]));
		}
	}

	private void pickOrigin() {
		run("set origin");
		click(Action.RIGHT_CLICK_BLOCK, 0, 64, 0);
	}

	/** Origin at 0 64 0, walls 2 high, 6 by 5 cells: x 0-10, z 0-8, floor at 64, roof at 67. */
	private void build(Material floor, Material wall, Material roof) {
		hold(floor, wall, roof);
		pickOrigin();
		run("set hight 2");
		assertTrue(run("build 6 5"));
	}

	private void assertNothingBuilt() {
		for (Block b : s.world.blocks.values()) {
			assertEquals(0, b.getTypeId());
		}
	}

	@Test
	public void loadsFromPluginYmlAndTakesTheClickedOrigin() {
		assertEquals("imagic.the.cat.LabyCraft.LabyCraft", s.yml.get("main"));
		assertTrue(((Map<?, ?>) s.yml.get("commands")).containsKey("labycraft"));
		Set<String> permissions = new HashSet<>();
		// The permission keys in plugin.yml must be exactly the permissions named in the help
		// entries, with none extra and none missing.
		for (CommandHelp ch : plugin.commands.values()) {
			permissions.add(ch.getPermission());
		}
		assertEquals(permissions, ((Map<?, ?>) s.yml.get("permissions")).keySet());

		assertTrue(run("set origin"));
		click(Action.RIGHT_CLICK_BLOCK, 3, 64, 5);
		assertEquals("Origin location modified", said());
		assertEquals(Arrays.asList(3, 64, 5), Arrays.asList(plugin.origin.getBlockX(), plugin.origin.getBlockY(), plugin.origin.getBlockZ()));
		assertSame(s.world, plugin.origin.getWorld());
	}

	@Test
	public void helpListsOrExplainsCommands() {
		assertTrue(run("help"));
		assertTrue(s.player.messages.contains("-- LabyCraft Commands --"));
		assertTrue(s.player.messages.contains("\u00A73/labycraft set \u00A7b<origin | space | hight> [value]\u00A7f"));
		assertTrue(s.player.messages.contains("\u00A73/labycraft build \u00A7b<width> <height>\u00A7f"));
		assertTrue(s.player.messages.contains("\u00A73/labycraft clear \u00A7b<width> <height>\u00A7f"));
		assertTrue(run("help build"));
		assertEquals("\n\u00A73/labycraft build \u00A7b<width> <height>\u00A7f\nBuild a random labyrinth", said());
		assertTrue(run("help nothing"));
		assertEquals("can't find the command, try /labycraft help", said());
	}

	@Test
	public void onlyAPendingRightClickSetsTheOrigin() {
		// With no "set origin" pending, a right click is ignored.
		click(Action.RIGHT_CLICK_BLOCK, 1, 2, 3);
		assertNull(plugin.origin);
		run("set origin");
		// A left click neither sets the origin nor ends the pending selection.
		click(Action.LEFT_CLICK_BLOCK, 1, 2, 3);
		assertNull(plugin.origin);
		click(Action.RIGHT_CLICK_BLOCK, 1, 2, 3);
		// The first right click ends the selection, so this second one leaves the origin at 1 2 3.
		click(Action.RIGHT_CLICK_BLOCK, 4, 5, 6);
		assertEquals(1, plugin.origin.getBlockX());
		assertEquals(SelectionMode.None, plugin.selection);
	}

	@Test
	public void setTakesSpaceAndHightThatBuildUses() {
		assertTrue(run("set space 2"));
		assertEquals("new space : 2", said());
		assertTrue(run("set hight 1"));
		assertEquals("new hight : 1", said());
		hold(Material.STONE, Material.COBBLESTONE, Material.GLASS);
		pickOrigin();
		run("build 3 3");
		// Cells 3 blocks apart: 7 blocks a side; roof right above the one wall level.
		assertEquals(Material.STONE.getId(), type(6, 64, 6));
		// x 7 is one block past the 7-block side.
		assertEquals(0, type(7, 64, 0));
		// With hight 1, the floor is at 64, the wall at 65 and the roof at 66.
		assertEquals(Material.GLASS.getId(), type(6, 66, 6));

		for (String wrong : new String[] {"set space 1.5", "set space", "set hight abc"}) {
			assertTrue(run(wrong));
			assertEquals("Error : missing value or wrong type", said());
		}
		assertEquals(2, plugin.space);
		assertEquals(1, plugin.hight);
		run("set width 3");
		assertEquals("possible values : origin, space, hight", said());
	}

	@Test
	public void buildMakesAPerfectLabyrinth() {
		build(Material.STONE, Material.COBBLESTONE, Material.GLASS);
		assertEquals("Labyrinth generated", said());
		for (int x = 0; x <= 10; x++) {
			for (int z = 0; z <= 8; z++) {
				assertEquals(Material.STONE.getId(), type(x, 64, z));
				assertEquals(Material.GLASS.getId(), type(x, 67, z));
				assertEquals(type(x, 65, z), type(x, 66, z));
				boolean border = x == 0 || x == 10 || z == 0 || z == 8;
				assertTrue(!border || type(x, 65, z) == Material.COBBLESTONE.getId());
			}
		}
		// Cells sit at odd x and z; the block between two cells is an opening when it is air.
		int openings = 0;
		// x runs from 0 to 10 and z from 0 to 8, so cells at odd coordinates give 5 columns (x 1
		// to 9) and 4 rows (z 1 to 7): 20 cells, numbered j*5+i.
		Set<Integer> reached = new HashSet<>(Arrays.asList(0));
		Deque<Integer> todo = new ArrayDeque<>(reached);
		while (!todo.isEmpty()) {
			int cell = todo.pop(), i = cell % 5, j = cell / 5;
			for (int[] d : new int[][] {{1, 0}, {0, 1}, {-1, 0}, {0, -1}}) {
				int ni = i + d[0], nj = j + d[1];
				if (ni >= 0 && ni < 5 && nj >= 0 && nj < 4 && type(2 * i + 1 + d[0], 65, 2 * j + 1 + d[1]) == 0) {
					openings++;
					if (reached.add(nj * 5 + ni)) {
						todo.push(nj * 5 + ni);
					}
				}
			}
		}
		assertEquals(20, reached.size());
		// Each opening is counted once from each side, so 38 means 19 openings, one fewer than the
		// 20 cells; a connected grid with exactly cells-1 openings has no loops.
		assertEquals(2 * 19, openings);
	}

	@Test
	public void buildTakesAirForAnEmptySlotAndSkipsItems() {
		s.world.getBlockAt(3, 64, 3).setTypeIdAndData(Material.DIRT.getId(), (byte) 0, false);
		s.world.getBlockAt(3, 67, 3).setTypeIdAndData(Material.DIRT.getId(), (byte) 0, false);
		// STICK is an item, not a block, so the floor leaves the dirt at 3 64 3; the empty roof
		// slot writes air over the dirt at 3 67 3.
		build(Material.STICK, Material.COBBLESTONE, null);
		assertEquals(Material.DIRT.getId(), type(3, 64, 3));
		assertEquals(0, type(3, 67, 3));
	}

	@Test
	public void buildRefusesWithoutOriginOrSize() {
		hold(Material.STONE, Material.COBBLESTONE, Material.GLASS);
		// No origin has been picked yet, so the build is refused even though the slots are filled.
		assertTrue(run("build 6 5"));
		assertEquals("Error : Missing width and height arguments, or the origin is not defined", said());
		pickOrigin();
		for (String wrong : new String[] {"build 6", "build 6.5 5"}) {
			run(wrong);
			assertEquals("Error : Missing width and height arguments, or the origin is not defined", said());
		}
		run("build 2 5");
		assertEquals("Wrong build values", said());
		// Every block the world handed out, the clicked origin included, is still air.
		assertNothingBuilt();
	}

	@Test
	public void clearEmptiesTheAreaOnly() {
		build(Material.STONE, Material.COBBLESTONE, Material.GLASS);
		// Dirt sits just outside the area, at x 11 and at y 68, to show that clear stays within x
		// 0-10 and y 64-67.
		s.world.getBlockAt(11, 65, 0).setTypeIdAndData(Material.DIRT.getId(), (byte) 0, false);
		s.world.getBlockAt(0, 68, 0).setTypeIdAndData(Material.DIRT.getId(), (byte) 0, false);
		// 5.0 is not taken as a whole number; the glass still at 0 67 0 shows nothing was cleared.
		run("clear 6 5.0");
		assertEquals("Error : Missing width and height arguments, or the origin is not defined", said());
		assertEquals(Material.GLASS.getId(), type(0, 67, 0));
		assertTrue(run("clear 6 5"));
		assertEquals("Labyrinth area is now cleared", said());
		for (int x = 0; x <= 10; x++) {
			for (int y = 64; y <= 67; y++) {
				for (int z = 0; z <= 8; z++) {
					assertEquals(0, type(x, y, z));
				}
			}
		}
		assertEquals(Material.DIRT.getId(), type(11, 65, 0));
		assertEquals(Material.DIRT.getId(), type(0, 68, 0));
	}

	@Test
	public void refusesOthersAndUnknownWords() {
		// The sender is not a Player, so the command must return false without sending it
		// anything, because any message fails the test.
		assertFalse(plugin.onCommand(message -> fail(message), new Command(), "labycraft", new String[] {"set", "space", "5"}));
		pickOrigin();
		hold(Material.STONE, Material.COBBLESTONE, Material.GLASS);
		assertFalse(run("jump"));
		// Without permissions, each command returns false and sends nothing; space keeps its
		// default of 1 and no block is built.
		s.player.permissions.clear();
		assertFalse(run("set space 5"));
		assertFalse(run("build 6 5"));
		assertFalse(run("clear 6 5"));
		assertEquals("", said());
		assertEquals(1, plugin.space);
		assertNothingBuilt();
	}
}
