// Paper API stand-in.
package org.bukkit.event.entity;

import org.bukkit.entity.*;
import org.bukkit.event.Event;

public class EntityPickupItemEvent extends Event {
	private final HumanEntity entity;
	private final Item item;

	/**
	 * Bukkit accepts any LivingEntity, not only humans.
	 */
	public EntityPickupItemEvent(HumanEntity entity, Item item) {
		this.entity = entity;
		this.item = item;
	}

	public HumanEntity getEntity() { return entity; }
	public Item getItem() { return item; }
}
