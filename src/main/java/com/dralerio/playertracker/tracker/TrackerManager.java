/*
 * Runs one repeating task that points each unexpired, targeted tracker in every online player's
 * inventory at its target. start reads tracker.update-interval-ticks (default 20) and replaces any
 * running task; stop cancels it and does nothing when none runs.
 */
package com.dralerio.playertracker.tracker;

import com.dralerio.playertracker.PlayerTracker;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitTask;

public class TrackerManager {

    private final PlayerTracker plugin;
    private BukkitTask task;

    public TrackerManager(PlayerTracker plugin) {
        this.plugin = plugin;
    }

    public void start() {
        // Called again on every reload: the running task is stopped so only one runs.
        stop();
        long interval = plugin.getConfig().getLong("tracker.update-interval-ticks", 20L);
        // Delay and period are both the interval, so at 5 ticks the first update comes on tick 5.
        task = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            for (Player player : Bukkit.getOnlinePlayers()) {
                for (ItemStack item : player.getInventory().getContents()) {
                    if (TrackerItem.hasTarget(item) && !TrackerItem.isExpired(item)) {
                        TrackerItem.updateCompassLocation(item, Bukkit.getPlayer(TrackerItem.getTargetUUID(item)));
                    }
                }
            }
        }, interval, interval);
    }

    public void stop() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }
}
