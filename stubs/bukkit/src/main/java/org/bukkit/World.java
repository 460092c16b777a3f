// Stand-in for the Bukkit API: a world, known by its name.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public interface World {
    String getName();

    List<Player> getPlayers();

    Location getSpawnLocation();

    <T extends Entity> T spawn(Location location, Class<T> clazz);

    void spawnParticle(Particle particle, Location location, int count);

    void playEffect(Location location, Effect effect, int data);
}
