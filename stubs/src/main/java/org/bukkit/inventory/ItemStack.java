// Paper API stand-in.
package org.bukkit.inventory;

import java.util.List;
import net.kyori.adventure.text.Component;
import org.bukkit.*;
import org.bukkit.inventory.meta.*;
import org.bukkit.persistence.PersistentDataContainer;

public class ItemStack {
	private final Material type;
	private ItemMeta meta;

	public ItemStack(Material type) { this.type = type; }
	public Material getType() { return type; }
	public boolean hasItemMeta() { return meta != null; }

	public ItemMeta getItemMeta() {
		if (meta != null) return meta.clone();
		// AIR gets a meta here too, where Bukkit returns null.
		return type == Material.COMPASS ? new Compass() : type == Material.PLAYER_HEAD ? new Skull() : new Meta();
	}

	public boolean setItemMeta(ItemMeta itemMeta) {
		meta = itemMeta != null ? itemMeta.clone() : null;
		// Always true; Bukkit returns false for meta not fitting the type.
		return true;
	}

	static class Meta implements ItemMeta {
		private Component name;
		private List<Component> lore;
		private PersistentDataContainer data = new PersistentDataContainer();

		public void displayName(Component name) { this.name = name; }
		public void lore(List<Component> lore) { this.lore = lore; }
		public PersistentDataContainer getPersistentDataContainer() { return data; }

		public Meta clone() {
			try {
				Meta copy = (Meta) super.clone();
				copy.data = data.copy();
				return copy;
			} catch (CloneNotSupportedException e) {
				throw new AssertionError(e);
			}
		}
	}

	static class Compass extends Meta implements CompassMeta {
		private Location lodestone;
		private boolean tracked;

		public void setLodestone(Location lodestone) { this.lodestone = lodestone; }
		public Location getLodestone() { return lodestone; }
		public void setLodestoneTracked(boolean tracked) { this.tracked = tracked; }
		public boolean isLodestoneTracked() { return tracked; }
	}

	static class Skull extends Meta implements SkullMeta {
		private OfflinePlayer owner;

		public boolean setOwningPlayer(OfflinePlayer owner) {
			this.owner = owner;
			return true;
		}

		public OfflinePlayer getOwningPlayer() { return owner; }
	}
}
