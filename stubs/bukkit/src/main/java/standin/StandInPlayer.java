// Stand-in for a Bukkit server's player: keeps what it receives and prints it as "[<name>] ...".
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.chat.ComponentSerializer;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.permissions.Permission;

public class StandInPlayer implements Player {
    private final StandInServer server;
    private final String name;
    private final UUID uuid;
    private World world;
    private boolean op = false;
    private final Map<String, Boolean> permissions = new HashMap<>();
    private final List<String> received = new ArrayList<>();
    private final Spigot spigot = new Spigot() {
        @Override
        public void sendMessage(BaseComponent... components) {
            receive(ComponentSerializer.toString(components));
        }

        @Override
        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            receive((position == ChatMessageType.ACTION_BAR ? "(action bar) " : "") + ComponentSerializer.toString(components));
        }
    };

    StandInPlayer(StandInServer server, String name, World world) {
        this.server = server;
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.world = world;
    }

    private synchronized void receive(String message) {
        received.add(message);
        server.out.println("[" + name + "] " + message);
    }

    /** Every message this player received so far, in order: plain text, or components as JSON. */
    public synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    /** Sets (true) or denies (false) a permission node on this player. */
    public void setPermission(String node, boolean value) {
        permissions.put(node, value);
    }

    public void setWorld(World world) {
        this.world = world;
    }

    @Override
    public void sendMessage(String message) {
        receive(message);
    }

    @Override
    public Spigot spigot() {
        return spigot;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public Location getLocation() {
        // Always the world's spawn point, unlike Bukkit, where this is where the player stands;
        // teleport throws here, so the position never changes.
        return world.getSpawnLocation();
    }

    @Override
    public boolean isDead() {
        // Fixed, where Bukkit reports the entity's real state; isValid below likewise always
        // answers true.
        return false;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public void setOp(boolean value) {
        op = value;
    }

    @Override
    public boolean hasPlayedBefore() {
        return true;
    }

    @Override
    public boolean isPermissionSet(String node) {
        return permissions.containsKey(node);
    }

    /** A node set on the player first, else the registered permission's default, else op status. */
    @Override
    public boolean hasPermission(String node) {
        // Nodes are matched case-sensitively here, unlike Bukkit, which lower-cases the node
        // before looking it up.
        if (permissions.containsKey(node)) {
            return permissions.get(node);
        }
        Permission permission = server.getPluginManager().getPermission(node);
        return permission != null ? permission.getDefault().getValue(op) : op;
    }

    /** A command when the text starts with '/'; otherwise a chat message that each remaining recipient gets. */
    @Override
    public void chat(String msg) {
        if (msg.startsWith("/")) {
            // Goes straight to the command with no PlayerCommandPreprocessEvent, which a Bukkit
            // server fires first for a command typed in chat.
            performCommand(msg.substring(1));
            return;
        }
        Set<Player> recipients = new LinkedHashSet<>(server.getOnlinePlayers());
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(false, this, msg, recipients);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            String line = String.format(event.getFormat(), getDisplayName(), event.getMessage());
            for (Player recipient : event.getRecipients()) {
                recipient.sendMessage(line);
            }
            server.getConsoleSender().sendMessage(line);
        }
    }

    @Override
    public boolean performCommand(String command) {
        return server.dispatchCommand(this, command);
    }

    @Override
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        // This and the methods below throw, where Bukkit would act on the client, so code run
        // against this server must not reach them.
        throw unsupported();
    }

    @Override
    public void openBook(ItemStack book) {
        throw unsupported();
    }

    @Override
    public PlayerInventory getInventory() {
        throw unsupported();
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        throw unsupported();
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count) {
        throw unsupported();
    }

    @Override
    public void playEffect(Location location, Effect effect, int data) {
        throw unsupported();
    }

    @Override
    public void sendBlockChange(Location location, BlockData data) {
        throw unsupported();
    }

    @Override
    public void sendBlockChange(Location location, Material material, byte data) {
        throw unsupported();
    }

    @Override
    public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
        throw unsupported();
    }

    @Override
    public boolean teleport(Location location) {
        throw unsupported();
    }

    @Override
    public void remove() {
        throw unsupported();
    }

    /** For what this server has no model of: titles, books, inventories, sounds, particles, blocks, movement. */
    private static UnsupportedOperationException unsupported() {
        return new UnsupportedOperationException("Not supported by the stand-in server");
    }
}
