/*
 * Formats player-facing text: color reads &-codes into an Adventure component and formatDuration
 * spells out a second count.
 */
package com.dralerio.playertracker.util;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

public final class MessageUtil {

	private MessageUtil() {}

	public static Component color(String text) {
		return LegacyComponentSerializer.legacyAmpersand().deserialize(text);
	}

	// Zero parts are left out: 5400 -> "1h 30m", 0 -> "0s".
	public static String formatDuration(long seconds) {
		StringBuilder duration = new StringBuilder();
		if (seconds >= 3600) duration.append(seconds / 3600).append("h ");
		if (seconds % 3600 >= 60) duration.append(seconds % 3600 / 60).append("m ");
		if (seconds % 60 > 0 || duration.length() == 0) duration.append(seconds % 60).append("s");
		// trim drops the space left after h or m when no seconds follow, as in 1800 -> 30m.
		return duration.toString().trim();
	}
}
