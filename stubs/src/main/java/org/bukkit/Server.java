// Stand-in for Paper's Server, and the host that loads and runs the plugin.
package org.bukkit;

import java.io.File;
import java.net.*;
import java.util.*;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	public final List<Player> players = new ArrayList<>();
	public final Map<NamespacedKey, Recipe> recipes = new LinkedHashMap<>();
	/** The permissions that plugin.yml declares, each with its default. */
	public final Map<String, Object> permissions = new HashMap<>();
	public final List<JavaPlugin> plugins = new ArrayList<>();
	public final BukkitScheduler scheduler = new BukkitScheduler();
	public final Sender console = new Sender("CONSOLE");
	private final PluginManager pluginManager = new PluginManager();

	public Server() {
		// Each new Server replaces the one Bukkit returns, while Bukkit's own setServer refuses to
		// replace a server already set.
		Bukkit.server = this;
		console.op = true;
	}

	public PluginManager getPluginManager() { return pluginManager; }

	public StandInPlayer addPlayer(String name) {
		StandInPlayer player = new StandInPlayer(name);
		players.add(player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().split("\\s+");
		for (JavaPlugin plugin : plugins) {
			// Only the first word picks the command, through each plugin's getCommand; Bukkit's
			// command map also resolves aliases and plugin-prefixed names.
			PluginCommand command = plugin.getCommand(words[0]);
			if (command != null) {
				return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
			}
		}
		return false;
	}

	/** The console server: loads the plugin jar args[0], runs console lines as commands until "stop". */
	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%6$s%n");
		Server server = new Server();
		URL jar = new File(args[0]).toURI().toURL();
		JavaPlugin plugin = JavaPlugin.load(new URLClassLoader(new URL[] {jar}, Server.class.getClassLoader()), new File("plugins"));
		plugin.onEnable();
		Scanner in = new Scanner(System.in);
		for (String line; in.hasNextLine() && !(line = in.nextLine().trim()).equals("stop"); ) {
			if (!line.isEmpty() && !server.dispatchCommand(server.console, line)) {
				System.out.println("Unknown command: " + line);
			}
			server.console.messages.forEach(System.out::println);
			server.console.messages.clear();
		}
		plugin.onDisable();
	}

	/** The console, and the base of a player: keeps its messages as plain text. */
	public static class Sender implements CommandSender {
		public final List<String> messages = new ArrayList<>();
		public final Map<String, Boolean> permissions = new HashMap<>();
		public boolean op;
		private final String name;

		public Sender(String name) { this.name = name; }
		public String getName() { return name; }
		public void sendMessage(Component message) { messages.add(PlainTextComponentSerializer.plainText().serialize(message)); }

		public boolean hasPermission(String permission) {
			Object def = Bukkit.server.permissions.get(permission) instanceof Map<?, ?> declared ? declared.get("default") : "op";
			// A declared default of not op grants nothing here, where Bukkit grants it to every
			// player who is not op.
			return permissions.getOrDefault(permission, Boolean.TRUE.equals(def) || op && "op".equals(def));
		}
	}

	public static class StandInPlayer extends Sender implements Player {
		public final Set<NamespacedKey> discovered = new HashSet<>();
		public Location location = new Location(0, 64, 0);
		public boolean online = true;
		private final UUID id = UUID.randomUUID();
		private final PlayerInventory inventory = new PlayerInventory(this);
		private InventoryView view;

		public StandInPlayer(String name) { super(name); }
		public UUID getUniqueId() { return id; }
		public boolean isOnline() { return online; }
		public Player getPlayer() { return online ? this : null; }
		public Location getLocation() { return location; }
		public PlayerInventory getInventory() { return inventory; }
		public boolean discoverRecipe(NamespacedKey recipe) { return discovered.add(recipe); }
		public InventoryView openInventory(Inventory top) { return view = new InventoryView(top, this); }
		public InventoryView getOpenInventory() { return view; }
		public void closeInventory() { view = null; }
	}
}
