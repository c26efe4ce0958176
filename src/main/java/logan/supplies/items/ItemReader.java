/*
 * Loads the item file at FileManager.itemDir into an ItemStackMap, one entry per valid line,
 * printing the line number of each rejected one. Returns the map, or null after a stack trace if
 * the file can't be opened or read.
 */
package logan.supplies.items;

import java.io.BufferedReader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;

import logan.supplies.src.FileManager;

public class ItemReader {
	public ItemStackMap readItems() {
		try {
			ItemStackMap ism = new ItemStackMap();
			
			// Each line is "material;amount;alias,alias,...".
			try (BufferedReader reader = Files.newBufferedReader(Paths.get(FileManager.itemDir), Charset.defaultCharset())) {
				String line;
				int linen = 0;
				
				while ((line = reader.readLine()) != null) {
					linen++;
					// String.split drops trailing empty fields, so "STONE;64;" yields only two
					// parts and is skipped.
					String[] parts = line.split(";");
					
					// Lines without exactly three fields, with any space or with no whole amount are skipped.
					if (parts.length != 3 || line.contains(" ")) {
						System.out.println("Skipped line " + linen + ".");
						continue;
					}
					
					try {
						ism.put(parts[0], Integer.parseInt(parts[1]), parts[2].split(","));
					} catch (NumberFormatException e) {
						System.out.println("Skipped line " + linen + ".");
					}
				}
			}
			
			return ism;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
}
