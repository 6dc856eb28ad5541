/*
 * Plugin entry point: on enable it registers the tcmd executor, loads queued commands, sets up the
 * API and starts a repeating sync task that calls runDueCommands. reloadPlugin re-reads the config
 * and restarts that task with the new interval, and onDisable saves the queue.
 */
package org.black_ixx.timedCommands;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class TimedCommands extends JavaPlugin {

	private StoreHandler store;

	@Override
	public void onEnable() {
		getCommand("tcmd").setExecutor(new CommandExe(this));

		store = new StoreHandler(this);
		store.load();
		new ScheduledCommandsAPI(this);

		final FileConfiguration config = getConfig();

		config.addDefault("settings.scheduletime", 600);

		config.options().copyDefaults(true);

		saveConfig();

		// The first run is after 60 ticks; the period is in ticks at 20 per second, so the default
		// of 600 gives 12000 ticks, one check every ten minutes.
		getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			public void run() {
				store.runDueCommands();
			}
		}, 60L, 20 * config.getInt("settings.scheduletime"));
	}

	public void reloadPlugin() {
		reloadConfig();
		// Cancels every task of this plugin before rescheduling, so only one checker runs.
		getServer().getScheduler().cancelTasks(this);
		getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			public void run() {
				store.runDueCommands();
			}
		}, 60L, 20 * getConfig().getInt("settings.scheduletime"));
	}

	@Override
	public void onDisable() {
		store.saveAll();
		Bukkit.getScheduler().cancelTasks(this);
	}

	public StoreHandler getStoreHandler() {
		return store;
	}
}
