/*
 * Runs the supplies plugin under Bukkit: onEnable prepares files and messages, then loads the item
 * map and saved cooldowns, and onDisable saves the cooldowns and stops the tracker's timer. The
 * /supplies command takes one argument to reload or back up, or three item aliases from a player,
 * which are looked up in the map and given in rounds counted by the highest tier permission held.
 * Unless the player may bypass, the DelayTracker then records a cooldown that blocks further
 * requests until it expires.
 */
package logan.supplies.src;

import logan.supplies.items.ItemReader;
import logan.supplies.items.ItemStackMap;
import logan.supplies.message.Messages;
import logan.supplies.timer.DelayTracker;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	ItemReader itemReader;
	/**
	 * Set in onEnable; stackMap is null when readItems failed.
	 */
	ItemStackMap stackMap;
	DelayTracker tracker;
	
	Permission usePerm = new Permission("supplies.use", "Main supplies command.");
	Permission reloadPerm = new Permission("supplies.reload", "Reloads supplies plugin.");
	Permission backupPerm = new Permission("supplies.backup", "Backup supplies plugin.");
	Permission bypassPerm = new Permission("supplies.bypass", "Bypass cooldown.");
	Permission coalPerm = new Permission("supplies.coal", "Coal supplies.");
	Permission ironPerm = new Permission("supplies.iron", "Iron supplies.");
	Permission goldPerm = new Permission("supplies.gold", "Gold supplies.");
	Permission redstonePerm = new Permission("supplies.redstone", "Redstone supplies.");
	Permission diamondPerm = new Permission("supplies.diamond", "Diamond supplies.");
	Permission emeraldPerm = new Permission("supplies.emerald", "Emerald supplies.");
	
	/**
	 * Rounds per tier; each round adds one stack of each of the three chosen items, so diamond
	 * gives 7 × 3 = 21 stacks.
	 */
	final int coalStacks = 1;
	final int ironStacks = 2;
	final int goldStacks = 3;
	final int redstoneStacks = 5;
	final int diamondStacks = 7;
	final int emeraldStacks = 9;
	
	@Override
	public void onEnable() {
		FileManager.createFiles(this);
		Messages.loadMessages();
		
		this.itemReader = new ItemReader();
		this.tracker = new DelayTracker();
		
		this.stackMap = itemReader.readItems();
		this.tracker.readDelays();
		
		this.getLogger().info(this.getName() + " has been enabled.");
	}
	
	@Override
	public void onDisable() {
		// Delays are saved before the timer stops; the timer's ticks and the write both lock the
		// tracker, so the save sees a consistent map.
		this.tracker.writeDelays();
		this.tracker.stop();
		
		this.getLogger().info(this.getName() + " has been disabled.");
	}
	
	/**
	 * Rebuilds the item map and messages in place; the tracker object and its timer keep running.
	 */
	public void reload() {
		FileManager.createFiles(this);
		Messages.loadMessages();
		
		// The running delays are written first, so reading them again restores no stale value.
		this.stackMap = itemReader.readItems();
		this.tracker.writeDelays();
		this.tracker.readDelays();
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		Player player = null;
		
		if (sender instanceof Player)
			player = (Player) sender;
		
		// A console sender has no Player, so it passes this and every later permission check.
		if (label.equalsIgnoreCase("supplies") && (player == null || player.hasPermission(usePerm))) {
			// Command arguments
			if (args.length == 1) {
				if (args[0].equalsIgnoreCase("reload")) {
					if (player == null || (player != null && player.hasPermission(reloadPerm))) {
						sender.sendMessage(ChatColor.GREEN + "Reloading " + this.getName() + "...");
						reload();
						sender.sendMessage(ChatColor.GREEN + "Done.");
					} else
						sender.sendMessage(Messages.getNoPermsMessage());
				}
				
				// Separate from the reload check; any other single argument sends nothing and
				// still returns true.
				if (args[0].equalsIgnoreCase("backup")) {
					if (player == null || (player != null && player.hasPermission(backupPerm))) {
						sender.sendMessage(ChatColor.GREEN + "Backing up " + this.getName() + "...");
						FileManager.backupSupplies();
						sender.sendMessage(ChatColor.GREEN + "Done.");
					} else
						sender.sendMessage(Messages.getNoPermsMessage());
				}
			} else if (player != null && args.length >= 3 && args.length <= 3) { // Arguments for giving supply stacks to a player.
				// Checks to verify their arguments are valid.
				// The length of the argument should always be three, but here's that insurance monies
				if (!(args.length == 3) || tracker.contains(player.getUniqueId())) {
					// A player on cooldown gets the remaining time and no items; for example,
					// 90061 seconds reads "1 days, 1 hours, 1 minutes, 1 seconds".
					player.sendMessage(ChatColor.RED + "You must wait " + tracker.get(player.getUniqueId()) + " longer");
				} else {
					// The first unknown name is reported and false is returned, which makes Bukkit
					// also send the command's usage text.
					if (stackMap.get(args[0]) == null) { // Check arg 1 is correct
						player.sendMessage(Messages.getInvalidNameMessage(args[0]));
						return false;
					} else if (stackMap.get(args[1]) == null) { // Check arg 2 is correct
						player.sendMessage(Messages.getInvalidNameMessage(args[1]));
						return false;
					} else if (stackMap.get(args[2]) == null) { // Check arg 3 is correct
						player.sendMessage(Messages.getInvalidNameMessage(args[2]));
						return false;
					} else {
						// Tiers are tried from highest to lowest, so a player with both gold and
						// diamond gets 7 rounds; with no tier permission nothing is added, yet the
						// given message and cooldown still follow.
						if (player.hasPermission(emeraldPerm)) {
							for (int i = 0; i < emeraldStacks; i++) {
								// get builds fresh ItemStack objects on every call, so each round
								// adds new stacks.
								player.getInventory().addItem(stackMap.get(args[0]), stackMap.get(args[1]), stackMap.get(args[2]));
							}
						} else if (player.hasPermission(diamondPerm)) {
							for (int i = 0; i < diamondStacks; i++) {
								player.getInventory().addItem(stackMap.get(args[0]), stackMap.get(args[1]), stackMap.get(args[2]));
							}
						} else if (player.hasPermission(redstonePerm)) {
							for (int i = 0; i < redstoneStacks; i++) {
								player.getInventory().addItem(stackMap.get(args[0]), stackMap.get(args[1]), stackMap.get(args[2]));
							}
						} else if (player.hasPermission(goldPerm)) {
							for (int i = 0; i < goldStacks; i++) {
								player.getInventory().addItem(stackMap.get(args[0]), stackMap.get(args[1]), stackMap.get(args[2]));
							}
						} else if (player.hasPermission(ironPerm)) {
							for (int i = 0; i < ironStacks; i++) {
								player.getInventory().addItem(stackMap.get(args[0]), stackMap.get(args[1]), stackMap.get(args[2]));
							}
						} else if (player.hasPermission(coalPerm)) {
							for (int i = 0; i < coalStacks; i++) {
								player.getInventory().addItem(stackMap.get(args[0]), stackMap.get(args[1]), stackMap.get(args[2]));
							}
						}
						
						player.sendMessage(Messages.getGivenMessage());
					
						if (!player.hasPermission(bypassPerm)) {							
							// Starts a cooldown of four days in seconds, which DelayTracker counts
							// down once per second.
							tracker.addPlayer(player.getUniqueId());
						}
					}
				}
			} else // Any other argument count, or items asked by the console, shows the usage message
				sender.sendMessage(Messages.getSupplyMessage());
		} else
			sender.sendMessage(Messages.getNoPermsMessage());
		
		// Only an unknown item returns false.
		return true;
	}
}
