// Paper API stand-in.
package org.bukkit.inventory;

import java.util.Objects;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;

/** Slot 0 is the main hand, 40 the off hand; an empty hand holds AIR. */
public class PlayerInventory extends Inventory {
	public PlayerInventory(HumanEntity owner) { super(owner, 41); }

	public ItemStack getItemInMainHand() {
		return Objects.requireNonNullElseGet(getItem(0), () -> new ItemStack(Material.AIR));
	}

	public void setItemInMainHand(ItemStack item) { setItem(0, item); }

	public ItemStack getItemInOffHand() {
		return Objects.requireNonNullElseGet(getItem(40), () -> new ItemStack(Material.AIR));
	}

	public void setItemInOffHand(ItemStack item) { setItem(40, item); }
}
