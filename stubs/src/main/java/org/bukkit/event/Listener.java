// Stand-in for the Bukkit API, which no registry here serves: marks a class whose @EventHandler methods take events.
package org.bukkit.event;

public interface Listener {
}
