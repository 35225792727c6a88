// Paper API stand-in.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.*;

public class InventoryClickEvent extends Event {
	private final InventoryView view;
	private final Inventory clicked;
	private final int slot;

	/**
	 * Bukkit derives the clicked inventory from the raw slot; here it's given.
	 */
	public InventoryClickEvent(InventoryView view, Inventory clicked, int slot) {
		this.view = view;
		this.clicked = clicked;
		this.slot = slot;
	}

	public InventoryView getView() { return view; }
	public Inventory getInventory() { return view.getTopInventory(); }
	public Inventory getClickedInventory() { return clicked; }
	public int getSlot() { return slot; }
	public ItemStack getCurrentItem() { return clicked != null ? clicked.getItem(slot) : null; }
	public HumanEntity getWhoClicked() { return view.getPlayer(); }
}
