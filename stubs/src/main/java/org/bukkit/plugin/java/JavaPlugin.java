// Paper API stand-in.
package org.bukkit.plugin.java;

import io.papermc.paper.plugin.configuration.PluginMeta;
import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.logging.Logger;
import org.bukkit.*;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private Map<String, Object> description;
	private ClassLoader loader;
	private File dataFolder;
	private FileConfiguration config;

	/** Host side: creates plugin.yml's main class. */
	@SuppressWarnings("unchecked")
	public static JavaPlugin load(ClassLoader loader, File pluginsFolder) throws ReflectiveOperationException {
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
		plugin.description = description;
		plugin.loader = loader;
		plugin.dataFolder = new File(pluginsFolder, plugin.getName());
		Bukkit.getServer().plugins.add(plugin);
		Bukkit.getServer().permissions.putAll((Map<String, Object>) description.getOrDefault("permissions", Map.of()));
		return plugin;
	}

	public void onEnable() {}
	public void onDisable() {}
	public String getName() { return (String) description.get("name"); }
	public PluginMeta getPluginMeta() { return new PluginMeta(String.valueOf(description.get("version"))); }
	public Server getServer() { return Bukkit.getServer(); }
	/**
	 * This is a plain named logger, without the bracketed plugin-name prefix that Bukkit's plugin
	 * logger adds.
	 */
	public Logger getLogger() { return Logger.getLogger(getName()); }

	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (file.exists()) return;
		file.getParentFile().mkdirs();
		try (InputStream in = loader.getResourceAsStream("config.yml")) {
			Files.copy(in, file.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public FileConfiguration getConfig() {
		if (config == null) reloadConfig();
		return config;
	}

	/**
	 * Unlike Bukkit, which attaches the jar's config.yml as defaults, this reads only the
	 * data-folder file, so keys missing there stay unset.
	 */
	public void reloadConfig() {
		try (Reader in = Files.newBufferedReader(new File(dataFolder, "config.yml").toPath())) {
			Map<?, ?> values = new Yaml().load(in);
			config = new FileConfiguration(values != null ? values : Map.of());
		} catch (IOException e) {
			config = new FileConfiguration(Map.of());
		}
	}

	public PluginCommand getCommand(String name) {
		Map<?, ?> declared = (Map<?, ?>) description.getOrDefault("commands", Map.of());
		return declared.containsKey(name) ? commands.computeIfAbsent(name, PluginCommand::new) : null;
	}
}
