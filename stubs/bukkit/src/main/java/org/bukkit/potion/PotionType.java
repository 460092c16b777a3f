// Stand-in for the Bukkit API: potion types (declaration only).
package org.bukkit.potion;

public enum PotionType {
    AWKWARD
}
