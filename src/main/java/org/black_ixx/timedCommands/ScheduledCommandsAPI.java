/*
 * Static hook for queuing a command after a delay in seconds; the constructor must run first to
 * set the plugin.
 */
package org.black_ixx.timedCommands;

public class ScheduledCommandsAPI {

	public static TimedCommands p;
	
	public ScheduledCommandsAPI(TimedCommands plugin){
		p = plugin;
	}
	
	public static void addTimedCommand(long waitTimeInSeconds, String command){
		p.getStoreHandler().addCommandToHashMap(System.currentTimeMillis() + waitTimeInSeconds * 1000, command);
	}
	
}
