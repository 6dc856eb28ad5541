package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.Configuration;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for the Bukkit API: a YAML file's values as nested maps; a section shares its map. */
public class FileConfiguration implements Configuration {

	private Map<String, Object> map = new LinkedHashMap<String, Object>();
	private final Map<String, Object> defaults = new LinkedHashMap<String, Object>();
	private final FileConfigurationOptions options = new FileConfigurationOptions();

	public static FileConfiguration load(File file) {
		FileConfiguration config = new FileConfiguration();
		if (file.exists()) {
			try (Reader in = new FileReader(file)) {
				Object root = new Yaml().load(in);
				if (root instanceof Map) {
					config.map = withStringKeys((Map<?, ?>) root);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return config;
	}

	/** Unquoted timestamps are read as numbers: keys are made text. */
	private static Map<String, Object> withStringKeys(Map<?, ?> map) {
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			Object value = entry.getValue();
			result.put(String.valueOf(entry.getKey()), value instanceof Map ? withStringKeys((Map<?, ?>) value) : value);
		}
		return result;
	}

	public void save(File file) {
		if (options.copyDefaults) {
			for (Map.Entry<String, Object> entry : defaults.entrySet()) {
				if (get(entry.getKey()) == null) {
					set(entry.getKey(), entry.getValue());
				}
			}
		}
		DumperOptions style = new DumperOptions();
		style.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try (Writer out = new FileWriter(file)) {
			new Yaml(style).dump(map, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void addDefault(String path, Object value) {
		// Defaults serve only save here; Bukkit getters also fall back to them for unset paths.
		defaults.put(path, value);
	}

	public FileConfigurationOptions options() {
		return options;
	}

	private Object get(String path) {
		Object value = map;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}

	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		if (!(value instanceof Map)) {
			return null;
		}
		FileConfiguration section = new FileConfiguration();
		section.map = (Map<String, Object>) value;
		return section;
	}

	/** Only the direct keys. */
	public Set<String> getKeys(boolean deep) {
		// Bukkit's getKeys(true) also lists nested paths; here deep is ignored.
		return map.keySet();
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public void set(String path, Object value) {
		String[] keys = path.split("\\.", 2);
		if (keys.length == 1 && value == null) {
			map.remove(path);
		} else if (keys.length == 1) {
			map.put(path, value);
		} else {
			// Bukkit returns without creating a missing section when the value is null; this
			// creates one.
			if (!(map.get(keys[0]) instanceof Map)) {
				map.put(keys[0], new LinkedHashMap<String, Object>());
			}
			getConfigurationSection(keys[0]).set(keys[1], value);
		}
	}
}
