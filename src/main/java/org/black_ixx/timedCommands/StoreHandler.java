/*
 * Keeps pending commands in a map from due time in epoch milliseconds to command string, filled
 * from the config's waiting section and written back there on save. runDueCommands dispatches each
 * due entry from the console, holds back entries tagged #player until that player is online, then
 * removes what ran. load must run before addCommandToHashMap, because the map is created there.
 */
package org.black_ixx.timedCommands;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.Configuration;
import org.bukkit.entity.Player;

public class StoreHandler {

	private TimedCommands plugin;
	private Configuration config;
	private HashMap<Long, String> waiting;
	/**
	 * Collects the due times during one pass so they are removed after iterating; removing inside
	 * the keySet loop would throw ConcurrentModificationException.
	 */
	private List<Long> temp;

	public StoreHandler(TimedCommands plugin) {
		this.plugin = plugin;
		this.config = plugin.getConfig();
		temp = new ArrayList<Long>();
	}

	public void addCommandToConfig(long time, String command) {
		plugin.getConfig().set("waiting." + time, command);
	}

	public void addCommandToHashMap(long time, String command) {
		waiting.put(time, command);
	}

	public void load() {
		waiting = new HashMap<Long, String>();
		// With no waiting section the map stays empty rather than null.
		if (config.getConfigurationSection("waiting") == null) {
			return;
		}
		for (String key : config.getConfigurationSection("waiting").getKeys(false)) {
			waiting.put(Long.parseLong(key), config.getString("waiting." + key));
		}
	}

	private boolean needsPlayerOnline(String command) {
		if (command == null) {
			return false;
		}
		return command.contains("#");
	}

	public void saveAll() {
		// Written afresh, so that a command that has already run is not loaded at the next start.
		plugin.getConfig().set("waiting", null);
		for (long time : waiting.keySet()) {
			addCommandToConfig(time, waiting.get(time));
		}
		plugin.saveConfig();
	}

	public void runDueCommands() {
		temp.clear();
		// A tagged entry whose player is offline stays in the map and is checked again on the next
		// run.
		for (long time : waiting.keySet()) {
			if (time <= System.currentTimeMillis()) {
				String entry = waiting.get(time);
				if (!needsPlayerOnline(entry)) {
					temp.add(time);
					Bukkit.dispatchCommand(Bukkit.getConsoleSender(), entry);
				} else {
					// "<command>#<player>": only run while that player is online
					String[] args = entry.split("#", -1);
					String command = args[0].trim();
					String name = args[1].trim();
					Player p = Bukkit.getPlayerExact(name);
					if (p == null) {
						continue;
					}
					temp.add(time);
					// Both the %name% and %player% placeholders become the player name; replaceAll
					// reads %name% as a regex, which matches it literally.
					command = command.replaceAll("%name%", name);
					command = command.replace("%player%", name);
					Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
				}

			}
		}
		for (long time : temp) {
			removeCmd(time);
		}
		temp.clear();
	}

	public HashMap<Long, String> getWaiting(){
		return waiting;
	}
	
	private void removeCmd(Long time) {
		waiting.remove(time);
		// Also clears the config key, so a reload does not bring back a command that has already
		// run.
		if (config.getString("waiting." + time) != null) {
			config.set("waiting." + time, null);
		}
	}
}
