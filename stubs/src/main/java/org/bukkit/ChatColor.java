// Stand-in for the Bukkit API: only what Supplies calls. Minecraft's server is not rebuilt here.
package org.bukkit;

public enum ChatColor {
	GREEN('a'), RED('c');
	
	private final char code;
	
	ChatColor(char code) {
		this.code = code;
	}
	
	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
