// Stand-in for the Bukkit API: a permission by its name.
package org.bukkit.permissions;

public class Permission {
	private final String name;
	private final String description;
	
	public Permission(String name, String description) {
		this.name = name;
		this.description = description;
	}
	
	public String getName() {
		return name;
	}
}
