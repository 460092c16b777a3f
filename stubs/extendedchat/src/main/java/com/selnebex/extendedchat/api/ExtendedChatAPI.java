// Stand-in for the ExtendedChat plug-in: each player's data, made on first request.
package com.selnebex.extendedchat.api;

import com.selnebex.extendedchat.others.PlayerData;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

public final class ExtendedChatAPI {
    private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();

    private ExtendedChatAPI() {
    }

    public static PlayerData getPlayerData(Player player) {
        return PLAYER_DATA.computeIfAbsent(player.getUniqueId(), uuid -> new PlayerData());
    }
}
