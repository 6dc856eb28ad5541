package org.bukkit.command;

/** Stand-in for the Bukkit API: a command that plugin.yml names, handed to its executor. */
public class PluginCommand extends Command {

	private CommandExecutor executor;

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public boolean execute(CommandSender sender, String label, String[] args) {
		// Bukkit checks permission here; this stub does not.
		return executor.onCommand(sender, this, label, args);
	}
}
