// Paper API stand-in.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.*;

public interface HumanEntity extends CommandSender, InventoryHolder {
	PlayerInventory getInventory();
	InventoryView openInventory(Inventory inventory);
	InventoryView getOpenInventory();
	void closeInventory();
}
