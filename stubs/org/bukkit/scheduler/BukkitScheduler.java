// Stand-in for Bukkit's scheduler: ticks pass only when the console says wait.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final Map<Integer, Runnable> tasks = new TreeMap<>();
	/** Due tick and period (0: once). */
	private final Map<Integer, long[]> times = new HashMap<>();
	private long tick;
	private int ids;

	/**
	 * The plugin argument is ignored in this stub, unlike Bukkit, which rejects a null or disabled
	 * plugin.
	 */
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable run, long delay, long period) {
		tasks.put(++ids, run);
		times.put(ids, new long[] {tick + delay, period});
		return ids;
	}

	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable run, long delay) { return scheduleSyncRepeatingTask(plugin, run, delay, 0); }
	public void cancelTask(int id) { tasks.remove(id); }

	public void pass(long ticks) {
		for (long end = tick + ticks; tick < end; tick++) {
			for (int id : new ArrayList<>(tasks.keySet())) {
				long[] time = times.get(id);
				if (tasks.containsKey(id) && time[0] == tick) {
					time[0] += time[1];
					(time[1] == 0 ? tasks.remove(id) : tasks.get(id)).run();
				}
			}
		}
	}
}
