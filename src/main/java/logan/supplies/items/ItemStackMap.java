/*
 * Stores item definitions in three parallel lists and rebuilds an ItemStack from any alias. put
 * appends to all three so that index i describes one item; get scans entries in insertion order
 * and returns a new stack for the first alias that matches ignoring case, or null.
 */
package logan.supplies.items;

import java.util.ArrayList;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

// Used as a simple HashMap but used for ItemStacks instead
public class ItemStackMap {
	ArrayList<String> materials = new ArrayList<String>();
	ArrayList<Integer> amounts = new ArrayList<Integer>();
	ArrayList<String[]> names = new ArrayList<String[]>();
	
	public void put(String material, int amount, String... aliases) {
		materials.add(material);
        amounts.add(amount);
        names.add(aliases);
	}
	
	public ItemStack get(String name) {
		for (int i = 0; i < materials.size(); i++) {
			// This local array shadows the field, which is reached through this.names.
			String[] names = this.names.get(i);
			
			for (int j = 0; j < names.length; j++) {
				if (names[j].equalsIgnoreCase(name)) {
					String material = materials.get(i);
					int amount = amounts.get(i);
					
					if (material.equalsIgnoreCase("DARK_OAK_LOG")) {
						return new ItemStack(Material.LOG_2, amount, (short)1);
                    } else if (material.equalsIgnoreCase("ACACIA_LOG")) {
                        return new ItemStack(Material.LOG_2, amount);
                    } else if (material.equalsIgnoreCase("ACACIA_LEAVES")) {
                        return new ItemStack(Material.LEAVES_2, amount);
                    }

                    // A trailing 0 to 15 becomes the data value; counting down makes "WOOL11"
                    // match 11 and give WOOL with data 11, not WOOL1 with data 1.
                    for (int k = 15; k >= 0; k--) {
                        if (material.endsWith(Integer.toString(k))) {
                            material = material.substring(0, material.length() - Integer.toString(k).length());
                            return new ItemStack(Material.getMaterial(material), amount, (short) k);
                        }
                    }

                    return new ItemStack(Material.getMaterial(material), amount);
				}
			}
		}
		
		// null marks an unknown alias; Main relies on it to reject names.
		return null;
	}
}
