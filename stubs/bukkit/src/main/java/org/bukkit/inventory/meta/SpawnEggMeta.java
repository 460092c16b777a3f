// Stand-in for the Bukkit API: the meta of a spawn egg (declaration only).
package org.bukkit.inventory.meta;

public interface SpawnEggMeta extends ItemMeta {
}
