// Paper API stand-in.
package org.bukkit.event.inventory;

import java.util.List;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.*;

public class PrepareItemCraftEvent extends Event {
	private final CraftingInventory inventory;
	private final List<HumanEntity> viewers;

	public PrepareItemCraftEvent(CraftingInventory inventory, List<HumanEntity> viewers) {
		this.inventory = inventory;
		this.viewers = viewers;
	}

	/**
	 * Fixed per inventory; Bukkit returns null when nothing matches.
	 */
	public Recipe getRecipe() { return inventory.getRecipe(); }
	public CraftingInventory getInventory() { return inventory; }
	public List<HumanEntity> getViewers() { return viewers; }
}
