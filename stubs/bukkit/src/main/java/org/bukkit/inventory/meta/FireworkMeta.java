// Stand-in for the Bukkit API: the meta of a firework (declaration only).
package org.bukkit.inventory.meta;

import org.bukkit.FireworkEffect;

public interface FireworkMeta extends ItemMeta {
    void addEffects(Iterable<FireworkEffect> effects);

    void setPower(int power);
}
