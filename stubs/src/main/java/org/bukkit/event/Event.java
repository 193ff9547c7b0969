// Stand-in for the Bukkit API, which no registry here serves: what the server hands to listeners; a cancelled event keeps its flag.
package org.bukkit.event;

public abstract class Event {

	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}

}
