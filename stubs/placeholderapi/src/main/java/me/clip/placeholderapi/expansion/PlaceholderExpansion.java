// Stand-in for the PlaceholderAPI plug-in: an expansion answering %<identifier>_<params>%.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;

public abstract class PlaceholderExpansion {
    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public boolean persist() {
        return false;
    }

    /** The value for the params, or null when this expansion does not know them. */
    public String onPlaceholderRequest(Player player, String params) {
        return null;
    }

    /** Registers this expansion under its identifier; false when one is already registered there. */
    public boolean register() {
        return PlaceholderAPI.registerExpansion(this);
    }
}
