/*
 * A fluent builder that edits an item's meta and yields the finished ItemStack. It keeps the stack
 * and a separately held meta, and most setters change only the meta. Calls that must act on the
 * stack (unsafe enchantments, glow, durability) first write the meta back, change the stack, then
 * re-read the meta so that earlier edits survive. build() writes the meta back and returns the
 * builder's own stack, so later calls on the builder keep changing that same object.
 */
package com.selnebex.alonsochat.utils;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemBuilder {
    private ItemStack itemStack;
    /**
     * Edits made here reach itemStack only when setItemMeta is called on it.
     */
    private ItemMeta itemMeta;

    public static ItemBuilder createItem(ItemStack itemStack) {
        return new ItemBuilder(itemStack);
    }

    public static ItemBuilder createItem(Material material) {
        return new ItemBuilder(material);
    }

    public static ItemBuilder createItem(Material material, int durability) {
        return new ItemBuilder(material, durability);
    }

    public ItemBuilder(ItemStack itemStack) {
        // The stack is cloned, so edits made through this builder never touch the caller's item.
        this.itemStack = itemStack.clone();
        this.itemMeta = this.itemStack.getItemMeta();
    }

    public ItemBuilder(Material material) {
        this.itemStack = new ItemStack(material);
        this.itemMeta = this.itemStack.getItemMeta();
    }

    public ItemBuilder(Material material, int durability, boolean isDamage) {
        this.itemStack = ItemUtils.createItem(material, durability, isDamage);
        this.itemMeta = this.itemStack.getItemMeta();
    }

    public ItemBuilder(Material material, int durability) {
        this(material, durability, false);
    }

    public ItemBuilder addAllFlags() {
        this.itemMeta.addItemFlags(ItemFlag.values());
        return this;
    }

    public ItemBuilder addItemFlags(ItemFlag... itemFlags) {
        this.itemMeta.addItemFlags(itemFlags);
        return this;
    }

    public ItemBuilder removeItemFlags(ItemFlag... itemFlags) {
        this.itemMeta.removeItemFlags(itemFlags);
        return this;
    }

    public ItemBuilder clearEnchantments() {
        for(Enchantment enchantment : itemMeta.getEnchants().keySet()) this.itemMeta.removeEnchant(enchantment);
        return this;
    }

    public ItemBuilder removeEnchantment(Enchantment enchantment) {
        this.itemMeta.removeEnchant(enchantment);
        return this;
    }

    public ItemBuilder addEnchantment(Enchantment enchantment, int level) {
        // Passing true lets the level exceed the enchantment's normal maximum.
        this.itemMeta.addEnchant(enchantment, level, true);
        return this;
    }

    public ItemBuilder addUnsafeEnchantment(Enchantment enchantment, int level) {
        // Writing the meta back first keeps pending meta edits. Re-reading it afterwards keeps the
        // new enchantment from being overwritten by the stale meta at build().
        this.itemStack.setItemMeta(itemMeta);
        this.itemStack.addUnsafeEnchantment(enchantment, level);
        this.itemMeta = this.itemStack.getItemMeta();
        return this;
    }

    public ItemBuilder glow() {
        // Lure 1 is added only when the item has no enchantments, since existing enchantments
        // already make the item glint.
        if (!this.itemMeta.hasEnchants()) {
            this.itemStack.setItemMeta(itemMeta);
            this.itemStack.addUnsafeEnchantment(Enchantment.LURE, 1);
            this.itemMeta = this.itemStack.getItemMeta();
        }
        return this;
    }

    public ItemBuilder setLore(String... lines) {
        this.itemMeta.setLore(LocalUtils.colorize(Arrays.asList(lines)));
        return this;
    }

    public ItemBuilder setLore(List<String> lines) {
        this.itemMeta.setLore(LocalUtils.colorize(lines));
        return this;
    }

    public ItemBuilder setDisplayName(String displayName) {
        this.itemMeta.setDisplayName(LocalUtils.colorize(displayName));
        return this;
    }

    public ItemBuilder setDurability(int durability) {
        // This uses the same write-back and re-read sequence as addUnsafeEnchantment, because
        // ItemUtils changes the stack rather than the held meta.
        this.itemStack.setItemMeta(itemMeta);
        ItemUtils.setDurability(this.itemStack, durability);
        this.itemMeta = this.itemStack.getItemMeta();
        return this;
    }

    public ItemStack build() {
        // The builder's own stack is returned, not a copy.
        this.itemStack.setItemMeta(itemMeta);
        return itemStack;
    }

    /**
     * This returns void, so it cannot be chained, and it changes only the held meta until build().
     */
    public void setUnbreakable(boolean unbreakable) {
        LocalUtils.setUnbreakable(itemMeta, unbreakable);
    }

    public void setCustomModelData(int customModelData) {
        // The call is skipped silently when hasCustomModelSupport reports that custom model data
        // is unsupported.
        if(AlonsoUtils.PluginUtils.hasCustomModelSupport()) this.itemMeta.setCustomModelData(customModelData);
    }
}
