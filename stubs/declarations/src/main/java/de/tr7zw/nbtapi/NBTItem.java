// Stand-in for NBT-API (compile level: the called members as plain holders): the compound of an item.
package de.tr7zw.nbtapi;

import org.bukkit.inventory.ItemStack;

public class NBTItem extends NBTCompound {
    private final ItemStack item;

    public NBTItem(ItemStack item) {
        this.item = item;
    }

    /**
     * directApply is ignored, and nothing set here reaches the item, unlike NBT-API.
     */
    public NBTItem(ItemStack item, boolean directApply) {
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }
}
