/*
 * Loads the permission node names the plugin checks from the main config, each with a built-in
 * default node. For most options, a value of "none" in any letter case is stored as null.
 * hasPermission treats null as granted, so "none" lifts that check for everyone. The URL and
 * sudo-chat nodes are also registered with the server's plugin manager with a default of FALSE,
 * which grants them to no one, operators included, unless they are assigned. Calling
 * reloadMessages again re-reads every value and retries the registrations.
 */
package com.selnebex.alonsochat.others;

import com.selnebex.alonsochat.utils.AlonsoUtils;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;

public class Permissions {

	private AlonsoUtils.AlonsoPlugin plugin;
	
	public String adminPermission;
	public String staffPermission;
	public String clearChatPermission;
	public String clearChatBypassPermission;
	public String gradientPermission;
	public String colorPermission;
	public String italicPermission;
	public String boldPermission;
	public String hexPermission;
	public String strikethroughPermission;
	public String obfuscatePermission;
	public String underlinePermission;
	public String resetPermission;
	public String urlPermission;
	public String sudoChatPermission;
	public String sudoChatBypassPermission;
	public String sudoChatBypassNotifyPermission;

	public Permissions(AlonsoUtils.AlonsoPlugin plugin) {
		this.plugin = plugin;
		reloadMessages();
	}
	
	public void reloadMessages() {
        FileConfiguration config = plugin.getFiles().getConfig().get();

        // These four always end up as a node name: a missing key takes the default, and "none" is
        // not treated specially.
        adminPermission = config.getString("Permissions.Admin", "alonsochat.admin");
        staffPermission = config.getString("Permissions.Staff", "alonsochat.staff");
        clearChatPermission = config.getString("Permissions.Clear-chat", "alonsochat.staff.clearchat");
        clearChatBypassPermission = config.getString("Permissions.Clear-chat-bypass", "alonsochat.staff.clearchat.bypass");
        gradientPermission = config.getString("Permissions.Gradient", "alonsochat.gradient");
        // Same "none"-to-null mapping as getOptionalPermission, written inline.
        if(gradientPermission.equalsIgnoreCase("none")) gradientPermission = null;

        colorPermission = getOptionalPermission(config, "Permissions.Styling.Color", "alonsochat.styling.color");
        italicPermission = getOptionalPermission(config, "Permissions.Styling.Italic", "alonsochat.styling.italic");
        boldPermission = getOptionalPermission(config, "Permissions.Styling.Bold", "alonsochat.styling.bold");
        hexPermission = getOptionalPermission(config, "Permissions.Styling.Hex-color", "alonsochat.styling.hex");
        obfuscatePermission = getOptionalPermission(config, "Permissions.Styling.Obfuscate", "alonsochat.styling.obfuscate");
        strikethroughPermission = getOptionalPermission(config, "Permissions.Styling.Strikethrough", "alonsochat.styling.strikethrough");
        underlinePermission = getOptionalPermission(config, "Permissions.Styling.Underline", "alonsochat.styling.underline");
        resetPermission = getOptionalPermission(config, "Permissions.Styling.Reset", "alonsochat.styling.reset");
        urlPermission = getOptionalPermission(config, "Permissions.Styling.URL", "alonsochat.styling.url");

        // Among the styling nodes, only the URL node is registered with the server.
        if(urlPermission != null) addPermission(urlPermission, PermissionDefault.FALSE);

        sudoChatPermission = getOptionalPermission(config, "Permissions.Sudo-chat", "alonsochat.staff.sudochat");
        if(sudoChatPermission != null) addPermission(sudoChatPermission, PermissionDefault.FALSE);
        sudoChatBypassPermission = getOptionalPermission(config, "Permissions.Sudo-chat-bypass", "alonsochat.staff.sudochat.bypass");
        if(sudoChatBypassPermission != null) addPermission(sudoChatBypassPermission, PermissionDefault.FALSE);
        sudoChatBypassNotifyPermission = getOptionalPermission(config, "Permissions.Sudo-chat-bypass-notify", "alonsochat.staff.sudochat.bypass.notify");
        if(sudoChatBypassNotifyPermission != null) addPermission(sudoChatBypassNotifyPermission, PermissionDefault.FALSE);
	}

	private String getOptionalPermission(FileConfiguration config, String path, String defaultPermission) {
		String perm = config.getString(path, defaultPermission);
		// For example, "None" gives null, a missing key gives defaultPermission such as
		// "alonsochat.styling.bold", and "my.bold" is returned unchanged.
		return (perm.equalsIgnoreCase("none") ? null : perm);
	}

	/**
	 * Verifies if the permission is null or the player has that permission
	 * @return Returns true if permission is null or player has permission
	 */
	public boolean hasPermission(Player player, String permission) {
		// A null node grants access without consulting the player, so player.hasPermission is
		// never called with null.
		return permission == null || player.hasPermission(permission);
	}

	public void addPermission(String permission, PermissionDefault permissionDefault) {
		try {
			// Bukkit throws IllegalArgumentException when a node with that name is already
			// registered, as happens on a second reloadMessages call; the exception is ignored so
			// that reloading does not fail.
			Bukkit.getServer().getPluginManager().addPermission(new Permission(permission, permissionDefault));
		}catch(IllegalArgumentException ignored) { }
	}
	
}
