package org.bukkit;

/** Stand-in for the Bukkit API: the colours the plug-in uses, as colour codes. */
public enum ChatColor {
	RED, GOLD;

	@Override
	public String toString() {
		return this == RED ? "\u00A7c" : "\u00A76";
	}
}
