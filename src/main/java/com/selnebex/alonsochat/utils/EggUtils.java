/*
 * Builds spawn-egg items for an entity type and reads the entity type back from an egg. It handles
 * both servers with one material per entity egg and servers with a single generic egg item. The
 * static block records which API shape exists and caches the legacy SpawnEggMeta getter and setter
 * as reflected methods, so createEgg and getEntityType only branch on the flags. Reflection
 * failures are swallowed, and a stack trace is printed only in debug mode.
 */
package com.selnebex.alonsochat.utils;

import com.selnebex.alonsochat.AlonsoChat;

import java.lang.reflect.Method;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SpawnEggMeta;

public class EggUtils {

    private static boolean newSpawnEggMaterialSupport = false, oldSpawnSetEggTypeSupport = false, oldSpawnGetEggTypeSupport = false;
    /**
     * The methods are called through invoke and stay null when their lookup fails. Each one is
     * used only behind its matching support flag.
     */
    private static Method METHOD_OLD_GET_EGG_TYPE = null, METHOD_OLD_SET_EGG_TYPE = null;

    static {
        try {
            // Referencing this constant throws when Material lacks it, and that failure marks the
            // generic-egg API.
            Material.CREEPER_SPAWN_EGG.name();
            newSpawnEggMaterialSupport = true;
        } catch(Throwable ignored) {
            newSpawnEggMaterialSupport = false;
        }
        try {
            METHOD_OLD_GET_EGG_TYPE = SpawnEggMeta.class.getMethod("getSpawnedType");
            oldSpawnGetEggTypeSupport = true;
        } catch(Throwable ignored) {
            oldSpawnGetEggTypeSupport = false;
        }
        try {
            METHOD_OLD_SET_EGG_TYPE = SpawnEggMeta.class.getMethod("setSpawnedType", EntityType.class);
            oldSpawnSetEggTypeSupport = true;
        } catch(Throwable ignored) {
            oldSpawnSetEggTypeSupport = false;
        }
    }

    public static ItemStack createEgg(EntityType entityType) {
        return createEgg(entityType, 1);
    }

    public static ItemStack createEgg(EntityType entityType, int amount) {
        if(newSpawnEggMaterialSupport) {
            // The material name comes from the entity type, so CREEPER becomes CREEPER_SPAWN_EGG.
            // When that lookup yields null, a plain EGG item is returned instead.
            Material material = LocalUtils.getRealMaterial(entityType.name()+"_SPAWN_EGG");
            return new ItemStack(material == null ? Material.EGG : material, amount);
        }
        // On the legacy path every egg is the same MONSTER_EGG material, and the entity type lives
        // only in the item's meta.
        ItemStack itemStack = new ItemStack(Material.valueOf("MONSTER_EGG"), amount);
        SpawnEggMeta meta = (SpawnEggMeta) itemStack.getItemMeta();
        if(oldSpawnSetEggTypeSupport) {
            try {
                METHOD_OLD_SET_EGG_TYPE.invoke(meta, entityType);
            } catch (Throwable ex) {
                if(AlonsoChat.getInstance().debugMode) {
                    LocalUtils.logp("Error setting entity type using reflections. Following stacktrace is because debug mode is enabled!");
                    ex.printStackTrace();
                }
            }
        }
        // The meta is written back whether or not the reflected setter ran or succeeded.
        itemStack.setItemMeta(meta);
        return itemStack;
    }

    public static EntityType getEntityType(ItemStack itemStack) {
        if(newSpawnEggMaterialSupport) {
            // The suffix is stripped to get the entity name, so ZOMBIE_SPAWN_EGG gives ZOMBIE. Any
            // other material gives null.
            if(itemStack.getType().name().endsWith("_SPAWN_EGG")) return LocalUtils.getRealEntityType(itemStack.getType().name().replace("_SPAWN_EGG", ""), null);
            else return null;
        } else {
            // The instanceof check guards the cast. Items without SpawnEggMeta, or servers without
            // the getter, fall through to null.
            if(oldSpawnGetEggTypeSupport && (itemStack.getItemMeta() instanceof SpawnEggMeta)) {
                SpawnEggMeta meta = (SpawnEggMeta)itemStack.getItemMeta();
                try {
                    return (EntityType)METHOD_OLD_GET_EGG_TYPE.invoke(meta);
                } catch (Throwable ex) {
                    if(AlonsoChat.getInstance().debugMode) {
                        LocalUtils.logp("Error getting entity type using reflections. Following stacktrace is because debug mode is enabled!");
                        ex.printStackTrace();
                    }
                    return null;
                }
            }
        }
        return null;
    }
}
