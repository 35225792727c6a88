// Paper API stand-in.
package org.bukkit.scheduler;

import java.util.*;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final List<BukkitTask> tasks = new ArrayList<>();

	public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		// There is no check that the plugin is enabled, unlike Bukkit, which throws for a disabled
		// plugin.
		BukkitTask scheduled = new BukkitTask(plugin, task, delay, period);
		tasks.add(scheduled);
		return scheduled;
	}

	public void cancelTasks(Plugin plugin) {
		tasks.stream().filter(task -> task.owner == plugin).forEach(BukkitTask::cancel);
	}

	public List<BukkitTask> getPendingTasks() {
		tasks.removeIf(BukkitTask::isCancelled);
		return List.copyOf(tasks);
	}

	/** Host side: runs the due tasks, tick by tick. */
	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			for (BukkitTask task : getPendingTasks()) {
				if (--task.wait <= 0 && !task.cancelled) {
					task.wait = task.period;
					task.task.run();
				}
			}
		}
	}
}
