/*
 * Serves this plugin's PlaceholderAPI placeholders under a caller-chosen identifier, registering
 * itself as soon as it is built. Fixed keys return set text or the plugin version, while the
 * restoreall_ and restorehex_ prefixes resolve another placeholder and post-process its result.
 */
package com.selnebex.alonsochat.hooks;

import com.selnebex.alonsochat.AlonsoChat;
import com.selnebex.alonsochat.utils.AlonsoUtils;
import com.selnebex.alonsochat.utils.LocalUtils;

import me.clip.placeholderapi.PlaceholderAPI;
import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;

/**
 * Hook of PlaceholderAPI.
 * 
 */
public class PlaceholderAPIHook extends PlaceholderExpansion {

	private AlonsoChat plugin;
    private String identifier;

    public PlaceholderAPIHook(AlonsoChat plugin, String identifier) {
        this.plugin = plugin;
        this.identifier = identifier;
        LocalUtils.logp("PlaceholderAPI found! Hooking..");
        // Registration happens inside the constructor, so no separate call is needed after
        // construction.
        registerPlaceholders();
    }
    
    @Override
    public String onPlaceholderRequest(Player p, String params) {
        // Without a player nothing resolves; returning null tells PlaceholderAPI the request is
        // unhandled.
        if(p == null) {
            return null;
        }
        
        if(params.equalsIgnoreCase("this_is_not_an_easter_egg")) {
            return AlonsoUtils.first+"You found an easter egg!";
        }
        
        if(params.equalsIgnoreCase("developer")) {
            return "JaneDoe";
        }
        
        if(params.equalsIgnoreCase("version")) {
            return plugin.getDescription().getVersion();
        }
        
        // This prefix test is case-sensitive, unlike the keys above; 11 is the length of both
        // prefixes, so "restoreall_player_name" becomes "%player_name%".
        if(params.startsWith("restoreall_")) {
        	String placeholder = "%"+params.substring(11)+"%";
        	String parsed = PlaceholderAPI.setPlaceholders(p, placeholder);
        	// An unchanged result means nothing resolved it, so the wrapped placeholder is
        	// returned raw; otherwise restoreColorNodesFromString runs with true here and false
        	// for restorehex_.
        	return parsed.equals(placeholder) ? placeholder : LocalUtils.restoreColorNodesFromString(parsed, true);
        }
        
        if(params.startsWith("restorehex_")) {
        	String placeholder = "%"+params.substring(11)+"%";
        	String parsed = PlaceholderAPI.setPlaceholders(p, placeholder);
        	return parsed.equals(placeholder) ? placeholder : LocalUtils.restoreColorNodesFromString(parsed, false);
        }

        return null;
    }
    
    private void registerPlaceholders() {
        this.register();
    }

    @Override
    public String getIdentifier() {
        return this.identifier;
    }

    @Override
    public String getAuthor() {
        return "JaneDoe";
    }

    @Override
    public String getVersion() {
        return plugin.getDescription().getVersion();
    }

    /**
     * Keeps the expansion registered when PlaceholderAPI reloads its expansions.
     */
    @Override
    public boolean persist() {
        return true;
    }
}
