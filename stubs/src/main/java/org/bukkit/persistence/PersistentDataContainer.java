// Paper API stand-in.
package org.bukkit.persistence;

import java.util.*;
import org.bukkit.NamespacedKey;

public class PersistentDataContainer {
	private final Map<NamespacedKey, Object> values = new HashMap<>();

	public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) { values.put(key, value); }

	public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) {
		// A stored value of another type gives null here, where Bukkit throws
		// IllegalArgumentException.
		return type.getComplexType().isInstance(values.get(key)) ? type.getComplexType().cast(values.get(key)) : null;
	}

	public <P, C> boolean has(NamespacedKey key, PersistentDataType<P, C> type) { return get(key, type) != null; }

	public PersistentDataContainer copy() {
		PersistentDataContainer copy = new PersistentDataContainer();
		copy.values.putAll(values);
		return copy;
	}
}
