/*
 * Builds and reads compass items that act as player trackers, keeping all tracker state in the
 * item meta's persistent data container under plugin-namespaced keys. createTracker makes an
 * untargeted compass with a random tracker id. setTarget then writes the target's UUID, name and
 * an absolute expiry time, and points the compass at the target's current location. Later calls to
 * updateCompassLocation re-point the compass. Each reader checks isTracker first, so plain or
 * non-compass items give null, 0 or false instead of failing. The keys are built from
 * PlayerTracker.getInstance() when the class loads, so the plugin instance must already exist.
 */
package com.dralerio.playertracker.tracker;

import com.dralerio.playertracker.PlayerTracker;
import com.dralerio.playertracker.util.MessageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.CompassMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public final class TrackerItem {

    /**
     * An item counts as a tracker only because this key is present; its stored value of 1 is never
     * read.
     */
    public static final NamespacedKey KEY_IS_TRACKER = new NamespacedKey(PlayerTracker.getInstance(), "tracker");
    public static final NamespacedKey KEY_TRACKER_ID = new NamespacedKey(PlayerTracker.getInstance(), "tracker_id");
    public static final NamespacedKey KEY_TARGET_UUID = new NamespacedKey(PlayerTracker.getInstance(), "target_uuid");
    public static final NamespacedKey KEY_TARGET_NAME = new NamespacedKey(PlayerTracker.getInstance(), "target_name");
    public static final NamespacedKey KEY_EXPIRES_AT = new NamespacedKey(PlayerTracker.getInstance(), "expires_at");

    private TrackerItem() {}

    public static ItemStack createTracker(long lifetimeSeconds) {
        ItemStack item = new ItemStack(Material.COMPASS);
        CompassMeta meta = (CompassMeta) item.getItemMeta();
        if (meta != null) {
            meta.displayName(MessageUtil.color("&b&lPlayer Tracker"));
            List<Component> lore = new ArrayList<>();
            lore.add(MessageUtil.color("&7Right-click to track a player."));
            lore.add(MessageUtil.color("&7Duration: &f" + MessageUtil.formatDuration(lifetimeSeconds)));
            meta.lore(lore);
            PersistentDataContainer pdc = meta.getPersistentDataContainer();
            pdc.set(KEY_IS_TRACKER, PersistentDataType.BYTE, (byte) 1);
            // A random id tells apart trackers that otherwise carry identical data, and
            // getTrackerId parses it back.
            pdc.set(KEY_TRACKER_ID, PersistentDataType.STRING, UUID.randomUUID().toString());
            // Turning off lodestone tracking lets the compass point at a stored location without
            // needing a lodestone block there.
            meta.setLodestoneTracked(false);
            item.setItemMeta(meta);
        }
        return item;
    }

    public static boolean isTracker(ItemStack item) {
        if (item == null || item.getType() != Material.COMPASS || !item.hasItemMeta()) return false;
        ItemMeta meta = item.getItemMeta();
        PersistentDataContainer pdc = meta.getPersistentDataContainer();
        return pdc.has(KEY_IS_TRACKER, PersistentDataType.BYTE);
    }

    public static UUID getTrackerId(ItemStack item) {
        if (!isTracker(item)) return null;
        PersistentDataContainer pdc = item.getItemMeta().getPersistentDataContainer();
        String idStr = pdc.get(KEY_TRACKER_ID, PersistentDataType.STRING);
        if (idStr != null) {
            try {
                return UUID.fromString(idStr);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return null;
    }

    public static UUID getTargetUUID(ItemStack item) {
        if (!isTracker(item)) return null;
        PersistentDataContainer pdc = item.getItemMeta().getPersistentDataContainer();
        String uuidStr = pdc.get(KEY_TARGET_UUID, PersistentDataType.STRING);
        // An empty string is treated like a missing target, so hasTarget reports false.
        if (uuidStr != null && !uuidStr.isEmpty()) {
            try {
                return UUID.fromString(uuidStr);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return null;
    }

    public static String getTargetName(ItemStack item) {
        if (!isTracker(item)) return null;
        PersistentDataContainer pdc = item.getItemMeta().getPersistentDataContainer();
        return pdc.get(KEY_TARGET_NAME, PersistentDataType.STRING);
    }

    public static long getExpiresAt(ItemStack item) {
        // Zero means "no expiry set"; both non-trackers and trackers that were never targeted
        // return it.
        if (!isTracker(item)) return 0L;
        PersistentDataContainer pdc = item.getItemMeta().getPersistentDataContainer();
        Long expiresAt = pdc.get(KEY_EXPIRES_AT, PersistentDataType.LONG);
        return expiresAt != null ? expiresAt : 0L;
    }

    public static boolean hasTarget(ItemStack item) {
        return getTargetUUID(item) != null;
    }

    public static boolean isExpired(ItemStack item) {
        long expiresAt = getExpiresAt(item);
        // Because zero means unset, an untargeted tracker is never expired; with expiresAt 5000
        // and a current time of 5000, it already counts as expired.
        return expiresAt > 0 && System.currentTimeMillis() >= expiresAt;
    }

    public static void setTarget(ItemStack item, Player target, long lifetimeSeconds) {
        if (!isTracker(item)) return;
        CompassMeta meta = (CompassMeta) item.getItemMeta();
        if (meta == null) return;
        // Expiry is an absolute epoch time in milliseconds, for example a 300-second lifetime
        // gives the current time plus 300000.
        long expiresAt = System.currentTimeMillis() + lifetimeSeconds * 1000L;
        PersistentDataContainer pdc = meta.getPersistentDataContainer();
        pdc.set(KEY_TARGET_UUID, PersistentDataType.STRING, target.getUniqueId().toString());
        pdc.set(KEY_TARGET_NAME, PersistentDataType.STRING, target.getName());
        pdc.set(KEY_EXPIRES_AT, PersistentDataType.LONG, expiresAt);
        // The whole lore is replaced, so the creation-time "Right-click" line is dropped once a
        // target is set.
        List<Component> lore = new ArrayList<>();
        lore.add(MessageUtil.color("&7Tracking: &b" + target.getName()));
        lore.add(MessageUtil.color("&7Duration: &f" + MessageUtil.formatDuration(lifetimeSeconds)));
        meta.lore(lore);
        meta.setLodestoneTracked(false);
        // The location is captured once at this moment and does not follow the target afterwards;
        // updateCompassLocation refreshes it.
        meta.setLodestone(target.getLocation());
        item.setItemMeta(meta);
    }

    public static void updateCompassLocation(ItemStack item, Player target) {
        // A null or offline target leaves the compass pointing at its last stored location, and
        // expiry is not checked here.
        if (!isTracker(item) || target == null || !target.isOnline()) return;
        CompassMeta meta = (CompassMeta) item.getItemMeta();
        if (meta == null) return;
        meta.setLodestoneTracked(false);
        meta.setLodestone(target.getLocation());
        // Changes to the meta take effect only after they are written back to the item.
        item.setItemMeta(meta);
    }
}
