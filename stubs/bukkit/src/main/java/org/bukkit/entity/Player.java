// Stand-in for the Bukkit API: an online player.
package org.bukkit.entity;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.data.BlockData;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends LivingEntity, CommandSender, OfflinePlayer {
    String getDisplayName();

    /** Makes the player say the text: a message, or a command when it starts with '/'. */
    void chat(String msg);

    boolean performCommand(String command);

    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);

    void openBook(ItemStack book);

    PlayerInventory getInventory();

    void playSound(Location location, Sound sound, float volume, float pitch);

    void spawnParticle(Particle particle, Location location, int count);

    void playEffect(Location location, Effect effect, int data);

    void sendBlockChange(Location location, BlockData data);

    void sendBlockChange(Location location, Material material, byte data);

    @Override
    Spigot spigot();

    /** Chat component messages, as Spigot adds them. */
    class Spigot extends CommandSender.Spigot {
        public void sendMessage(ChatMessageType position, BaseComponent component) {
            sendMessage(position, new BaseComponent[] {component});
        }

        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            throw new UnsupportedOperationException("Not supported by this player");
        }
    }
}
