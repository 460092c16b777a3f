// Stand-in for the Bukkit API: an armor stand (declaration only).
package org.bukkit.entity;

public interface ArmorStand extends LivingEntity {
    void setSmall(boolean small);

    void setBasePlate(boolean basePlate);

    void setVisible(boolean visible);
}
