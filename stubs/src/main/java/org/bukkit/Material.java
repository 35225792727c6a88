// Paper API stand-in.
package org.bukkit;

import java.util.Arrays;

public enum Material {
	AIR, ARROW, BLAZE_ROD, COMPASS, DIAMOND_BLOCK, ENDER_EYE, ENDER_PEARL, NETHERITE_INGOT, PLAYER_HEAD, WIND_CHARGE;

	public static Material matchMaterial(String name) {
		// Bukkit also strips a minecraft: prefix.
		return Arrays.stream(values()).filter(material -> material.name().equalsIgnoreCase(name)).findFirst().orElse(null);
	}
}
