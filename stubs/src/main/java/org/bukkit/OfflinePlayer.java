// Paper API stand-in.
package org.bukkit;

import java.util.UUID;
import org.bukkit.entity.Player;

public interface OfflinePlayer {
	Player getPlayer();
	boolean isOnline();
	UUID getUniqueId();
	String getName();
}
