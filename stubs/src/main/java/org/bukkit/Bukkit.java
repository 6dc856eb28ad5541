package org.bukkit;

import java.util.Arrays;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

/** Stand-in for the Bukkit API: the static calls, served by the running stand-in server. */
public final class Bukkit {

	static StandInServer server;

	public static Server getServer() {
		return server;
	}

	public static BukkitScheduler getScheduler() {
		return server;
	}

	public static ConsoleCommandSender getConsoleSender() {
		return server;
	}

	/** The plug-in's commands, then the console's say and join. */
	public static boolean dispatchCommand(CommandSender sender, String line) {
		String[] args = line.split(" ");
		final String rest = line.substring(args[0].length()).trim();
		PluginCommand command = server.plugin.getCommand(args[0]);
		if (command != null) {
			return command.execute(sender, args[0], Arrays.copyOfRange(args, 1, args.length));
		} else if (args[0].equals("say")) {
			server.sendMessage("[Server] " + rest);
			for (Player player : server.players.values()) {
				player.sendMessage("[Server] " + rest);
			}
		} else if (args[0].equals("join")) {
			server.players.put(rest, new Player() {
				public void sendMessage(String message) {
					System.out.println(rest + ": " + message);
				}

				// Refuses every permission, unlike a Bukkit player, whose permissions follow
				// operator status and grants.
				public boolean hasPermission(String permission) {
					return false;
				}
			});
		} else {
			sender.sendMessage("Unknown command: " + line);
			return false;
		}
		return true;
	}

	/**
	 * Case-sensitive here, unlike Bukkit's getPlayerExact, which ignores case.
	 */
	public static Player getPlayerExact(String name) {
		return server.players.get(name);
	}
}
