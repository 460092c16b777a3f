/*
 * Turns URLs in chat components into hoverable, clickable links and resolves PlaceholderAPI and
 * {PLAYER} placeholders in player-specific text. addURL rewrites every match of
 * plugin.regexColorURL. Its hover text is the configured plugin.linkHover lines joined with
 * newlines, with placeholders applied and legacy ampersand codes parsed.
 */
package com.selnebex.alonsochat.utils;

import com.selnebex.alonsochat.AlonsoChat;
import com.selnebex.alonsolib.libraries.adventure.text.Component;
import com.selnebex.alonsolib.libraries.adventure.text.TextReplacementConfig;
import com.selnebex.alonsolib.libraries.adventure.text.event.ClickEvent;
import com.selnebex.alonsolib.libraries.adventure.text.event.HoverEvent;
import com.selnebex.alonsolib.libraries.adventure.text.serializer.legacy.LegacyComponentSerializer;

import java.util.regex.Matcher;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;

public class ComponentUtils {

    private static AlonsoChat plugin = AlonsoChat.getInstance();

    public static Component addURL(Component message, Player player) {
        return message.replaceText(TextReplacementConfig.builder().match(plugin.regexColorURL).replacement((result, builder) -> {
            // The full match can hold more than the link. extractURL pulls out the part matching
            // plugin.regexURL, which becomes both {LINK} and the URL the click opens, while
            // {FULL_LINK} gets the whole match.
            final String fullURL = result.group();
            final String extractedURL = extractURL(fullURL);
            return builder.hoverEvent(HoverEvent.showText(LegacyComponentSerializer.legacyAmpersand().deserialize(setPlaceholders(player, String.join("\n", plugin.linkHover)).replace("{LINK}", extractedURL).replace("{FULL_LINK}", fullURL)))).clickEvent(ClickEvent.openUrl(extractedURL));
        }).build());
    }

    /**
     * PlaceholderAPI runs only when the plugin reports support for it, and {PLAYER} is replaced
     * afterwards in both branches. With colorize set, colour codes are translated after
     * placeholders are resolved, so placeholder output gets coloured too.
     */
    private static String setPlaceholders(Player player, String text, boolean colorize) {
        if(colorize) return LocalUtils.colorize(plugin.getPluginUtils().isPlaceholderApiSupported() ? PlaceholderAPI.setPlaceholders(player, text) : text).replace("{PLAYER}", player.getName());
        else return (plugin.getPluginUtils().isPlaceholderApiSupported() ? PlaceholderAPI.setPlaceholders(player, text) : text).replace("{PLAYER}", player.getName());
    }

    public static String setPlaceholders(Player player, String text) {
        return setPlaceholders(player, text, false);
    }

    private static String extractURL(String string) {
        Matcher matcher = plugin.regexURL.matcher(string);
        if(matcher.find()) return matcher.group();
        // With no match, an empty string is used as-is for the click URL and for {LINK}.
        return "";
    }
}
