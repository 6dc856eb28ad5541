package org.bukkit.configuration;

import java.util.Set;

/** Stand-in for the Bukkit API: values under dotted paths such as "settings.scheduletime". */
public interface ConfigurationSection {
	ConfigurationSection getConfigurationSection(String path);

	Set<String> getKeys(boolean deep);

	String getString(String path);

	int getInt(String path);

	void set(String path, Object value);
}
