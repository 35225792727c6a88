/*
 * Runs the plugin against org.bukkit.Server, which keeps players, recipes, permissions and a
 * scheduler in memory: each test makes a fresh server, loads the plugin with a temporary plugins
 * folder, enables it and adds Alice and Bob. Events go through the plugin manager and commands
 * through dispatchCommand, and the asserts read back what the server records, such as messages as
 * plain text, registered recipes and pending tasks.
 */
package com.dralerio.playertracker;

import static com.dralerio.playertracker.util.MessageUtil.formatDuration;
import static org.junit.jupiter.api.Assertions.*;

import com.dralerio.playertracker.gui.TrackerGUI;
import com.dralerio.playertracker.tracker.TrackerItem;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.logging.Logger;
import org.bukkit.*;
import org.bukkit.Server.StandInPlayer;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Item;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.inventory.*;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.*;
import org.bukkit.inventory.meta.CompassMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class PlayerTrackerTest {

	@TempDir
	File plugins;
	Server server;
	PlayerTracker plugin;
	StandInPlayer alice, bob;

	@BeforeEach
	void enable() throws Exception {
		// A new Server replaces the one behind Bukkit's static methods, so no players or recipes
		// carry over between tests.
		server = new Server();
		plugin = (PlayerTracker) JavaPlugin.load(getClass().getClassLoader(), plugins);
		plugin.onEnable();
		alice = server.addPlayer("Alice");
		bob = server.addPlayer("Bob");
	}

	void call(Event event) {
		server.getPluginManager().callEvent(event);
	}

	void click(int slot) {
		// Every click is Alice's, on the top inventory of her open view, so a GUI must be open
		// first.
		call(new InventoryClickEvent(alice.getOpenInventory(), alice.getOpenInventory().getTopInventory(), slot));
	}

	void reload(String config) throws Exception {
		// Overwrites the config written on enable, then reloads as the console, which is op.
		Files.writeString(new File(plugins, "PlayerTracker/config.yml").toPath(), config);
		server.dispatchCommand(server.console, "playertracker reload");
	}

	ItemStack expired() {
		ItemStack tracker = TrackerItem.createTracker(60);
		// A duration of -1 gives an expiry already past, which the removal tests need.
		TrackerItem.setTarget(tracker, bob, -1);
		return tracker;
	}

	@Test
	void enableWritesConfigAndRecipesAndDisableRemovesThem() {
		assertTrue(new File(plugins, "PlayerTracker/config.yml").exists());
		assertEquals(Set.of(plugin.getRecipeKey(), plugin.getRecipeAltKey()), server.recipes.keySet());
		plugin.onDisable();
		// onDisable must take both recipes away and leave no scheduled task.
		assertTrue(server.recipes.isEmpty() && server.scheduler.getPendingTasks().isEmpty());
	}

	@Test
	void craftingNeedsThePermission() {
		assertEquals(server.recipes.keySet(), alice.discovered);
		Recipe recipe = server.recipes.get(plugin.getRecipeAltKey());
		CraftingInventory table = new CraftingInventory(recipe);
		call(new PrepareItemCraftEvent(table, List.of(alice)));
		assertTrue(TrackerItem.isTracker(table.getResult()));
		call(new CraftItemEvent(recipe, alice));
		assertEquals(List.of("Player tracker created!"), alice.messages);

		// An explicit false beats the declared default, so the same two events now cancel the
		// craft and clear the result.
		alice.permissions.put("playertracker.craft", false);
		call(new PrepareItemCraftEvent(table, List.of(alice)));
		CraftItemEvent craft = new CraftItemEvent(recipe, alice);
		call(craft);
		assertTrue(craft.isCancelled() && table.getResult().getType() == Material.AIR);
	}

	@Test
	void rightClickOpensTheGuiOrRemovesAnExpiredTracker() {
		call(new PlayerInteractEvent(alice, Action.RIGHT_CLICK_AIR, TrackerItem.createTracker(60), EquipmentSlot.OFF_HAND));
		assertEquals(EquipmentSlot.OFF_HAND, ((TrackerGUI.TrackerHolder) alice.getOpenInventory().getTopInventory().getHolder()).getHand());

		ItemStack old = expired();
		// Held in the main hand so its removal shows there as AIR.
		alice.getInventory().setItemInMainHand(old);
		call(new PlayerInteractEvent(alice, Action.RIGHT_CLICK_BLOCK, old, EquipmentSlot.HAND));
		assertEquals(Material.AIR, alice.getInventory().getItemInMainHand().getType());
		assertEquals(List.of("Your player tracker has expired!"), alice.messages);

		bob.permissions.put("playertracker.use", false);
		call(new PlayerInteractEvent(bob, Action.RIGHT_CLICK_AIR, TrackerItem.createTracker(60), EquipmentSlot.HAND));
		assertEquals(List.of("You don't have permission to use this."), bob.messages);
	}

	@Test
	void theGuiSetsTheChosenTargetAndTurnsPages() {
		alice.getInventory().setItemInMainHand(TrackerItem.createTracker(60));
		// Heads follow the order players were added, so slot 0 is Alice herself and slot 1 is Bob.
		TrackerGUI.open(alice, EquipmentSlot.HAND, 0);
		click(0);
		TrackerGUI.open(alice, EquipmentSlot.HAND, 0);
		// Bob goes offline after the GUI was built, so his head is still in slot 1 when clicked.
		bob.online = false;
		click(1);
		bob.online = true;
		TrackerGUI.open(alice, EquipmentSlot.HAND, 0);
		click(1);
		ItemStack tracker = alice.getInventory().getItemInMainHand();
		assertEquals(bob.getUniqueId(), TrackerItem.getTargetUUID(tracker));
		// The scheduler is never ticked here, so the lodestone was set by the click itself.
		assertEquals(bob.location, ((CompassMeta) tracker.getItemMeta()).getLodestone());
		assertTrue(TrackerItem.getExpiresAt(tracker) > System.currentTimeMillis());
		assertEquals(List.of("You cannot track yourself.", "The tracked player is offline.", "Now tracking Bob!"), alice.messages);

		for (int i = 0; i < 44; i++) server.addPlayer("Player" + i);
		// 46 players give last page (46 - 1) / 45 = 1, so page 9 shows page 1: a head in slot 0
		// only, a back arrow and no next arrow.
		TrackerGUI.open(alice, EquipmentSlot.HAND, 9);
		Inventory page = alice.getOpenInventory().getTopInventory();
		assertTrue(page.getItem(45) != null && page.getItem(1) == null && page.getItem(53) == null);
		click(45);
		assertEquals(Material.ARROW, alice.getOpenInventory().getTopInventory().getItem(53).getType());
	}

	@Test
	void theCompassFollowsItsTarget() throws Exception {
		ItemStack tracker = TrackerItem.createTracker(60);
		TrackerItem.setTarget(tracker, bob, 60);
		alice.getInventory().setItem(5, tracker);
		bob.location = new Location(100, 70, -20);
		// The reload restarts the task at 5 ticks; one pending task means the old one was
		// cancelled.
		reload("tracker:\n  update-interval-ticks: 5\n");
		assertEquals(1, server.scheduler.getPendingTasks().size());
		// The tracker sits in slot 5, not a hand: after 4 ticks the lodestone is not yet Bob's new
		// place, and the fifth tick moves it.
		server.scheduler.tick(4);
		assertNotEquals(bob.location, ((CompassMeta) tracker.getItemMeta()).getLodestone());
		server.scheduler.tick(1);
		assertEquals(bob.location, ((CompassMeta) tracker.getItemMeta()).getLodestone());
	}

	@Test
	void anExpiredTrackerOnTheGroundIsRemovedOnPickup() {
		Item old = new Item(expired());
		EntityPickupItemEvent pickup = new EntityPickupItemEvent(alice, old);
		call(pickup);
		assertTrue(pickup.isCancelled() && old.isDead());
		assertEquals(List.of("Your player tracker has expired!"), alice.messages);
		call(pickup = new EntityPickupItemEvent(alice, new Item(TrackerItem.createTracker(60))));
		assertFalse(pickup.isCancelled());
	}

	@Test
	void reloadCommandAppliesTheChangedConfig() throws Exception {
		// Alice is not op and has no grant, so reload is refused; with no argument she gets the
		// usage text.
		server.dispatchCommand(alice, "playertracker reload");
		server.dispatchCommand(alice, "playertracker");
		assertEquals(List.of("You don't have permission to use this.", "Usage: /playertracker reload"), alice.messages);
		PluginCommand command = plugin.getCommand("playertracker");
		assertEquals(List.of(), command.tabComplete(alice, "", new String[] {"re"}));
		assertEquals(List.of("reload"), command.tabComplete(server.console, "", new String[] {"re"}));

		reload("recipe:\n  enabled: false\n");
		assertTrue(server.recipes.isEmpty());
		assertEquals(List.of("PlayerTracker configuration reloaded."), server.console.messages);
	}

	@Test
	void anEmptyShapeFallsBackAndAnInvalidMaterialIsSkipped() throws Exception {
		List<String> logged = new ArrayList<>();
		Logger logger = plugin.getLogger();
		// The filter returns the result of List.add, which is true, so each record is still logged
		// as it is collected.
		logger.setFilter(record -> logged.add(record.getMessage()));
		reload("recipe:\n  shape: []\n  ingredients:\n    D: NO_SUCH_BLOCK\n    N: NETHERITE_INGOT\n");
		logger.setFilter(null);
		ShapedRecipe recipe = (ShapedRecipe) server.recipes.get(plugin.getRecipeKey());
		assertArrayEquals(new String[] {"DNW", "ECP", "BND"}, recipe.getShape());
		// Only N is mapped, though the fallback shape uses more letters.
		assertEquals(Set.of('N'), recipe.getIngredientMap().keySet());
		assertTrue(logged.contains("Invalid material in recipe configuration: NO_SUCH_BLOCK"));
	}

	@Test
	void aTrackerExpiresAtTheStoredMillisecondAndDurationsLeaveOutZeroParts() {
		ItemStack tracker = TrackerItem.createTracker(60);
		// A duration of 0 already counts as expired at once.
		TrackerItem.setTarget(tracker, bob, 0);
		assertTrue(TrackerItem.isExpired(tracker));
		assertEquals("30m", formatDuration(1800));
		assertEquals("1h 30m", formatDuration(5400));
		// 3725 = 3600 + 120 + 5, so all three parts show.
		assertEquals("1h 2m 5s", formatDuration(3725));
		assertEquals("0s", formatDuration(0));
	}
}
