// Stand-in for the Bukkit API, which no registry here serves: a configuration read from and saved to a YAML file, through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public abstract class FileConfiguration extends ConfigurationSection {

	@SuppressWarnings("unchecked")
	public void load(Reader reader) throws IOException, InvalidConfigurationException {
		Object loaded;
		try {
			loaded = new Yaml().load(reader);
		} catch (YAMLException e) {
			// The SnakeYAML error survives only as its message, while Bukkit passes the exception
			// itself on as the cause.
			throw new InvalidConfigurationException(e.getMessage());
		}
		if (loaded != null && !(loaded instanceof Map))
			throw new InvalidConfigurationException("Top level is not a map");
		root = loaded == null ? new LinkedHashMap<>() : (Map<String, Object>) loaded;
	}

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getAbsoluteFile().getParentFile().mkdirs();
		Files.writeString(file.toPath(), new Yaml(options).dump(root), StandardCharsets.UTF_8);
	}

}
