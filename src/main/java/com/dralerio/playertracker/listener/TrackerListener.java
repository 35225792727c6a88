/*
 * Handles every in-game interaction with the tracker item. A right-click with an untargeted
 * tracker opens TrackerGUI on page 0 and records the hand used. The GUI's TrackerHolder carries
 * that hand and the page into onInventoryClick, which either changes page or writes the chosen
 * online player as the target into the item in that same hand. The craft handlers recognise the
 * two recipes by the plugin's keys, gate them on the craft permission and refresh the result. The
 * join and pickup handlers make the recipes known to players and remove expired trackers from the
 * ground.
 */
package com.dralerio.playertracker.listener;

import com.dralerio.playertracker.PlayerTracker;
import com.dralerio.playertracker.gui.TrackerGUI;
import com.dralerio.playertracker.tracker.TrackerItem;
import com.dralerio.playertracker.util.MessageUtil;

import org.bukkit.Keyed;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.meta.SkullMeta;

public class TrackerListener implements Listener {

	private final PlayerTracker plugin;

	public TrackerListener(PlayerTracker plugin) {
		this.plugin = plugin;
	}

	@EventHandler(priority = EventPriority.HIGH)
	public void onPlayerInteract(PlayerInteractEvent event) {
		// Only handle right-click actions
		if (event.getAction() != Action.RIGHT_CLICK_AIR && event.getAction() != Action.RIGHT_CLICK_BLOCK) {
			// Left-clicks and physical actions pass through untouched.
			return;
		}

		ItemStack item = event.getItem();
		if (!TrackerItem.isTracker(item)) {
			return;
		}

		Player player = event.getPlayer();

		// Check permission
		if (!player.hasPermission("playertracker.use")) {
			event.setCancelled(true);
			String noPerm = plugin.getConfig().getString("messages.no-permission", "&cYou don't have permission to use this.");
			player.sendMessage(MessageUtil.color(noPerm));
			return;
		}

		// Check if expired
		if (TrackerItem.isExpired(item)) {
			event.setCancelled(true);
			if (event.getHand() == EquipmentSlot.HAND) {
				player.getInventory().setItemInMainHand(null);
			} else {
				player.getInventory().setItemInOffHand(null);
			}
			String expiredMsg = plugin.getConfig().getString("messages.tracker-expired", "&cYour player tracker has expired!");
			player.sendMessage(MessageUtil.color(expiredMsg));
			return;
		}

		// Cancelled for every valid use, so the item never performs its vanilla action; a tracker
		// that already has a target does nothing further here.
		event.setCancelled(true);
		if (!TrackerItem.hasTarget(item)) {
			// A null hand is treated as the main hand so the GUI always has a slot to write back
			// to.
			EquipmentSlot hand = event.getHand() != null ? event.getHand() : EquipmentSlot.HAND;
			TrackerGUI.open(player, hand, 0);
		}
	}

	@EventHandler(priority = EventPriority.HIGH)
	public void onInventoryClick(InventoryClickEvent event) {
		if (!(event.getInventory().getHolder() instanceof TrackerGUI.TrackerHolder holder)) {
			return;
		}

		// Every click is cancelled while this GUI is open, including clicks in the player's own
		// inventory, so no items can be moved in or out.
		event.setCancelled(true);

		if (!(event.getWhoClicked() instanceof Player player)) {
			return;
		}

		if (event.getClickedInventory() == null || !event.getClickedInventory().equals(event.getView().getTopInventory())) {
			return;
		}

		int slot = event.getSlot();
		ItemStack clickedItem = event.getCurrentItem();

		if (clickedItem == null || clickedItem.getType() == Material.AIR) {
			return;
		}

		// Slots 45 and 53 are the bottom-left and bottom-right corners of a 54-slot chest; they
		// only change page when an arrow is in them, so from page 2 the left arrow reopens page 1.
		if (slot == 45 && clickedItem.getType() == Material.ARROW) {
			TrackerGUI.open(player, holder.getHand(), holder.getPage() - 1);
			return;
		}
		if (slot == 53 && clickedItem.getType() == Material.ARROW) {
			TrackerGUI.open(player, holder.getHand(), holder.getPage() + 1);
			return;
		}

		// Heads sit in slots 0–44. getPlayer on the owner returns null when that player is
		// offline, which leads to the offline message.
		if (slot < 45 && clickedItem.getType() == Material.PLAYER_HEAD) {
			if (!(clickedItem.getItemMeta() instanceof SkullMeta skullMeta)) {
				return;
			}
			OfflinePlayer owningPlayer = skullMeta.getOwningPlayer();
			Player target = owningPlayer != null ? owningPlayer.getPlayer() : null;

			if (target == null || !target.isOnline()) {
				String offlineMsg = plugin.getConfig().getString("messages.target-offline", "&cThe tracked player is offline.");
				player.sendMessage(MessageUtil.color(offlineMsg));
				player.closeInventory();
				return;
			}

			if (target.getUniqueId().equals(player.getUniqueId())) {
				String cantTrackSelf = plugin.getConfig().getString("messages.cannot-track-self", "&cYou cannot track yourself.");
				player.sendMessage(MessageUtil.color(cantTrackSelf));
				player.closeInventory();
				return;
			}

			ItemStack trackerItem;
			// The item is re-read from the hand recorded when the GUI opened; if the player
			// swapped it away meanwhile, the isTracker check closes the GUI without setting a
			// target.
			if (holder.getHand() == EquipmentSlot.OFF_HAND) {
				trackerItem = player.getInventory().getItemInOffHand();
			} else {
				trackerItem = player.getInventory().getItemInMainHand();
			}

			if (!TrackerItem.isTracker(trackerItem)) {
				player.closeInventory();
				return;
			}

			long lifetimeSeconds = plugin.getConfig().getLong("tracker.lifetime-seconds", 1800L);
			TrackerItem.setTarget(trackerItem, target, lifetimeSeconds);

			// The updated stack is written back into the same hand so the inventory holds the
			// targeted tracker.
			if (holder.getHand() == EquipmentSlot.OFF_HAND) {
				player.getInventory().setItemInOffHand(trackerItem);
			} else {
				player.getInventory().setItemInMainHand(trackerItem);
			}

			player.closeInventory();
			String trackingStarted = plugin.getConfig().getString("messages.tracking-started", "&aNow tracking &f%player%&a!");
			trackingStarted = trackingStarted.replace("%player%", target.getName());
			player.sendMessage(MessageUtil.color(trackingStarted));
		}
	}

