// Paper API stand-in.
package org.bukkit.inventory.meta;

import java.util.List;
import net.kyori.adventure.text.Component;
import org.bukkit.persistence.PersistentDataContainer;

public interface ItemMeta extends Cloneable {
	void displayName(Component name);
	void lore(List<Component> lore);
	PersistentDataContainer getPersistentDataContainer();
	ItemMeta clone();
}
