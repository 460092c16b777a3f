// Stand-in for the Bukkit API: an entity with health (declaration only).
package org.bukkit.entity;

public interface Damageable extends Entity {
}
