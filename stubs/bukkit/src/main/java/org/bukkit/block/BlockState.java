// Stand-in for the Bukkit API: a block's state (declaration only).
package org.bukkit.block;

import org.bukkit.material.MaterialData;

public interface BlockState {
    MaterialData getData();

    void setData(MaterialData data);

    boolean update();
}
