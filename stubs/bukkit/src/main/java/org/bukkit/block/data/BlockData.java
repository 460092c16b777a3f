// Stand-in for the Bukkit API: a block's data (declaration only).
package org.bukkit.block.data;

public interface BlockData {
}
