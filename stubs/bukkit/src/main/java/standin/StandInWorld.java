// Stand-in for a Bukkit server's world: a name, and the players in it.
package standin;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

class StandInWorld implements World {
    private final StandInServer server;
    private final String name;

    StandInWorld(StandInServer server, String name) {
        this.server = server;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public List<Player> getPlayers() {
        return server.getOnlinePlayers().stream().filter(player -> player.getWorld() == this).collect(Collectors.toList());
    }

    @Override
    public Location getSpawnLocation() {
        // Fixed at 0, 64, 0, where Bukkit returns the world's own spawn point, which can be
        // changed.
        return new Location(this, 0, 64, 0);
    }

    @Override
    public <T extends Entity> T spawn(Location location, Class<T> clazz) {
        throw new UnsupportedOperationException("The stand-in server has no entities");
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count) {
        throw new UnsupportedOperationException("The stand-in server has no particles");
    }

    @Override
    public void playEffect(Location location, Effect effect, int data) {
        throw new UnsupportedOperationException("The stand-in server has no effects");
    }
}
