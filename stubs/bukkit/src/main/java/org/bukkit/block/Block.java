// Stand-in for the Bukkit API: a block (declaration only).
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public interface Block {
    Material getType();

    Location getLocation();

    BlockData getBlockData();

    void setBlockData(BlockData data);

    BlockState getState();
}
