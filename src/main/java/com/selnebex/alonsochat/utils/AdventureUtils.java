/*
 * Keeps one lazily created Adventure audience provider, bound to the plugin instance, and hands
 * out per-player and per-sender audiences from it. createAudience or getAudience must run before
 * player or sender are called.
 */
package com.selnebex.alonsochat.utils;

import com.selnebex.alonsochat.AlonsoChat;
import com.selnebex.alonsolib.libraries.adventure.audience.Audience;
import com.selnebex.alonsolib.libraries.adventure.platform.bukkit.BukkitAudiences;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class AdventureUtils {

    private static BukkitAudiences audience = null;

    public static void createAudience() {
        if(audience == null) audience = BukkitAudiences.create(AlonsoChat.getInstance());
    }

    public static BukkitAudiences getAudience() {
        if(audience == null) createAudience();
        return audience;
    }

    public static void stopAudience() {
        if(audience != null) {
            // Closing and then nulling the field lets a later createAudience or getAudience build
            // a new provider.
            audience.close();
            audience = null;
        }
    }

    public static @NotNull Audience player(Player player) {
        return audience.player(player);
    }

    public static @NotNull Audience sender(CommandSender sender) {
        return audience.sender(sender);
    }
}
