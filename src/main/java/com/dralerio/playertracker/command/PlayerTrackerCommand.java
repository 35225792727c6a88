/*
 * Handles /playertracker, whose one subcommand is reload, and completes it. The argument is
 * checked before the permission, so any other input gets the usage text even from a sender who may
 * not reload. Every reply comes from the messages section of the config, with the literal as
 * fallback, and is colored through MessageUtil.color.
 */
package com.dralerio.playertracker.command;

import com.dralerio.playertracker.PlayerTracker;
import com.dralerio.playertracker.util.MessageUtil;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class PlayerTrackerCommand implements CommandExecutor, TabCompleter {

	private final PlayerTracker plugin;

	public PlayerTrackerCommand(PlayerTracker plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (args.length == 0 || !args[0].equalsIgnoreCase("reload")) {
			sender.sendMessage(MessageUtil.color(plugin.getConfig().getString("messages.usage", "&cUsage: /playertracker reload")));
			// Returning true even here stops Bukkit from also sending the usage line from
			// plugin.yml.
			return true;
		}

		if (!sender.hasPermission("playertracker.reload")) {
			sender.sendMessage(MessageUtil.color(plugin.getConfig().getString("messages.no-permission", "&cYou don't have permission to use this.")));
			return true;
		}

		plugin.reloadPluginConfig();
		// Read after the reload, so a changed text is already used.
		sender.sendMessage(MessageUtil.color(plugin.getConfig().getString("messages.reloaded", "&aPlayerTracker configuration reloaded.")));
		return true;
	}

	@Override
	public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
		if (args.length == 1 && "reload".startsWith(args[0].toLowerCase()) && sender.hasPermission("playertracker.reload")) {
			return List.of("reload");
		}
		return List.of();
	}
}
