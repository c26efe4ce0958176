// Stand-in for the Bukkit API: a permission by its name.
package org.bukkit.permissions;

public class Permission {
	private final String name;
	
	public Permission(String name, String description) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
}
