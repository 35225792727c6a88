// Paper API stand-in.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public class BukkitTask {
	final Plugin owner;
	final Runnable task;
	final long period;
	long wait;
	boolean cancelled;

	BukkitTask(Plugin owner, Runnable task, long delay, long period) {
		this.owner = owner;
		this.task = task;
		this.wait = delay;
		this.period = period;
	}

	public void cancel() { cancelled = true; }
	public boolean isCancelled() { return cancelled; }
}
