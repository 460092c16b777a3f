// Stand-in for the Bukkit API: a living entity.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.Block;

public interface LivingEntity extends Entity, Damageable {
    Block getTargetBlock(Set<Material> transparent, int maxDistance);
}
