// Stand-in for the Bukkit API, which no registry here serves: a task for the scheduler, once or every period ticks until cancelled.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

	long due;
	long period;
	volatile boolean cancelled;

	public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
		Bukkit.getScheduler().schedule(this, delay, Math.max(1, period));
	}

	public void cancel() {
		cancelled = true;
	}

}
