// Stand-in for the Bukkit API, which no registry here serves: the YAML configuration; a missing or broken file loads empty.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;

public class YamlConfiguration extends FileConfiguration {

	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.exists()) {
			try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
				config.load(reader);
			} catch (IOException | InvalidConfigurationException e) {
				Bukkit.getLogger().severe("Cannot load " + file + ": " + e.getMessage());
			}
		}
		return config;
	}

}
