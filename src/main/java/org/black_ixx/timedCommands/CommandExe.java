/*
 * Handles the tcmd command: after a permission check it either reloads the plugin or turns a delay
 * such as 5d into milliseconds and queues the remaining arguments as one command string in the
 * store handler, keyed by the due timestamp. TimeFormat maps the delay's last character to a
 * millisecond multiplier and a display name. The usage text is shown when no arguments are given,
 * or when only one argument other than reload is given.
 */
package org.black_ixx.timedCommands;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CommandExe implements CommandExecutor {

	private TimedCommands plugin;

	/**
	 * Constant names are the lowercase unit letters so valueOf can look up the suffix directly;
	 * each multiplier is the unit's length in milliseconds, e.g. h is 60 × 60 × 1000 = 3600000.
	 */
	public enum TimeFormat {
		s(1000, "Seconds"), m(60000, "Minutes"), h(3600000, "Hours"), d(86400000, "Days"), w(604800000, "Weeks");

		private int multiplier;
		private String timeName;

		private TimeFormat(int multiplier, String timeName) {
			this.multiplier = multiplier;
			this.timeName = timeName;
		}

		public String getTimeName() {
			return timeName;
		}

		public int getMultiplier() {
			return multiplier;
		}
	}

	public CommandExe(TimedCommands plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Checked first, so without the permission even reload and the usage text are refused.
		if (!sender.hasPermission("ScheduledCommands.use")) {
			sender.sendMessage(ChatColor.RED + "You are not allowed to use that.");
			return false;
		}
		if (args.length == 0) {
			sender.sendMessage(ChatColor.RED + "/tcmd reload");
			sender.sendMessage(ChatColor.GOLD + "Reloads the config");
			sender.sendMessage(ChatColor.RED + "/tcmd <time> <command>");
			sender.sendMessage(ChatColor.GOLD + "Just a normal command.");
			sender.sendMessage(ChatColor.RED + "/tcmd <time> <command>#<name of player>");
			sender.sendMessage(ChatColor.GOLD + "Here the command is only executed when the named player is online.");
			sender.sendMessage(ChatColor.GOLD + " ");
			sender.sendMessage(ChatColor.GOLD + "Examples:");
			sender.sendMessage(ChatColor.RED + "/tcmd 5d say The event just began!");
			sender.sendMessage(ChatColor.GOLD + "You can create scheduled events with this.");
			sender.sendMessage(ChatColor.RED + "/tcmd 4w perm player setgroup ExamplePlayer player#ExamplePlayer ");
			sender.sendMessage(ChatColor.GOLD + "You can use it to demote donators after a specific time.");
			sender.sendMessage(ChatColor.GOLD + " ");
			sender.sendMessage(ChatColor.GOLD + "Supported time formats: s, m, h, d, w");
			return false;
		}

		// Matched case-insensitively and only as the first argument; any further arguments are
		// ignored.
		if (args[0].equalsIgnoreCase("reload")) {
			plugin.reloadPlugin();
			sender.sendMessage(ChatColor.GOLD + "The config was reloaded!");
			return true;
		}

		if (args.length < 2) {
			sender.sendMessage(ChatColor.RED + "/tcmd reload");
			sender.sendMessage(ChatColor.GOLD + "Reloads the config");
			sender.sendMessage(ChatColor.RED + "/tcmd <time> <command>");
			sender.sendMessage(ChatColor.GOLD + "Just a normal command.");
			sender.sendMessage(ChatColor.RED + "/tcmd <time> <command>#<name of player>");
			sender.sendMessage(ChatColor.GOLD + "Here the command is only executed when the named player is online.");
			sender.sendMessage(ChatColor.GOLD + " ");
			sender.sendMessage(ChatColor.GOLD + "Examples:");
			sender.sendMessage(ChatColor.RED + "/tcmd 5d say The event just began!");
			sender.sendMessage(ChatColor.GOLD + "You can create scheduled events with this.");
			sender.sendMessage(ChatColor.RED + "/tcmd 4w perm player setgroup ExamplePlayer player#ExamplePlayer ");
			sender.sendMessage(ChatColor.GOLD + "You can use it to demote donators after a specific time.");
			sender.sendMessage(ChatColor.GOLD + " ");
			sender.sendMessage(ChatColor.GOLD + "Supported time formats: s, m, h, d, w");
			return false;
		}

		// Joins the arguments after the time with single spaces and no trailing space, so /tcmd 5d
		// say hi yields "say hi".
		String fullArgs = "";
		for (int i = 1; i < args.length; i++) {
			fullArgs += i == args.length - 1 ? args[i] : (args[i] + " ");
		}
		String timeArg = args[0];

		// The last character is the unit and the rest is the number: 5d gives format d and, once
		// every d is removed, timeArg 5.
		String format = timeArg.substring(timeArg.length() - 1);
		timeArg = timeArg.replace(format, "");
		long time;
		try {
			time = Long.parseLong(timeArg);
		} catch (Exception e) {
			sender.sendMessage("You need to enter a valid time.");
			return false;
		}
		// Lowercased only after the number is parsed, so 5D is accepted; an unknown letter makes
		// valueOf throw, and the command is rejected.
		format = format.toLowerCase();
		TimeFormat timeformat = null;

		try {
			timeformat = TimeFormat.valueOf(format);
		} catch (Exception e) {
			sender.sendMessage("You need to enter a valid time format.");
			return false;
		}

		// Converts to milliseconds, e.g. 5d becomes 5 × 86400000 = 432000000.
		time = time * timeformat.getMultiplier();

		// Stored only in memory with an absolute due time of now plus the delay; it reaches the
		// config file when saveAll runs in onDisable.
		plugin.getStoreHandler().addCommandToHashMap(System.currentTimeMillis() + time, fullArgs);
		
		sender.sendMessage(ChatColor.GOLD + "The command " + ChatColor.RED + fullArgs + ChatColor.GOLD + " is going to be executed in " + ChatColor.RED + timeArg + " " + timeformat.getTimeName());
		// Prints the whole waiting map to the sender, using the map's toString.
		sender.sendMessage("" + plugin.getStoreHandler().getWaiting());
		return true;
	}
}
