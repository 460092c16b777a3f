package com.selnebex.alonsochat.others;

import com.selnebex.alonsochat.utils.ItemUtils;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * Dyeable materials and the data needed to create them on legacy versions.
 */
public enum DyeableType {
    BANNER("_BANNER", "BANNER", true),
    BED("_BED", "BED", false),
    CARPET("_CARPET", "CARPET", true),
    CONCRETE("_CONCRETE", "CONCRETE", true),
    CONCRETE_POWDER("_CONCRETE_POWDER", "CONCRETE_POWDER", true),
    DYE("_DYE", "INK_SACK", true),
    GLASS("_STAINED_GLASS", "STAINED_GLASS", true),
    GLASS_PANE("_STAINED_GLASS_PANE", "STAINED_GLASS_PANE", true),
    GLAZED_TERRACOTTA("_GLAZED_TERRACOTTA", "STAINED_CLAY", true),
    SHULKER_BOX("_SHULKER_BOX", "SHULKER_BOX", false),
    TERRACOTTA("_TERRACOTTA", "STAINED_CLAY", true),
    WOOL("_WOOL", "WOOL", true);
    
    /**
     * component is the suffix for flattened material names such as WHITE_WOOL; legacy is the
     * single material used on older versions.
     */
    private final String component, legacy;
    private boolean legacyDyeAllowed;
    
    DyeableType(String component, String legacy, boolean legacyDyeAllowed) {
        this.component = component;
        this.legacy = legacy;
        this.legacyDyeAllowed = legacyDyeAllowed;
    }
    
    /**
     * Generates an ItemStack of this type with the given dye color
     * @param color dye color to apply, white if null
     * @return item of this type with the given color applied, or cobblestone if no material matches
     */
    public ItemStack getItemStack(Color color) {
        color = color==null ? Color.WHITE : color;
        try {
            // Builds names like RED_WOOL; an unknown name throws and falls back to the legacy
            // material.
            return new ItemStack(Material.valueOf(color.name() + component));
        }catch (Throwable ex) {
            try {
                Material mat = Material.valueOf(legacy);
                // On legacy materials the color is applied as durability data, except for types
                // where that is not allowed, which come out as the plain material.
                return legacyDyeAllowed ? ItemUtils.createItem(mat, color.forMaterial(mat), false) : new ItemStack(mat);
            }catch (Throwable ignored) {
                return new ItemStack(Material.COBBLESTONE);
            }
        }
    }
    
    /**
     * Returns a DyeableType based on the given string or default if it isn't registered as enum
     * @param string name of the Dyeable type
     * @param def default Dyeable type
     * @return dyeable type from given string or the default if it isn't registered as enum
     */
    public static DyeableType fromString(String string, DyeableType def) {
        try {
            // Lookup is case-sensitive, and a null or unknown name returns def.
            return valueOf(string);
        }catch (Throwable ex) {
            return def;
        }
    }
    
}
