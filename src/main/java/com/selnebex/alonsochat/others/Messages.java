/*
 * Reads the player-facing message texts and help lists from the main config into public fields,
 * passing each one through LocalUtils.colorize so it is ready to send. The constructor fills every
 * field at once. reloadMessages must be called again after the config file is reloaded for changes
 * to show. It also pushes the placeholder hex format into LocalUtils as shared state, so
 * formatting elsewhere picks up the configured value.
 */
package com.selnebex.alonsochat.others;

import com.selnebex.alonsochat.utils.AlonsoUtils;
import com.selnebex.alonsochat.utils.LocalUtils;

import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;

public class Messages {

	private AlonsoUtils.AlonsoPlugin plugin;
	
	public String noPermission;
	public String invalidTarget;
	public String reloaded;
	public String placeholderHexFormat;
	
	public String clearedBy;
	public String clearedByBypass;
	public String clearedByConsole;
	public String clearedByConsoleBypass;

	public String hexInvalidHexColor;
	public String hexClickToColor;

	public String chatBypass;
	public String chatBypassNotify;
	public String chatSuccess;
	public String chatNoCommand;
	public String chatBypassCommandNotify;
	public String consoleChatFormat;

	public List<String> adminHelpList;
	public List<String> staffHelpList;
	public List<String> userHelpList;
	
	public Messages(AlonsoUtils.AlonsoPlugin plugin) {
		this.plugin = plugin;
		reloadMessages();
	}
	
	public void reloadMessages() {
        FileConfiguration config = plugin.getFiles().getConfig().get();
        // These three and the Clear-chat texts have no fallback, unlike the entries further down
        // that supply a default when the key is absent.
        noPermission = LocalUtils.colorize(config.getString("Messages.No-permission"));
        invalidTarget = LocalUtils.colorize(config.getString("Messages.Invalid-player"));
        reloaded = LocalUtils.colorize(config.getString("Messages.Reloaded"));

        placeholderHexFormat = LocalUtils.colorize(config.getString("Options.Placeholders.Hex-format", "&{COLOR}"));
        // Must run after the value is read so that LocalUtils formats hex placeholders with the
        // current setting; when nothing is configured, "&{COLOR}" is used.
        LocalUtils.setPlaceholderHexFormat(placeholderHexFormat);

        clearedBy = LocalUtils.colorize(config.getString("Messages.Clear-chat.Cleared-by"));
        clearedByBypass = LocalUtils.colorize(config.getString("Messages.Clear-chat.Cleared-by-bypass"));
        clearedByConsole = LocalUtils.colorize(config.getString("Messages.Clear-chat.Cleared-by-console"));
        clearedByConsoleBypass = LocalUtils.colorize(config.getString("Messages.Clear-chat.Cleared-by-console-bypass"));

        hexInvalidHexColor = LocalUtils.colorize(config.getString("Messages.Hex.Invalid-color", "&cAt least one of the color is not a valid color!"));
        // Kept uncolorized, so its '&' codes stay exactly as written in the config.
        hexClickToColor = config.getString("Messages.Hex.Click", "&7(Click to copy/suggest)");

        chatBypass = LocalUtils.colorize(config.getString("Messages.Chat.Bypass", "§cTarget player bypasses this command!"));
        chatBypassNotify = LocalUtils.colorize(config.getString("Messages.Chat.Bypass-notify", "&c☠ &6Someone ({PLAYER}) attempted to make you chat a message&f: {MESSAGE}"));
        chatSuccess = LocalUtils.colorize(config.getString("Messages.Chat.Success", "&cPlayer {PLAYER} will send your message!"));
        chatNoCommand = LocalUtils.colorize(config.getString("Messages.Chat.No-command", "&cFor security reasons you cannot execute commands for players!"));
        chatBypassCommandNotify = LocalUtils.colorize(config.getString("Messages.Chat.No-command-notify", "&c☠ &6Someone ({PLAYER}) attempted to make you use a command&f: {COMMAND}"));
        consoleChatFormat = LocalUtils.colorize(config.getString("Options.Chat.Console-chat.Format", "{PLAYER}: {MESSAGE}"));

        // getStringList yields an empty list for a missing key, so an absent help section gives no
        // lines rather than a null field.
        adminHelpList = LocalUtils.colorize(config.getStringList("Messages.Help.Admin"));
		staffHelpList = LocalUtils.colorize(config.getStringList("Messages.Help.Staff"));
		userHelpList = LocalUtils.colorize(config.getStringList("Messages.Help.User"));
	}
	
}
