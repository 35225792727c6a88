// Paper API stand-in.
package org.bukkit.entity;

import org.bukkit.*;

public interface Player extends HumanEntity, OfflinePlayer {
	boolean discoverRecipe(NamespacedKey recipe);
	Location getLocation();
}
