package logan.supplies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import logan.supplies.src.Main;
import server.StandInServer;
import server.StandInServer.Console;
import server.StandInServer.StandInPlayer;

public class SuppliesTest {
	/**
	 * Static and never cleared, so it gathers every log message of the whole run. A check can only
	 * ask whether a message was logged at some point.
	 */
	static final List<String> logged = new ArrayList<String>();
	/**
	 * Logger.getLogger gives the same instance for the same name. The plug-in's logger is
	 * therefore this one, because the stub names it after plugin.yml's name, Supplies.
	 */
	static final Logger logger = Logger.getLogger("Supplies");
	
	static {
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				logged.add(record.getMessage());
			}
			
			@Override
			public void flush() {
			}
			
			@Override
			public void close() {
			}
		});
	}
	
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	Main main;
	StandInPlayer steve = new StandInPlayer("Steve");
	Console console = new Console("CONSOLE");
	
	@Before
	public void enable() throws Exception {
		// The data folder is the root plus the plug-in name, which is the Supplies folder that
		// file() resolves.
		main = (Main) StandInServer.load(folder.getRoot().toPath());
		steve.perms.add("supplies.use");
	}
	
	@After
	public void disable() {
		main.onDisable();
	}
	
	void run(CommandSender sender, String args) {
		// An empty string gives zero args, because "".split(" ") would give one empty element. The
		// Command argument is null.
		main.onCommand(sender, null, "supplies", args.isEmpty() ? new String[0] : args.split(" "));
	}
	
	Path file(String name) {
		return folder.getRoot().toPath().resolve("Supplies").resolve(name);
	}
	
	String last(Console sender) {
		// Throws if the sender has been sent nothing.
		return sender.messages.get(sender.messages.size() - 1);
	}
	
	void write(String name, String... lines) throws Exception {
		Files.write(file(name), Arrays.asList(lines));
	}
	
	@Test
	public void enableMakesTheFilesAndLogs() throws Exception {
		assertTrue(Files.size(file("items.txt")) > 0);
		assertTrue(Files.size(file("messages.txt")) > 0);
		assertEquals(0, Files.size(file("delays.txt")));
		assertTrue(logged.contains("Supplies has been enabled."));
	}
	
	@Test
	public void giveAddsAStackOfEachItemPerPassThenStartsTheDelay() {
		steve.perms.add("supplies.gold");
		run(steve, "coal iron gold");
		
		// Gold gives three passes over the three names: 3 × 3 = 9 stacks, and the last stack, at
		// index 8, is gold ingots.
		assertEquals(9, steve.items.size());
		assertEquals(Material.GOLD_INGOT, steve.items.get(8).getType());
		assertEquals(64, steve.items.get(8).getAmount());
		assertEquals("Here are your supplies. Come back in four days.", last(steve));
		run(steve, "coal iron gold");
		// The second run falls within the delay, so nothing is added.
		assertEquals(9, steve.items.size());
	}
	
	@Test
	public void onlyTheHighestTierCountsAndBypassSkipsTheDelay() {
		// With supplies.use and no tier, Steve gets no stacks, yet the delay still starts.
		run(steve, "coal iron gold");
		assertEquals("Here are your supplies. Come back in four days.", last(steve));
		run(steve, "coal iron gold");
		assertEquals(0, steve.items.size());
		assertTrue(last(steve).startsWith("\u00a7cYou must wait"));
		
		StandInPlayer alex = new StandInPlayer("Alex");
		alex.perms.addAll(Arrays.asList("supplies.use", "supplies.coal", "supplies.emerald", "supplies.bypass"));
		run(alex, "coal iron gold");
		run(alex, "coal iron gold");
		// 54 stacks over two runs is 27 per run, which is nine passes of three. So only emerald
		// counts, not coal plus emerald, and bypass lets the second run through.
		assertEquals(54, alex.items.size());
	}
	
	@Test
	public void waitTellsTheTimeLeftAndGivesNothing() {
		run(steve, "coal iron gold");
		// The coal tier is added after the delay started, which shows that a tier does not lift a
		// running delay.
		steve.perms.add("supplies.coal");
		run(steve, "coal iron gold");
		
		assertEquals(0, steve.items.size());
		assertEquals(2, steve.messages.size());
		// The time left is four days, or a few seconds less if time passed between the runs.
		assertTrue(last(steve), last(steve).matches("\u00a7cYou must wait 3 days, 23 hours, 59 minutes, 5\\d seconds longer|.*4 days, 0 hours, 0 minutes, 0 seconds longer"));
	}
	
	@Test
	public void countdownDropsAFinishedDelay() throws Exception {
		steve.perms.add("supplies.coal");
		main.onDisable();
		// Written while the plug-in is stopped, so the file holds only this one-second delay when
		// the plug-in loads again.
		write("delays.txt", steve.getUniqueId() + ":1");
		main = (Main) StandInServer.load(folder.getRoot().toPath());
		// Four days is stored as 345600 (see delaysSurviveAStop), so the unit is seconds and a
		// delay of 1 has run out long before 2.5 seconds.
		Thread.sleep(2500);
		run(console, "reload");
		run(steve, "coal iron gold");
		
		// Three stacks is one coal pass, so the delay from the file no longer blocks.
		assertEquals(3, steve.items.size());
	}
	
	@Test
	public void unknownItemIsNamedAndStartsNoDelay() {
		steve.perms.add("supplies.coal");
		run(steve, "coal stone gold");
		
		assertEquals("stone is not an item you can take.", last(steve));
		// The valid names in the same command give nothing either, and the next run shows that no
		// delay was started.
		assertEquals(0, steve.items.size());
		run(steve, "coal iron gold");
		assertEquals(3, steve.items.size());
	}
	
	@Test
	public void anyOtherArgumentCountShowsTheUsage() {
		run(steve, "coal iron");
		run(console, "");
		// Three names from the console also get the usage reply, so only players are given items.
		run(console, "coal iron gold");
		
		assertEquals("/supplies <item> <item> <item>", last(steve));
		assertEquals("/supplies <item> <item> <item>", last(console));
	}
	
	@Test
	public void noPermissionIsRefused() throws Exception {
		StandInPlayer alex = new StandInPlayer("Alex");
		run(alex, "coal iron gold");
		run(steve, "reload");
		run(steve, "backup");
		
		assertEquals("You do not have permission to do that.", last(alex));
		assertEquals(Arrays.asList("You do not have permission to do that.", "You do not have permission to do that."), steve.messages);
		// With no backup folder, the refused backup wrote nothing.
		assertTrue(Files.notExists(file("backup")));
	}
	
	@Test
	public void reloadMakesMissingFilesAndReadsThemAgain() throws Exception {
		Files.delete(file("items.txt"));
		// Only two message lines are left. Steve's reply then uses the new given text, which shows
		// that reload reads the file again.
		write("messages.txt", "given:Enjoy.", "usage:/supplies <item> <item> <item>");
		run(console, "reload");
		run(steve, "coal iron gold");
		
		assertEquals(Arrays.asList("\u00a7aReloading Supplies...", "\u00a7aDone."), console.messages);
		assertTrue(Files.exists(file("items.txt")));
		assertEquals("Enjoy.", last(steve));
	}
	
	@Test
	public void backupCopiesTheThreeFilesOverAnOlderBackup() throws Exception {
		run(console, "backup");
		write("items.txt", "COAL;1;coal");
		run(console, "backup");
		
		// The first backup sent two messages, so index 2 is the first message of the second
		// backup.
		assertEquals("\u00a7aBacking up Supplies...", console.messages.get(2));
		assertEquals("\u00a7aDone.", last(console));
		// The second backup replaced the earlier copy of items.txt with the one-line file.
		assertEquals(Files.readAllLines(file("items.txt")), Files.readAllLines(file("backup/items.txt")));
		assertTrue(Files.exists(file("backup/messages.txt")));
		assertTrue(Files.exists(file("backup/delays.txt")));
	}
	
	@Test
	public void delaysSurviveAStop() throws Exception {
		run(steve, "coal iron gold");
		main.onDisable();
		
		// Four days is 345600 seconds, and the pattern allows any 34xxxx left when the plug-in
		// stops.
		assertTrue(Files.readAllLines(file("delays.txt")).get(0).matches(steve.getUniqueId() + ":34\\d{4}"));
		main = (Main) StandInServer.load(folder.getRoot().toPath());
		run(steve, "coal iron gold");
		assertTrue(last(steve).startsWith("\u00a7cYou must wait"));
	}
	
	@Test
	public void itemFileSkipsBadLinesAndMapsNames() throws Exception {
		write("items.txt", "COAL;64;coal,Black", "", "COAL;64", "IRON_INGOT;64;iron ingot", "DIAMOND;lots;gem", "GOLD_INGOT;1;black",
				"WOOL14;64;red", "WOOL1;64;orange", "DARK_OAK_LOG;64;dark", "ACACIA_LOG;64;acacia", "ACACIA_LEAVES;64;leaves");
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Skipped lines are printed to System.out, so output is captured during the reload and
		// restored in finally.
		System.setOut(new PrintStream(printed, true));
		try {
			run(console, "reload");
		} finally {
			System.setOut(out);
		}
		steve.perms.addAll(Arrays.asList("supplies.coal", "supplies.bypass"));
		run(steve, "BLACK red orange");
		run(steve, "dark acacia leaves");
		
		// \R matches any line break, so the check works whatever the platform's line separator is.
		assertTrue(printed.toString().matches("(?s).*Skipped line 2\\.\\RSkipped line 3\\.\\RSkipped line 4\\.\\RSkipped line 5\\..*"));
		String[] expected = { "COAL 64 0", "WOOL 64 14", "WOOL 64 1", "LOG_2 64 1", "LOG_2 64 0", "LEAVES_2 64 0" };
		for (int i = 0; i < expected.length; i++) {
			ItemStack stack = steve.items.get(i);
			assertEquals(expected[i], stack.getType() + " " + stack.getAmount() + " " + stack.getDurability());
		}
	}
}
