package com.selnebex.alonsochat.commands;

import com.selnebex.alonsochat.AlonsoChat;
import com.selnebex.alonsochat.others.Messages;
import com.selnebex.alonsochat.others.Permissions;
import com.selnebex.alonsochat.utils.AdventureUtils;
import com.selnebex.alonsochat.utils.GradientUtils;
import com.selnebex.alonsochat.utils.LocalUtils;
import com.selnebex.alonsolib.libraries.adventure.text.Component;
import com.selnebex.alonsolib.libraries.adventure.text.event.ClickEvent;
import com.selnebex.alonsolib.libraries.adventure.text.serializer.legacy.LegacyComponentSerializer;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Main command of the plugin with its subcommands: help, reload, clearchat, chat and gradient.
 */
public class MainCommand extends Command {

	private AlonsoChat plugin;

	/**
	 * The name and aliases come from config.yml rather than plugin.yml, so the command registers itself in the
	 * server's command map.
	 */
	public MainCommand(AlonsoChat plugin, String name, List<String> aliases, String description) {
		// Bukkit only puts commands from plugin.yml into the command map, so this one is added by
		// hand. The map is read from the server's private "commandMap" field.
		super(name, description, "/" + name, aliases);
		this.plugin = plugin;
		try {
			Field field = Bukkit.getServer().getClass().getDeclaredField("commandMap");
			field.setAccessible(true);
			((CommandMap) field.get(Bukkit.getServer())).register(plugin.getName().toLowerCase(Locale.US), this);
		} catch (Throwable throwable) {
			// Any failure, including a server class without that field, is only logged. The
			// command then stays unregistered and nothing else stops.
			LocalUtils.loge("Couldn't register command '/" + name + "': " + throwable.getMessage());
		}
	}

	/**
	 * Always returns true, so Bukkit never prints its own usage line. Each subcommand answers the
	 * sender itself.
	 */
	@Override
	public boolean execute(CommandSender sender, String label, String[] args) {
		// No arguments and unknown subcommands both show the help. Locale.US keeps the
		// lower-casing from changing letters under locales such as Turkish.
		switch(args.length == 0 ? "help" : args[0].toLowerCase(Locale.US)) {
			case "reload":
				reload(sender);
				break;
			case "clearchat":
				clearChat(sender);
				break;
			case "chat":
				chat(sender, args);
				break;
			case "gradient":
				gradient(sender, args);
				break;
			default:
				help(sender);
				break;
		}
		return true;
	}

	/**
	 * A null permission is granted to everyone.
	 */
	private boolean hasPermission(CommandSender sender, String permission) {
		// On refusal the sender is already told, so callers only return.
		if(permission == null || sender.hasPermission(permission)) return true;
		sender.sendMessage(plugin.messages.noPermission);
		return false;
	}

	/**
	 * Admins (and the console) get the admin list, staff the staff list and everyone else the user list.
	 */
	private void help(CommandSender sender) {
		Permissions permissions = plugin.permissions;
		// Admin is checked before staff, so a sender with both sees the admin list. The console
		// holds every permission and gets the admin list.
		List<String> helpList = sender.hasPermission(permissions.adminPermission) ? plugin.messages.adminHelpList
				: sender.hasPermission(permissions.staffPermission) ? plugin.messages.staffHelpList : plugin.messages.userHelpList;
		helpList.forEach(sender::sendMessage);
	}

	/**
	 * Reads config.yml and formats.yml again from disk and reloads everything that was read from them.
	 */
	private void reload(CommandSender sender) {
		if(!hasPermission(sender, plugin.permissions.adminPermission)) return;
		// The files are read before the reloadMessages calls, which then pick up the new values.
		plugin.getFiles().getConfig().reload();
		plugin.getFiles().getFormats().reload();
		plugin.reloadMessages();
		plugin.messages.reloadMessages();
		plugin.permissions.reloadMessages();
		plugin.chatListener.reloadMessages();
		sender.sendMessage(plugin.messages.reloaded);
	}

