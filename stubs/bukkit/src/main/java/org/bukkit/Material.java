// Stand-in for the Bukkit API: item and block types (the names the code and its libraries use).
package org.bukkit;

import org.bukkit.block.data.BlockData;

public enum Material {
    AIR,
    WATER,
    LAVA,
    COBBLESTONE,
    EGG,
    POTION,
    SPLASH_POTION,
    LINGERING_POTION,
    WRITTEN_BOOK,
    CREEPER_SPAWN_EGG,
    NETHERITE_PICKAXE;

    public boolean isSolid() {
        return this == COBBLESTONE;
    }

    /**
     * This throws for every type, unlike Bukkit.
     */
    public BlockData createBlockData() {
        throw new UnsupportedOperationException("The stand-in server has no blocks");
    }
}
