/*
 * Reads the messages file at FileManager.messageDir into a static map from name to text, and hands
 * out the texts that command replies use. loadMessages needs FileManager.createFiles to have set
 * the path first. A later load overwrites entries by name but keeps names that are gone from the
 * file.
 */
package logan.supplies.message;

import java.io.BufferedReader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

import logan.supplies.src.FileManager;

public class Messages {
	private static HashMap<String, String> messages = new HashMap<String, String>();
	
	public static void loadMessages() {
		// Each line is "name:text", split at the first colon.
		try (BufferedReader reader = Files.newBufferedReader(Paths.get(FileManager.messageDir), Charset.defaultCharset())) {
			String line;
			
			while ((line = reader.readLine()) != null) {
				String[] parts = line.split(":", 2);
				
				// A line with no colon makes parts[1] throw. The catch then prints the trace, and
				// no later lines are read.
				messages.put(parts[0], parts[1]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String getNoPermsMessage() {
		return messages.get("noperms");
	}
	
	// %name% stands for the argument that is no alias.
	public static String getInvalidNameMessage(String name) {
		// If the file has no invalidname line, get gives null and this call throws a
		// NullPointerException.
		return messages.get("invalidname").replace("%name%", name);
	}
	
	public static String getGivenMessage() {
		return messages.get("given");
	}
	
	public static String getSupplyMessage() {
		return messages.get("usage");
	}
}
