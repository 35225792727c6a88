/*
 * Opens a paged player picker: a 54-slot inventory whose slots 0 to 44 hold one head per online
 * player and whose slots 45 and 53 hold back and next arrows when another page exists. The
 * TrackerHolder set as its holder keeps the hand that held the tracker and the page shown, so a
 * click handler can get both back through getHolder.
 */
package com.dralerio.playertracker.gui;

import com.dralerio.playertracker.util.MessageUtil;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public final class TrackerGUI {

	private TrackerGUI() {}

	public static void open(Player player, EquipmentSlot hand, int page) {
		List<Player> players = new ArrayList<>(Bukkit.getOnlinePlayers());
		// (size - 1) / 45: 46 players give 1, so pages 0 and 1; no players give -1 / 45 = 0, so
		// one empty page.
		int lastPage = Math.max(0, (players.size() - 1) / 45);
		// The arrows may ask for a page out of range: the nearest one is shown.
		page = Math.max(0, Math.min(page, lastPage));

		TrackerHolder holder = new TrackerHolder(hand, page);
		// The holder is made first because createInventory takes it, then gets the inventory back
		// so getInventory can return it.
		holder.inventory = Bukkit.createInventory(holder, 54, MessageUtil.color("&8Select a player to track"));

		for (int slot = 0; slot < 45 && page * 45 + slot < players.size(); slot++) {
			Player target = players.get(page * 45 + slot);
			ItemStack head = new ItemStack(Material.PLAYER_HEAD);
			SkullMeta meta = (SkullMeta) head.getItemMeta();
			meta.setOwningPlayer(target);
			meta.displayName(MessageUtil.color("&e" + target.getName()));
			head.setItemMeta(meta);
			holder.inventory.setItem(slot, head);
		}
		if (page > 0) holder.inventory.setItem(45, new ItemStack(Material.ARROW));
		if (page < lastPage) holder.inventory.setItem(53, new ItemStack(Material.ARROW));

		player.openInventory(holder.inventory);
	}

	public static class TrackerHolder implements InventoryHolder {

		private final EquipmentSlot hand;
		private final int page;
		private Inventory inventory;

		public TrackerHolder(EquipmentSlot hand, int page) {
			this.hand = hand;
			this.page = page;
		}

		public EquipmentSlot getHand() {
			return hand;
		}

		public int getPage() {
			return page;
		}

		@Override
		public Inventory getInventory() {
			return inventory;
		}
	}
}
