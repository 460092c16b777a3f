// Stand-in for the Bukkit API: legacy block data (declaration only).
package org.bukkit.material;

public class MaterialData {
}
