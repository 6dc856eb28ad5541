package org.bukkit.configuration.file;

/** Stand-in for the Bukkit API: with copyDefaults, saving writes the defaults that are not set. */
public class FileConfigurationOptions {

	boolean copyDefaults;

	public FileConfigurationOptions copyDefaults(boolean value) {
		copyDefaults = value;
		return this;
	}
}
