// Stand-in for the Bukkit API: the materials that Supplies maps by hand and that its items file names.
package org.bukkit;

public enum Material {
	COAL, IRON_INGOT, GOLD_INGOT, DIAMOND, LOG, LOG_2, LEAVES_2, WOOL;
	
	public static Material getMaterial(String name) {
		for (Material material : values())
			if (material.name().equals(name))
				return material;
		
		return null;
	}
}