	/**
	 * Only the two registered keys count; a null or non-Keyed recipe fails the instanceof check
	 * and returns false.
	 */
	private boolean isTrackerRecipe(Recipe recipe) {
		if (recipe instanceof Keyed keyed) {
			return keyed.getKey().equals(plugin.getRecipeKey()) || keyed.getKey().equals(plugin.getRecipeAltKey());
		}
		return false;
	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
		if (plugin.getConfig().getBoolean("recipe.enabled", true)) {
			event.getPlayer().discoverRecipe(plugin.getRecipeKey());
			event.getPlayer().discoverRecipe(plugin.getRecipeAltKey());
		}
	}

	@EventHandler(priority = EventPriority.HIGH)
	public void onPrepareCraft(PrepareItemCraftEvent event) {
		Recipe recipe = event.getRecipe();
		if (!isTrackerRecipe(recipe)) {
			return;
		}

		// Only the first viewer's permission is checked; with no viewers the check is skipped and
		// the result is still produced.
		HumanEntity viewer = event.getViewers().isEmpty() ? null : event.getViewers().get(0);
		if (viewer instanceof Player player) {
			if (!player.hasPermission("playertracker.craft")) {
				// An AIR result hides the output, so an unpermitted player sees nothing to take.
				event.getInventory().setResult(new ItemStack(Material.AIR));
				return;
			}
		}

		long lifetime = plugin.getConfig().getLong("tracker.lifetime-seconds", 1800L);
		// Replaces the result stored at registration with a freshly created tracker each time the
		// grid is prepared.
		event.getInventory().setResult(TrackerItem.createTracker(lifetime));
	}

	@EventHandler(priority = EventPriority.HIGH)
	public void onCraftItem(CraftItemEvent event) {
		Recipe recipe = event.getRecipe();
		if (!isTrackerRecipe(recipe)) {
			return;
		}

		if (event.getWhoClicked() instanceof Player player) {
			if (!player.hasPermission("playertracker.craft")) {
				// A second permission check at the moment of crafting, in case the result was
				// shown anyway; on success only a message is sent and the crafted stack is not
				// changed.
				event.setCancelled(true);
				String noPerm = plugin.getConfig().getString("messages.no-permission", "&cYou don't have permission to use this.");
				player.sendMessage(MessageUtil.color(noPerm));
				return;
			}

			String createdMsg = plugin.getConfig().getString("messages.tracker-created", "&aPlayer tracker created!");
			player.sendMessage(MessageUtil.color(createdMsg));
		}
	}

	@EventHandler(priority = EventPriority.HIGH)
	public void onPickupItem(EntityPickupItemEvent event) {
		if (!(event.getEntity() instanceof Player player)) {
			return;
		}
		Item itemEntity = event.getItem();
		ItemStack itemStack = itemEntity.getItemStack();
		if (TrackerItem.isTracker(itemStack)) {
			if (TrackerItem.isExpired(itemStack)) {
				// Cancelling the pickup and removing the entity deletes an expired tracker from
				// the world; trackers that are not expired are picked up normally.
				event.setCancelled(true);
				itemEntity.remove();
				String expiredMsg = plugin.getConfig().getString("messages.tracker-expired", "&cYour player tracker has expired!");
				player.sendMessage(MessageUtil.color(expiredMsg));
			}
		}
	}
}
