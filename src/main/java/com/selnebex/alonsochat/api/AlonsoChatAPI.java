package com.selnebex.alonsochat.api;

import com.selnebex.alonsochat.AlonsoChat;
import com.selnebex.alonsochat.others.ChatFormat;

import java.util.Map;

import org.bukkit.entity.Player;

/**
 * Represents the API of AlonsoChat.
 * 
 */
public class AlonsoChatAPI {
	
	/**
	 * Read once when this class is first loaded and never refreshed afterwards.
	 */
	private static AlonsoChat plugin = AlonsoChat.getInstance();
	
	/**
	 * Returns whether the plugin has format system enabled.
	 *
	 * @return <code>true</code> if the format system is enabled, otherwise <code>false</code>
	 */
	public static boolean isFormatEnabled() {
		return plugin.formatEnabled;
	}
	
	/**
	 * Gets the format from a player. Internally this method goes loop in all possible formats
	 * and returns the format if found.
	 * 
	 * <b>You have to check first if format system is enabled. See: {@link AlonsoChatAPI#isFormatEnabled}</b>
	 *
	 * @param player The player
	 * @return The AlonsoChat format path for the player, or <code>null</code> if none matches
	 */
	public static String getFormat(Player player) {
        // The first entry whose permission check passes wins, so the map's iteration order decides
        // which format a player with several permissions gets.
        for(Map.Entry<String,ChatFormat> entry : plugin.formatsMap.entrySet()) {
        	if(entry.getValue().hasPermission(player)) {
        		return entry.getKey();
        	}
        }
        // Also returned when formatsMap is empty.
        return null;
	}
	
	/**
	 * Applies styling to a message.
	 *
	 * @param player The player
	 * @param message The message
	 * @param external Passed on to the plugin's styling
	 * @return The message with styling applied
	 */
	public static String applyStyling(Player player, String message, boolean external) {
		return plugin.applyStyling(player, message, external);
	}
	
	/**
	 * Applies styling to a message.
	 *
	 * @param player The player
	 * @param message The message
	 * @return The message with styling applied
	 */
	public static String applyStyling(Player player, String message) {
		return plugin.applyStyling(player, message);
	}
}
