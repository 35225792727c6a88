/*
 * Bukkit plugin entry point that wires the tracker feature together and owns the two recipe keys
 * it registers. onEnable fills the static instance, creates both keys, writes the default config,
 * starts the TrackerManager, and registers the event listener and the command handler before
 * adding the crafting recipes. The listener reads the keys back through the getters to recognise
 * tracker crafts. onDisable stops the manager, cancels scheduled tasks and removes both recipes,
 * and reloadPluginConfig rebuilds the recipes from freshly loaded config.
 */
package com.dralerio.playertracker;

import com.dralerio.playertracker.command.PlayerTrackerCommand;
import com.dralerio.playertracker.listener.TrackerListener;
import com.dralerio.playertracker.tracker.TrackerItem;
import com.dralerio.playertracker.tracker.TrackerManager;

import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.java.JavaPlugin;

public class PlayerTracker extends JavaPlugin {

	/**
	 * Set at the start of onEnable, so getInstance returns null before the plugin is enabled.
	 */
	private static PlayerTracker instance;
	private TrackerManager trackerManager;
	private NamespacedKey recipeKey;
	private NamespacedKey recipeAltKey;

	public static PlayerTracker getInstance() {
		return instance;
	}

	@Override
	public void onEnable() {
		instance = this;
		// Both keys must exist before registerRecipe runs, because the recipes are built on them
		// and removal and discovery look them up by key.
		recipeKey = new NamespacedKey(this, "player_tracker");
		recipeAltKey = new NamespacedKey(this, "player_tracker_alt");

		// Runs before the manager and recipe setup, which both read config values.
		saveDefaultConfig();

		trackerManager = new TrackerManager(this);
		trackerManager.start();

		getServer().getPluginManager().registerEvents(new TrackerListener(this), this);

		PlayerTrackerCommand cmd = new PlayerTrackerCommand(this);
		// getCommand returns null when the command is not declared in the plugin descriptor, so
		// executor wiring is skipped instead of throwing.
		if (getCommand("playertracker") != null) {
			getCommand("playertracker").setExecutor(cmd);
			getCommand("playertracker").setTabCompleter(cmd);
		}

		registerRecipe();

		getLogger().info("PlayerTracker v" + getPluginMeta().getVersion() + " has been successfully enabled!");
	}

	@Override
	public void onDisable() {
		if (trackerManager != null) {
			trackerManager.stop();
			trackerManager = null;
		}
		// Cancels any tasks this plugin still has scheduled.
		Bukkit.getScheduler().cancelTasks(this);
		if (recipeKey != null) {
			Bukkit.removeRecipe(recipeKey);
		}
		if (recipeAltKey != null) {
			Bukkit.removeRecipe(recipeAltKey);
		}
		getLogger().info("PlayerTracker has been disabled.");
	}

	/**
	 * Reloads config, then re-registers the recipes so a changed shape, ingredients or lifetime
	 * takes effect, and calls start on the manager again.
	 */
	public void reloadPluginConfig() {
		reloadConfig();
		registerRecipe();
		if (trackerManager != null) {
			trackerManager.start();
		}
	}

	public void registerRecipe() {
		// Remove existing recipes first
		if (recipeKey != null) Bukkit.removeRecipe(recipeKey);
		if (recipeAltKey != null) Bukkit.removeRecipe(recipeAltKey);

		// Both recipes are already removed at this point, so disabling the recipe leaves neither
		// one registered.
		if (!getConfig().getBoolean("recipe.enabled", true)) {
			return;
		}

		// The lifetime is baked into the result item at registration time.
		long lifetime = getConfig().getLong("tracker.lifetime-seconds", 1800L);
		ItemStack result = TrackerItem.createTracker(lifetime);

		ShapedRecipe recipe = new ShapedRecipe(recipeKey, result);

		List<String> shape = getConfig().getStringList("recipe.shape");
		// A missing or empty shape list falls back to the built-in three-row layout.
		if (shape.isEmpty()) {
			shape = List.of("DNW", "ECP", "BND");
		}
		recipe.shape(shape.toArray(new String[0]));

		ConfigurationSection ingredientsSec = getConfig().getConfigurationSection("recipe.ingredients");
		if (ingredientsSec != null) {
			// Only the first character of each key is the recipe symbol, so a key "Diamond" binds
			// 'D'; a material name that does not match is logged and that symbol is left without
			// an ingredient.
			for (String key : ingredientsSec.getKeys(false)) {
				if (key.isEmpty()) continue;
				char character = key.charAt(0);
				String matName = ingredientsSec.getString(key);
				if (matName != null) {
					Material mat = Material.matchMaterial(matName);
					if (mat != null) {
						recipe.setIngredient(character, mat);
					} else {
						getLogger().log(Level.WARNING, "Invalid material in recipe configuration: " + matName);
					}
				}
			}
		} else {
			recipe.setIngredient('D', Material.DIAMOND_BLOCK);
			recipe.setIngredient('N', Material.NETHERITE_INGOT);
			recipe.setIngredient('W', Material.WIND_CHARGE);
			recipe.setIngredient('E', Material.ENDER_EYE);
			recipe.setIngredient('C', Material.COMPASS);
			recipe.setIngredient('P', Material.ENDER_PEARL);
			recipe.setIngredient('B', Material.BLAZE_ROD);
		}

		// The alternate recipe ignores config: it has the same ingredients and result, and only
		// its bottom row differs from the default shape ("BDN" versus "BND").
		ShapedRecipe recipeAlt = new ShapedRecipe(recipeAltKey, result);
		recipeAlt.shape("DNW", "ECP", "BDN");
		recipeAlt.setIngredient('D', Material.DIAMOND_BLOCK);
		recipeAlt.setIngredient('N', Material.NETHERITE_INGOT);
		recipeAlt.setIngredient('W', Material.WIND_CHARGE);
		recipeAlt.setIngredient('E', Material.ENDER_EYE);
		recipeAlt.setIngredient('C', Material.COMPASS);
		recipeAlt.setIngredient('P', Material.ENDER_PEARL);
		recipeAlt.setIngredient('B', Material.BLAZE_ROD);

		try {
			// If either addRecipe throws, the error is logged as severe and the discovery loop
			// below is skipped.
			Bukkit.addRecipe(recipe);
			Bukkit.addRecipe(recipeAlt);
			
			// Force discovery for all online players
			for (Player player : Bukkit.getOnlinePlayers()) {
				// Only players online right now are covered here; players who join later get the
				// recipes in TrackerListener.onPlayerJoin.
				player.discoverRecipe(recipeKey);
				player.discoverRecipe(recipeAltKey);
			}
			
			getLogger().info("Registered Player Tracker crafting recipes.");
		} catch (Exception ex) {
			getLogger().log(Level.SEVERE, "Failed to register recipe: " + ex.getMessage(), ex);
		}
	}

	public NamespacedKey getRecipeKey() {
		return recipeKey;
	}

	public NamespacedKey getRecipeAltKey() {
		return recipeAltKey;
	}

	public TrackerManager getTrackerManager() {
		return trackerManager;
	}
}
