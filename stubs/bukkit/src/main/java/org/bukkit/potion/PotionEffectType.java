// Stand-in for the Bukkit API: a potion effect type (declaration only).
package org.bukkit.potion;

public abstract class PotionEffectType {
    public abstract String getName();
}
