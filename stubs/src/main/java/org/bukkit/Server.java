package org.bukkit;

import org.bukkit.scheduler.BukkitScheduler;

/** Stand-in for the Bukkit API: the server as the plug-in sees it. */
public interface Server {
	BukkitScheduler getScheduler();
}
