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
			
			// Each line is "material;amount;alias,alias,...". A line with fewer than three fields
			// throws, and the whole read then returns null.
			try (BufferedReader reader = Files.newBufferedReader(Paths.get(FileManager.itemDir), Charset.defaultCharset())) {
				String line;
				int linen = 0;
				
				while ((line = reader.readLine()) != null) {
					String[] parts = line.split(";");
					
					// Lines with more than three fields or any space are skipped.
					if (parts.length > 3 || line.contains(" ")) {
						System.out.println("Skipped line " + linen + ".");
						continue;
					}
					
					ism.put(parts[0], Integer.parseInt(parts[1]), parts[2].split(","));
					
					linen++;
				}
			}
			
			return ism;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
}
