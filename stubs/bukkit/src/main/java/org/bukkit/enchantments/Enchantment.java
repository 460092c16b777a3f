// Stand-in for the Bukkit API: an enchantment (declaration only).
package org.bukkit.enchantments;

public abstract class Enchantment {
    public static final Enchantment LURE = new Enchantment() {
    };
}
