// Stand-in for the Bukkit API, which no registry here serves: runs tasks on the main thread, one tick at a time (20 a second when the server runs; tests call tick).
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	private final List<BukkitRunnable> tasks = new ArrayList<>();
	private long currentTick;

	public void runTask(JavaPlugin plugin, Runnable task) {
		schedule(new BukkitRunnable() {
			@Override
			public void run() {
				task.run();
			}
		}, 0, 0);
	}

	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task) {
		runTask(plugin, task);
	}

	synchronized void schedule(BukkitRunnable task, long delay, long period) {
		task.due = currentTick + Math.max(1, delay);
		task.period = period;
		tasks.add(task);
	}

	/**
	 * Runs every task that is due; a repeating task is due again a period later. An exception is
	 * logged, and the task goes on.
	 */
	public void tick() {
		List<BukkitRunnable> due = new ArrayList<>();
		synchronized (this) {
			currentTick++;
			tasks.removeIf(task -> task.cancelled);
			tasks.stream().filter(task -> task.due <= currentTick).forEach(due::add);
			tasks.removeAll(due);
		}
		for (BukkitRunnable task : due) {
			if (task.cancelled)
				continue;
			try {
				task.run();
			} catch (RuntimeException e) {
				Bukkit.getLogger().log(Level.WARNING, "A task generated an exception", e);
			}
			if (task.period > 0)
				schedule(task, task.period, task.period);
		}
	}

}
