// Stand-in for the Bukkit API: a potion effect (declaration only).
package org.bukkit.potion;

public abstract class PotionEffect {
    public abstract PotionEffectType getType();
}
