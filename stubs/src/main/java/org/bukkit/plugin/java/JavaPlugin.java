// Stand-in for the Bukkit API: a plug-in as the stand-in server (server.StandInServer) starts it.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public abstract class JavaPlugin {
	private String name;
	private File dataFolder;
	private Logger logger;
	
	/** Called by the stand-in server before onEnable, as a real server's loader does. */
	public final void init(String name, File dataFolder) {
		this.name = name;
		this.dataFolder = dataFolder;
		this.logger = Logger.getLogger(name);
	}
	
	public final String getName() {
		return name;
	}
	
	public final Logger getLogger() {
		return logger;
	}
	
	public final File getDataFolder() {
		return dataFolder;
	}
	
	public void onEnable() {
	}
	
	public void onDisable() {
	}
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
