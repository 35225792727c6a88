// Paper API stand-in.
package org.bukkit;

import java.util.*;
import net.kyori.adventure.text.Component;
import org.bukkit.entity.Player;
import org.bukkit.inventory.*;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	static Server server;

	public static Server getServer() { return server; }
	public static BukkitScheduler getScheduler() { return server.scheduler; }

	public static Collection<? extends Player> getOnlinePlayers() {
		return server.players.stream().filter(Player::isOnline).toList();
	}

	public static Player getPlayer(UUID id) {
		return getOnlinePlayers().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
	}

	public static boolean addRecipe(Recipe recipe) {
		return server.recipes.putIfAbsent(((Keyed) recipe).getKey(), recipe) == null;
	}

	public static boolean removeRecipe(NamespacedKey key) { return server.recipes.remove(key) != null; }

	public static Inventory createInventory(InventoryHolder owner, int size, Component title) {
		// The title is dropped in this stub; Bukkit shows it at the top of the opened inventory.
		return new Inventory(owner, size);
	}
}
