/*
 * Turns one configured chat-format segment into an Adventure component for a given sender, and
 * optionally a viewer. The constructor normalises the raw text, hover lines and click action once,
 * and processData clears or adjusts the action. Each build call then expands placeholders and
 * {PLAYER}, inserts {MESSAGE} and deserialises with '&' colour codes. It then adds the hover and
 * click events and finally hands the result to addUrl to turn matched links into clickable parts.
 * The two build variants differ only in whether relational placeholders between sender and viewer
 * are applied.
 */
package com.selnebex.alonsochat.others;

import com.selnebex.alonsochat.AlonsoChat;
import com.selnebex.alonsochat.enums.ActionType;
import com.selnebex.alonsochat.utils.LocalUtils;
import com.selnebex.alonsolib.libraries.adventure.text.Component;
import com.selnebex.alonsolib.libraries.adventure.text.TextReplacementConfig;
import com.selnebex.alonsolib.libraries.adventure.text.event.ClickEvent;
import com.selnebex.alonsolib.libraries.adventure.text.event.HoverEvent;
import com.selnebex.alonsolib.libraries.adventure.text.serializer.legacy.LegacyComponentSerializer;

import java.util.List;
import java.util.regex.Matcher;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;

public class ComponentData {
    
    private AlonsoChat plugin;
    
    private String text;
    
    private List<String> hover;
    
    private ActionType actionType;
    
    private String value;
    
    private HoverEvent urlHover;
    
    /**
     * True when the raw text contains {MESSAGE}; build then skips placeholder expansion for this
     * segment.
     */
    private boolean isMessage;
    
    /**
     * Hex colour fixing runs on text, every hover line and the value before anything is stored, so
     * later steps only see the fixed form.
     */
    public ComponentData(AlonsoChat plugin, String text, List<String> hover, ActionType actionType, String value) {
        this.plugin = plugin;
        
        this.text = LocalUtils.fixHexColorCodes(text);
        this.isMessage = text.contains("{MESSAGE}");
        // An empty hover list is stored as null, which is how both build methods know to add no
        // hover event.
        this.hover = hover.isEmpty() ? null : LocalUtils.fixHexColorCodes(hover);
        this.actionType = actionType;
        this.value = value == null ? value : LocalUtils.fixHexColorCodes(value);
        
        urlHover = HoverEvent.showText(LegacyComponentSerializer.legacyAmpersand().deserialize(String.join("\n", plugin.linkHover)));
        
        // Must run last, after actionType and value are both assigned, because it reads and may
        // clear both.
        processData();
    }
    
    /**
     * Keeps actionType and value paired: if either is null both become null, so build never adds a
     * click event with a half-set action. For RUN_COMMAND and SUGGEST_COMMAND a missing leading
     * slash is added, e.g. "spawn" becomes "/spawn"; other action types keep their value
     * unchanged.
     */
    private void processData() {
        if(actionType==null || value==null) {
            actionType = null;
            value = null;
        }else {
            switch(actionType) {
                case RUN_COMMAND:
                case SUGGEST_COMMAND:
                    if(!value.startsWith("/")) {
                        value = "/" + value;
                    }
                break;
            default:
                break;
            }
        }
    }
    
    /**
     * Uses the viewer so relational placeholders between sender and viewer are resolved in text,
     * hover and click value.
     */
    public Component build(Player sender, Player viewer, String message) {
        Component base;
        if(isMessage) {
            // PlaceholderAPI is never run on a segment containing {MESSAGE}; only {PLAYER} and
            // {MESSAGE} are swapped. Placeholder syntax typed by the player is therefore left as
            // written.
            base = LegacyComponentSerializer.legacyAmpersand().deserialize(text.replace("{PLAYER}",sender.getName()).replace("{MESSAGE}",message));
        } else {
            // Placeholders are expanded before {MESSAGE} is inserted, so the player's message
            // itself is not passed through PlaceholderAPI.
            base = LegacyComponentSerializer.legacyAmpersand().deserialize(setPlaceholders(sender,viewer,text).replace("{MESSAGE}",message));
        }
        // Hover lines are joined with newlines into one tooltip, and placeholders are expanded per
        // build.
        if(hover!=null) base = base.hoverEvent(HoverEvent.showText(LegacyComponentSerializer.legacyAmpersand().deserialize(setPlaceholders(sender,viewer,String.join("\n", hover)))));
        if(actionType!=null) {
            switch(actionType) {
                case RUN_COMMAND:
                    base = base.clickEvent(ClickEvent.runCommand(setPlaceholders(sender, viewer, value)));
                    break;
                case SUGGEST_COMMAND:
                    base = base.clickEvent(ClickEvent.suggestCommand(setPlaceholders(sender, viewer, value)));
                    break;
                case OPEN_URL:
                    base = base.clickEvent(ClickEvent.openUrl(setPlaceholders(sender, viewer, value)));
                    break;
                // SUGGEST_CHAT and CHAT reuse the command click events, but their value never
                // received the slash prefix in processData.
                case SUGGEST_CHAT:
                    base = base.clickEvent(ClickEvent.suggestCommand(setPlaceholders(sender, viewer, value)));
                    break;
                case CHAT:
                    base = base.clickEvent(ClickEvent.runCommand(setPlaceholders(sender, viewer, value)));
                    break;
                case COPY_TO_CLIPBOARD:
                    base = base.clickEvent(ClickEvent.copyToClipboard(setPlaceholders(sender, viewer, value)));
                    break;
                default: break;
            }
        }
        // URLs are linked only while URL support is on and for senders holding the URL permission.
        if(plugin!=null && plugin.regexColorURL!=null && plugin.permissions.hasPermission(sender, plugin.permissions.urlPermission)) return addUrl(base,sender,viewer);
        return base;
    }
    
