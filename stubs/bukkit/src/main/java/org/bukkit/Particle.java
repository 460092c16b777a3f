// Stand-in for the Bukkit API: particles (declaration only).
package org.bukkit;

public enum Particle {
    BARRIER,
    HEART,
    EXPLOSION_NORMAL,
    VILLAGER_ANGRY,
    SLIME,
    SPELL_WITCH,
    CRIT,
    FLAME
}
