// Stand-in for the Bukkit API: a player's inventory (declaration only).
package org.bukkit.inventory;

public interface PlayerInventory {
    int getHeldItemSlot();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);
}
