/*
 * Sets the paths of the items, messages and delays files under the plug-in's data folder, and
 * makes sure those files exist. It can also copy them into a backup folder. createFiles must run
 * first, since it sets dataFolder and the three path strings that backupSupplies and Messages
 * read; before that call they are null. Both methods print failures instead of throwing them.
 */
package logan.supplies.src;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.bukkit.plugin.java.JavaPlugin;

public class FileManager {
	public static String itemDir;
	public static String messageDir;
	public static String trackerDir;
	private static Path dataFolder;
	
	public static void createFiles(JavaPlugin plugin) {
		dataFolder = plugin.getDataFolder().toPath();
		itemDir = dataFolder.resolve("items.txt").toString();
		messageDir = dataFolder.resolve("messages.txt").toString();
		trackerDir = dataFolder.resolve("delays.txt").toString();
		
		try {
			Files.createDirectories(dataFolder);
			
			// Items and messages start from the defaults in the jar. A file that exists is never overwritten.
			for (String name : new String[] { "items.txt", "messages.txt" }) {
				if (Files.notExists(dataFolder.resolve(name))) {
					try (InputStream in = FileManager.class.getResourceAsStream("/" + name)) {
						// If the jar lacks the resource, in is null and Files.copy throws. The
						// outer catch then skips the rest, including delays.txt.
						Files.copy(in, dataFolder.resolve(name));
					}
				}
			}
			
			// delays.txt has no default in the jar and starts empty. It is created even when the
			// other two files already exist.
			if (Files.notExists(Paths.get(trackerDir)))
				Files.createFile(Paths.get(trackerDir));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Copies the three files into the backup folder, replacing an older backup.
	public static void backupSupplies() {
		Path backup = dataFolder.resolve("backup");
		
		try {
			Files.createDirectories(backup);
			
			// If one of these files was deleted after createFiles, the copy throws, and the files
			// after it in this order are not backed up.
			for (String file : new String[] { itemDir, messageDir, trackerDir }) {
				Path path = Paths.get(file);
				Files.copy(path, backup.resolve(path.getFileName()), StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