    /**
     * Same steps as the viewer overload but without relational placeholders.
     */
    public Component build(Player sender, String message) {
        Component base;
        if(isMessage) {
            base = LegacyComponentSerializer.legacyAmpersand().deserialize(text.replace("{PLAYER}",sender.getName()).replace("{MESSAGE}",message));
        } else {
            base = LegacyComponentSerializer.legacyAmpersand().deserialize(setPlaceholders(sender,text).replace("{MESSAGE}",message));
        }
        if(hover!=null) base = base.hoverEvent(HoverEvent.showText(LegacyComponentSerializer.legacyAmpersand().deserialize(setPlaceholders(sender,String.join("\n", hover)))));
        if(actionType!=null) {
            switch(actionType) {
                case RUN_COMMAND:
                    base = base.clickEvent(ClickEvent.runCommand(setPlaceholders(sender, value)));
                    break;
                case SUGGEST_COMMAND:
                    base = base.clickEvent(ClickEvent.suggestCommand(setPlaceholders(sender, value)));
                    break;
                case OPEN_URL:
                    base = base.clickEvent(ClickEvent.openUrl(setPlaceholders(sender, value)));
                    break;
                case SUGGEST_CHAT:
                    base = base.clickEvent(ClickEvent.suggestCommand(setPlaceholders(sender, value)));
                    break;
                case CHAT:
                    base = base.clickEvent(ClickEvent.runCommand(setPlaceholders(sender, value)));
                    break;
                case COPY_TO_CLIPBOARD:
                    base = base.clickEvent(ClickEvent.copyToClipboard(setPlaceholders(sender, value)));
                    break;
                default: break;
            }
        }
        if(plugin.regexColorURL!=null && plugin.permissions.hasPermission(sender, plugin.permissions.urlPermission)) return addUrl(base,sender);
        return base;
    }
    
    /**
     * Every match of the coloured-URL pattern keeps its text but gains a hover built from the
     * plugin's link-hover lines and a click that opens the link. In the hover, {LINK} becomes the
     * bare URL and {FULL_LINK} the whole matched text.
     */
    private Component addUrl(Component message, Player sender, Player viewer) {
        return message.replaceText( TextReplacementConfig.builder().match(plugin.regexColorURL).replacement((result, builder)->{
            // The full match may carry colour codes; extractURL pulls out the bare URL used for
            // both {LINK} and the click target.
            String fullURL = result.group(),extractedURL = extractURL(fullURL);
            return builder.hoverEvent(HoverEvent.showText(LegacyComponentSerializer.legacyAmpersand().deserialize(setPlaceholders(sender,viewer,String.join("\n", plugin.linkHover))
                    .replace("{LINK}", extractedURL).replace("{FULL_LINK}", fullURL))))
                    .clickEvent(ClickEvent.openUrl(extractedURL));
        }).build() );
    }
    
    private Component addUrl(Component message, Player sender) {
        return message.replaceText( TextReplacementConfig.builder().match(plugin.regexColorURL).replacement((result, builder)->{
            String fullURL = result.group(),extractedURL = extractURL(fullURL);
            return builder.hoverEvent(HoverEvent.showText(LegacyComponentSerializer.legacyAmpersand().deserialize(setPlaceholders(sender,String.join("\n", plugin.linkHover))
                    .replace("{LINK}", extractedURL).replace("{FULL_LINK}", fullURL))))
                    .clickEvent(ClickEvent.openUrl(extractedURL));
        }).build() );
    }
    
    /**
     * Returns the first match of the plain URL pattern, or an empty string when nothing matches.
     */
    private String extractURL(String string) {
        Matcher matcher = plugin.regexURL.matcher(string);
        if (matcher.find()) {
            return matcher.group();
        }
        return "";
    }
    
    /**
     * Relational placeholders are resolved first, then the sender's own placeholders, and {PLAYER}
     * is replaced last.
     */
    private String setPlaceholders(Player sender, Player viewer, String text, boolean colorize) {
        if(colorize) return LocalUtils.colorize(PlaceholderAPI.setPlaceholders(sender,PlaceholderAPI.setRelationalPlaceholders(sender,viewer,text)).replace("{PLAYER}", sender.getName()));
        return PlaceholderAPI.setPlaceholders(sender,PlaceholderAPI.setRelationalPlaceholders(sender,viewer,text)).replace("{PLAYER}", sender.getName());
    }
    
    private String setPlaceholders(Player sender, String text, boolean colorize) {
        // When PlaceholderAPI support is off, the text is left as is apart from the {PLAYER}
        // replacement.
        if(colorize) return LocalUtils.colorize(plugin.getPluginUtils().isPlaceholderApiSupported() ? PlaceholderAPI.setPlaceholders(sender, text) : text).replace("{PLAYER}", sender.getName());
        return (plugin.getPluginUtils().isPlaceholderApiSupported() ? PlaceholderAPI.setPlaceholders(sender, text) : text).replace("{PLAYER}", sender.getName());
    }
    
    /**
     * Delegates without colourising; the build methods use only these two-form wrappers.
     */
    private String setPlaceholders(Player sender, Player viewer, String text) {
        return setPlaceholders(sender,viewer,text,false);
    }
    
    private String setPlaceholders(Player sender, String text) {
        return setPlaceholders(sender,text,false);
    }

}
