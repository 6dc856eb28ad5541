package org.bukkit.configuration;

/** Stand-in for the Bukkit API: the root section of a configuration. */
public interface Configuration extends ConfigurationSection {
}
