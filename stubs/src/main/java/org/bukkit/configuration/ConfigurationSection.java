// Paper API stand-in.
package org.bukkit.configuration;

import java.util.*;

public class ConfigurationSection {
	private final Map<?, ?> values;

	public ConfigurationSection(Map<?, ?> values) { this.values = values; }

	public Object get(String path) {
		Object value = values;
		for (String part : path.split("\\.")) {
			value = value instanceof Map<?, ?> map ? map.get(part) : null;
		}
		return value;
	}

	public Set<String> getKeys(boolean deep) {
		// deep is ignored; Bukkit with true also lists nested paths.
		return new LinkedHashSet<>(values.keySet().stream().map(String::valueOf).toList());
	}

	public String getString(String path) { return getString(path, null); }

	public String getString(String path, String def) { return Objects.toString(get(path), def); }

	public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean b ? b : def; }
	public long getLong(String path, long def) { return get(path) instanceof Number n ? n.longValue() : def; }

	public List<String> getStringList(String path) {
		return get(path) instanceof List<?> list ? list.stream().map(String::valueOf).toList() : List.of();
	}

	public ConfigurationSection getConfigurationSection(String path) {
		return get(path) instanceof Map<?, ?> map ? new ConfigurationSection(map) : null;
	}
}
