// Stand-in for a Minecraft server: loads the plug-in that plugin.yml names and takes one command a line.
package server;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer {
	public static class Console implements CommandSender {
		final String name;
		public final List<String> messages = new ArrayList<String>();
		
		public Console(String name) {
			this.name = name;
		}
		
		@Override
		public void sendMessage(String message) {
			messages.add(message);
			System.out.println(name + "> " + message);
		}
	}
	
	public static class StandInPlayer extends Console implements Player, PlayerInventory {
		public final Set<String> perms = new HashSet<String>();
		public final List<ItemStack> items = new ArrayList<ItemStack>();
		
		public StandInPlayer(String name) {
			super(name);
		}
		
		@Override
		public boolean hasPermission(Permission perm) {
			// Only names added to perms count. A real server also grants a permission that is not
			// set when its default allows it, for example to operators.
			return perms.contains(perm.getName());
		}
		
		// An offline-mode server makes the UUID from the name.
		@Override
		public UUID getUniqueId() {
			return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		}
		
		@Override
		public PlayerInventory getInventory() {
			return this;
		}
		
		@Override
		public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
			items.addAll(Arrays.asList(stacks));
			// Every stack is always taken and nothing is returned as left over. A real inventory
			// returns the stacks that did not fit.
			return new HashMap<Integer, ItemStack>();
		}
	}
	
	/** Makes the main class that plugin.yml names, with its data folder under plugins, and enables it. */
	public static JavaPlugin load(Path plugins) throws Exception {
		// plugin.yml is read as Java properties, not as YAML, so only flat "key: value" lines are
		// read correctly.
		Properties yml = new Properties();
		
		try (InputStream in = StandInServer.class.getResourceAsStream("/plugin.yml")) {
			yml.load(in);
		}
		
		JavaPlugin plugin = (JavaPlugin) Class.forName(yml.getProperty("main")).getDeclaredConstructor().newInstance();
		plugin.init(yml.getProperty("name"), plugins.resolve(yml.getProperty("name")).toFile());
		plugin.onEnable();
		
		return plugin;
	}
	
	public static void main(String[] args) throws Exception {
		JavaPlugin plugin = load(Paths.get("plugins"));
		Console console = new Console("CONSOLE");
		Map<String, StandInPlayer> players = new HashMap<String, StandInPlayer>();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			String[] words = line.trim().split("\\s+");
			
			if (words.length < 2)
				continue;
			
			try {
				if (words[0].equals("perm")) {
					players.computeIfAbsent(words[1], StandInPlayer::new).perms.add(words[2]);
				} else if (words[0].equals("inv")) {
					for (ItemStack stack : players.computeIfAbsent(words[1], StandInPlayer::new).items)
						System.out.println(stack.getType() + " x" + stack.getAmount() + " data " + stack.getDurability());
				} else {
					CommandSender sender = words[0].equals("console") ? console : players.computeIfAbsent(words[0], StandInPlayer::new);
					plugin.onCommand(sender, new Command() {}, words[1], Arrays.copyOfRange(words, 2, words.length));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		plugin.onDisable();
		System.exit(0);
	}
}
