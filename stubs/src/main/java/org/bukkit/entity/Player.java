// Stand-in for the Bukkit API: only what Supplies calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.permissions.Permission;

public interface Player extends CommandSender {
	boolean hasPermission(Permission perm);
	
	UUID getUniqueId();
	
	PlayerInventory getInventory();
}
