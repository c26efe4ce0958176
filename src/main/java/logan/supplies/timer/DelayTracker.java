package logan.supplies.timer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.swing.Timer;

import logan.supplies.src.FileManager;

public class DelayTracker {
	private HashMap<UUID, Long> delays;
	private ArrayList<UUID> removal;
	private Timer timer;
	/**
	 * Four days is 345600 seconds, counted down one per second.
	 */
	private final long delay = TimeUnit.DAYS.toSeconds(4);

	public DelayTracker() {
		//Initiate delay map
		delays = new HashMap<UUID, Long>();
		
		removal = new ArrayList<UUID>();
		
		// Delays saved by writeDelays resume here.
		readDelays();
		
		// Counts every delay down once per second and drops the finished ones
		timer = new Timer(1000, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Finished entries are collected first and removed after the loop. Removing during
				// iteration would fail. An entry at 0 drops to -1 and is removed in the same tick.
				// The timer ticks on its own thread, so it holds the tracker's lock like the methods below.
				synchronized (DelayTracker.this) {
					for (UUID uuid : delays.keySet()) {
						if (delays.get(uuid) == 0)
							removal.add(uuid);
						
						delays.put(uuid, delays.get(uuid) - 1);
					}
					
					for (UUID uuid : removal) {
						delays.remove(uuid);
					}
					
					removal.clear();
				}
			}
		});
		
		timer.start();
	}
	
	public void stop() {
		timer.stop();
	}
	
	public synchronized void readDelays() {
		try {
			try (BufferedReader reader = Files.newBufferedReader(Paths.get(FileManager.trackerDir), Charset.defaultCharset())) {
				String line;
				
				while ((line = reader.readLine()) != null) {
					String[] parts = line.split(":");
					
					delays.put(UUID.fromString(parts[0]), Long.parseLong(parts[1]));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public synchronized void writeDelays() {
		try (BufferedWriter writer = Files.newBufferedWriter(Paths.get(FileManager.trackerDir),
				Charset.defaultCharset(), StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING)) {
			for (UUID uuid : delays.keySet()) {
				// One "uuid:seconds" per line, the format readDelays parses.
				writer.write(uuid + ":" + delays.get(uuid) + "\r\n");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized void addPlayer(UUID uuid) {
		delays.put(uuid, delay);
	}

	public synchronized boolean contains(UUID uuid) {
		if (delays.containsKey(uuid))
			return true;
		
		return false;
	}

	/**
	 * Call only when contains returns true; an absent key fails on unboxing. For example, 90061
	 * seconds gives 1 day, 1 hour, 1 minute, 1 second.
	 */
	public synchronized String get(UUID uuid) {
		long seconds = delays.get(uuid);
		
		int day = (int)TimeUnit.SECONDS.toDays(seconds);        
        long hours = TimeUnit.SECONDS.toHours(seconds) - (day * 24);
        long minute = TimeUnit.SECONDS.toMinutes(seconds) - (TimeUnit.SECONDS.toHours(seconds) * 60);
        long second = TimeUnit.SECONDS.toSeconds(seconds) - (TimeUnit.SECONDS.toMinutes(seconds) * 60);
        
        return day + " days, " + hours + " hours, " + minute + " minutes, " + second + " seconds";
	}
}