	/**
	 * Clears the chat of every online player without the bypass permission, in the configured mode. {PLAYER} is
	 * who cleared it.
	 */
	private void clearChat(CommandSender sender) {
		if(!hasPermission(sender, plugin.permissions.clearChatPermission)) return;
		Messages messages = plugin.messages;
		boolean console = !(sender instanceof Player);
		for(Player player : Bukkit.getOnlinePlayers()) {
			// Bypassers get only the notice, with no blank lines.
			if(player.hasPermission(plugin.permissions.clearChatBypassPermission)) {
				player.sendMessage((console ? messages.clearedByConsoleBypass : messages.clearedByBypass).replace("{PLAYER}", sender.getName()));
				continue;
			}
			switch(plugin.clearChatMode) {
				// The codes run from §0§0 to §6§3. i = 37, for example, gives §2§5. No two of the
				// 100 lines are equal.
				case UNIQUE:
					// Two invisible colour codes make each of the 100 lines different, so clients that stack
					// repeated lines still scroll.
					for(int i = 0; i < 100; i++) {
						player.sendMessage("" + ChatColor.COLOR_CHAR + Integer.toHexString(i / 16) + ChatColor.COLOR_CHAR + Integer.toHexString(i % 16));
					}
					break;
				case LINE_BREAK:
					// A single message of 100 line breaks rather than 100 messages.
					player.sendMessage("\n".repeat(100));
					break;
				default:
					for(int i = 0; i < 100; i++) player.sendMessage("");
					break;
			}
			player.sendMessage((console ? messages.clearedByConsole : messages.clearedBy).replace("{PLAYER}", sender.getName()));
		}
	}

	/**
	 * Makes the target chat the message. Targets with the bypass permission and messages that are commands are
	 * refused, and the target is told when it holds the notify permission.
	 */
	private void chat(CommandSender sender, String[] args) {
		Permissions permissions = plugin.permissions;
		Messages messages = plugin.messages;
		if(!hasPermission(sender, permissions.sudoChatPermission)) return;
		// Usage is "chat <player> <message...>". Fewer than three arguments shows the help.
		if(args.length < 3) {
			help(sender);
			return;
		}
		Player target = Bukkit.getPlayerExact(args[1]);
		if(target == null) {
			sender.sendMessage(messages.invalidTarget.replace("{PLAYER}", args[1]));
			return;
		}
		String message = String.join(" ", Arrays.copyOfRange(args, 2, args.length));
		// Read before the bypass check because both refusal branches use it.
		boolean notify = permissions.hasPermission(target, permissions.sudoChatBypassNotifyPermission);
		// The bypass check comes before the command check, so a bypasser is never told about a
		// command attempt.
		if(permissions.hasPermission(target, permissions.sudoChatBypassPermission)) {
			sender.sendMessage(messages.chatBypass.replace("{PLAYER}", target.getName()));
			if(notify) target.sendMessage(messages.chatBypassNotify.replace("{PLAYER}", sender.getName()).replace("{MESSAGE}", message));
			return;
		}
		// Player.chat runs text that starts with "/" as a command, so such messages are refused.
		if(message.startsWith("/")) {
			sender.sendMessage(messages.chatNoCommand);
			if(notify) target.sendMessage(messages.chatBypassCommandNotify.replace("{PLAYER}", sender.getName()).replace("{COMMAND}", message));
			return;
		}
		target.chat(message);
		sender.sendMessage(messages.chatSuccess.replace("{PLAYER}", target.getName()));
	}

	/**
	 * Shows the text in a gradient between the two colours, followed by the click text that copies the code. The
	 * console gets the code only.
	 */
	private void gradient(CommandSender sender, String[] args) {
		if(!hasPermission(sender, plugin.permissions.gradientPermission)) return;
		// Usage is "gradient <colour> <colour> <text...>". Everything from the fourth argument on
		// is joined with single spaces.
		if(args.length < 4) {
			help(sender);
			return;
		}
		Color first = GradientUtils.getColor(args[1]);
		Color second = GradientUtils.getColor(args[2]);
		// Both colours are checked before any text is built.
		if(first == null || second == null) {
			sender.sendMessage(plugin.messages.hexInvalidHexColor);
			return;
		}
		String gradient = GradientUtils.applyGradient(String.join(" ", Arrays.copyOfRange(args, 3, args.length)), first, second);
		// The console gets the raw code, e.g. "&#FF0000H&#A90055e&#5400AAy" for ff0000, 0000ff and
		// "Hey".
		if(!(sender instanceof Player)) {
			sender.sendMessage(gradient);
			return;
		}
		// The click text comes from the messages and uses '&' codes. Clicking copies the
		// uncoloured code, not the coloured text.
		Component click = LegacyComponentSerializer.legacyAmpersand().deserialize(plugin.messages.hexClickToColor)
				.clickEvent(ClickEvent.copyToClipboard(gradient));
		AdventureUtils.sender(sender).sendMessage(LegacyComponentSerializer.legacySection().deserialize(LocalUtils.colorize(gradient))
				.append(Component.space()).append(click));
	}
}
