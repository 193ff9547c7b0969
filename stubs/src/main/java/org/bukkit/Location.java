// Stand-in for the Bukkit API, which no registry here serves: where a player stands, known by the player's name.
package org.bukkit;

public class Location {

	private final String name;

	public Location(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}

}
