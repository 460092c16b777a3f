// Stand-in for the Bukkit API: an item's meta (declaration only).
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

public interface ItemMeta {
    void setDisplayName(String name);

    void setLore(List<String> lore);

    void addItemFlags(ItemFlag... flags);

    void removeItemFlags(ItemFlag... flags);

    boolean hasEnchants();

    Map<Enchantment, Integer> getEnchants();

    boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction);

    boolean removeEnchant(Enchantment enchantment);

    void setUnbreakable(boolean unbreakable);

    void setCustomModelData(Integer data);
}
