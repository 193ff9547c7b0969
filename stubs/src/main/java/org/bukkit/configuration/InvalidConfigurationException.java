// Stand-in for the Bukkit API, which no registry here serves: a file that isn't a YAML map.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {

	public InvalidConfigurationException(String message) {
		super(message);
	}

}
