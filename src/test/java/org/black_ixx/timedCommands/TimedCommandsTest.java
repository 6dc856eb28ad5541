/*
 * Drives the TimedCommands plug-in end to end: each test builds a StandInServer over a temporary
 * folder, dispatches command lines, advances ticks by hand and searches what was printed to
 * System.out. Saved state is checked by calling onDisable and reading config.yml back, whose
 * waiting section maps due times in milliseconds to command lines.
 */
package org.black_ixx.timedCommands;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.StandInServer;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TimedCommandsTest {

	@TempDir
	File dir;
	/**
	 * Console and joined players both print through System.out, so everything lands here.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private StandInServer server;

	@BeforeEach
	void start() throws Exception {
		System.setOut(new PrintStream(out, true));
		server = new StandInServer(dir);
	}

	/**
	 * Lines go first, then ticks, so the given commands meet any check inside those ticks; the
	 * reset keeps only this call's output.
	 */
	private String run(int ticks, String... lines) {
		out.reset();
		for (String line : lines) {
			Bukkit.dispatchCommand(server, line);
		}
		for (int i = 0; i < ticks; i++) {
			server.tick();
		}
		return out.toString();
	}

	private File file() {
		return new File(dir, "plugins/TimedCommands/config.yml");
	}

	/**
	 * onDisable writes pending commands; the result is null when no waiting map was saved.
	 */
	private ConfigurationSection stop() {
		server.plugin.onDisable();
		return FileConfiguration.load(file()).getConfigurationSection("waiting");
	}

	@Test
	void checksAfter60TicksThenEveryScheduletimeRunningDueCommandsOnce() {
		// Checks fall at tick 60, then every 600 × 20 = 12000 ticks, so the next is at 12060; no
		// repeat of 'first' there shows a command that ran is dropped.
		assertEquals(600, FileConfiguration.load(file()).getInt("settings.scheduletime"));
		assertFalse(run(59, "tcmd 0s say first").contains("[Server] first"));
		assertTrue(run(1).contains("[Server] first"));
		assertFalse(run(11999, "tcmd 0s say second").contains("[Server] second"));
		String check = run(1);
		assertTrue(check.contains("[Server] second") && !check.contains("[Server] first"));
	}

	@Test
	void refusesPlayersAndBadInput() {
		run(0, "join Alex");
		Bukkit.dispatchCommand(Bukkit.getPlayerExact("Alex"), "tcmd 5s say hello");
		assertTrue(out.toString().contains("You are not allowed to use that."));
		assertTrue(run(0, "tcmd").contains("/tcmd <time> <command>#<name of player>"));
		assertTrue(run(0, "tcmd 5x say hello").contains("You need to enter a valid time format."));
		assertTrue(run(0, "tcmd xs say hello").contains("You need to enter a valid time."));
	}

	@Test
	void storesCommandDueAfterTheDelay() {
		run(0, "join Alex");
		long before = System.currentTimeMillis() + 5000;
		String answer = run(0, "tcmd 5s say hello");
		assertTrue(answer.contains("is going to be executed in \u00A7c5 Seconds") && !answer.contains("Alex: "));
		long after = System.currentTimeMillis() + 5000;
		ConfigurationSection waiting = stop();
		String due = waiting.getKeys(false).iterator().next();
		assertTrue(Long.parseLong(due) >= before && Long.parseLong(due) <= after);
		assertEquals("say hello", waiting.getString(due));
	}

	@Test
	void playerCommandWaitsUntilThePlayerIsOnline() {
		// With Alex offline at the tick-60 check nothing runs; after he joins, the check at 12060
		// fills both placeholders.
		assertFalse(run(60, "tcmd 0s say hi %player% %name%#Alex").contains("[Server] hi"));
		assertTrue(run(12000, "join Alex").contains("[Server] hi Alex Alex"));
	}

	@Test
	void reloadRestartsTheLoopAtTheNewScheduletime() throws Exception {
		Files.write(file().toPath(), "settings:\n  scheduletime: 1\n".getBytes());
		Bukkit.getScheduler().scheduleSyncRepeatingTask(new Plugin() {
		}, () -> System.out.println("other plug-in"), 0, 1);
		// Reloading at tick 30, the old check due at 60 must not fire; the new loop first checks
		// at 30 + 60 = 90.
		String reload = run(30) + run(59, "tcmd reload", "tcmd 0s say first");
		assertTrue(reload.contains("The config was reloaded!") && !reload.contains("[Server] first"));
		String check = run(1);
		// Reload leaves the other plug-in's task running; with scheduletime 1 the next check falls
		// within 20 ticks.
		assertTrue(check.contains("[Server] first") && check.contains("other plug-in"));
		assertTrue(run(20, "tcmd 0s say second").contains("[Server] second"));
	}

	@Test
	void commandEndingInHashDoesNotStopTheCheck() throws Exception {
		Files.write(file().toPath(), "waiting:\n  1000: say hi#\n  2000: say once\n".getBytes());
		server = new StandInServer(dir);
		// Both past keys are due at tick 60; two pieces means 'once' printed exactly once over the
		// checks at 60 and 12060.
		assertEquals(2, run(12060).split("once").length);
	}

	@Test
	void stopSavesPendingCommandsAndTheNextStartRunsThem() throws Exception {
		run(0, "tcmd 0s say due", "tcmd 1h say later");
		assertEquals(2, stop().getKeys(false).size());
		server = new StandInServer(dir);
		String check = run(60);
		assertTrue(check.contains("[Server] due") && !check.contains("[Server] later"));
		assertEquals(1, stop().getKeys(false).size());
	}

	@Test
	void apiSchedulesThroughTheEnabledPlugin() {
		ScheduledCommandsAPI.addTimedCommand(0, "say from the API");
		ScheduledCommandsAPI.addTimedCommand(3600, "say later");
		String check = run(60);
		assertTrue(check.contains("[Server] from the API") && !check.contains("later"));
	}

	@Test
	void commandThatRanIsNotSavedAgainAfterReload() throws Exception {
		// Reloading after the first check and before any check must both leave nothing saved once
		// the command has run.
		for (int ticksBeforeReload : new int[] { 60, 0 }) {
			Files.write(file().toPath(), "settings:\n  scheduletime: 1\nwaiting:\n  1000: say again\n".getBytes());
			server = new StandInServer(dir);
			assertTrue((run(ticksBeforeReload) + run(60, "tcmd reload")).contains("[Server] again"));
			assertNull(stop());
		}
	}
}
