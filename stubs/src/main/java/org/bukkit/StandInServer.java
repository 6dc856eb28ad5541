package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for the server: enables the plug-in that plugin.yml names, ticks, is the console. */
public class StandInServer implements Server, BukkitScheduler, ConsoleCommandSender {

	private static class Task {
		Plugin owner;
		Runnable runnable;
		long next;
		long period;
	}

	public final JavaPlugin plugin;
	final Map<String, Player> players = new HashMap<String, Player>();
	private final List<Task> tasks = new ArrayList<Task>();
	private long ticks;

	@SuppressWarnings("unchecked")
	public StandInServer(File folder) throws Exception {
		Bukkit.server = this;
		Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
		plugin.init(new File(folder, "plugins/" + description.get("name")), ((Map<String, Object>) description.get("commands")).keySet());
		plugin.onEnable();
	}

	/**
	 * Tasks run only when tick is called, so time moves only as a caller advances it; a Bukkit
	 * server ticks on its own, about 20 times a second.
	 */
	public void tick() {
		ticks++;
		for (Task task : new ArrayList<Task>(tasks)) {
			if (task.next <= ticks) {
				task.next += task.period;
				try {
					task.runnable.run();
				} catch (Exception e) {
					System.out.println("A task threw " + e);
				}
			}
		}
	}

	public int scheduleSyncRepeatingTask(Plugin owner, Runnable runnable, long delay, long period) {
		Task task = new Task();
		task.owner = owner;
		task.runnable = runnable;
		task.next = ticks + delay;
		task.period = period;
		tasks.add(task);
		return tasks.size();
	}

	public void cancelTasks(Plugin owner) {
		tasks.removeIf(task -> task.owner == owner);
	}

	public BukkitScheduler getScheduler() {
		return this;
	}

	public void sendMessage(String message) {
		System.out.println(message);
	}

	public boolean hasPermission(String permission) {
		return true;
	}

	/** Reads console lines until stop or the end of the input. */
	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("."));
		Timer timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				synchronized (server) {
					server.tick();
				}
			}
		}, 50, 50);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
			synchronized (server) {
				Bukkit.dispatchCommand(server, line);
			}
		}
		timer.cancel();
		synchronized (server) {
			server.plugin.onDisable();
		}
	}
}
