/*
 * Plays named visual effects at a location, either for one player or for a whole world. It uses
 * the Particle API when the server has it and otherwise falls back to the legacy Effect enum. The
 * static block decides once which path applies and resolves each legacy Effect by name, so every
 * play method only branches on particlesAvailable. Each play method pairs one Particle constant
 * with its legacy Effect field.
 */
package com.selnebex.alonsochat.utils;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class EffectUtils {

    private static boolean particlesAvailable = false;
    /**
     * Each field stays null when Effect has no constant of that name, and it is read only when
     * particlesAvailable is false.
     */
    private static Effect BARRIER = null, HEART = null, EXPLOSION_NORMAL = null, VILLAGER_ANGRY = null, SLIME = null, SPELL_WITCH = null, CRIT = null, FLAME = null;

    static {
        try {
            // Touching Particle.values() throws when the Particle class is absent, and the catch
            // turns that into the legacy path.
            Particle.values();
            particlesAvailable = true;
        } catch (Throwable ignored) {
            particlesAvailable = false;
        }
        BARRIER = getEffect("BARRIER");
        HEART = getEffect("HEART");
        // The legacy names differ from the particle names: the EXPLOSION_NORMAL particle pairs
        // with the EXPLOSION effect, VILLAGER_ANGRY with VILLAGER_THUNDERCLOUD, and SPELL_WITCH
        // with WITCH_MAGIC.
        EXPLOSION_NORMAL = getEffect("EXPLOSION");
        VILLAGER_ANGRY = getEffect("VILLAGER_THUNDERCLOUD");
        SLIME = getEffect("SLIME");
        SPELL_WITCH = getEffect("WITCH_MAGIC");
        CRIT = getEffect("CRIT");
        FLAME = getEffect("FLAME");
    }

    /**
     * valueOf throws for an unknown name, and any throwable yields defaultEffect, which is null
     * through the one-argument overload.
     */
    private static Effect getEffect(String name, Effect defaultEffect) {
        try {
            return Effect.valueOf(name);
        } catch (Throwable ignored) {
            return defaultEffect;
        }
    }

    private static Effect getEffect(String name) {
        return getEffect(name, null);
    }

    public static void playBarrierEffect(Player player, Location location) {
        // The particle path passes the count as the particle amount, while the legacy path passes
        // it as the effect's data argument.
        if(particlesAvailable) player.spawnParticle(Particle.BARRIER, location, 1);
        else player.playEffect(location, BARRIER, 1);
    }

    public static void playHeartsEffect(Player player, Location location, int amount) {
        if(particlesAvailable) player.spawnParticle(Particle.HEART, location, amount);
        else player.playEffect(location, HEART, amount);
    }

    /**
     * The Player overloads show the effect only to that player, while the World overloads show it
     * to players near the location.
     */
    public static void playHeartsEffect(World world, Location location, int amount) {
        if(particlesAvailable) world.spawnParticle(Particle.HEART, location, amount);
        else world.playEffect(location, HEART, amount);
    }

    public static void playExplosionEffect(World world, Location location, int amount) {
        if(particlesAvailable) world.spawnParticle(Particle.EXPLOSION_NORMAL, location, amount);
        else world.playEffect(location, EXPLOSION_NORMAL, amount);
    }

    public static void playAngryVillagerEffect(World world, Location location, int amount) {
        if(particlesAvailable) world.spawnParticle(Particle.VILLAGER_ANGRY, location, amount);
        else world.playEffect(location, VILLAGER_ANGRY, amount);
    }

    public static void playSlimeWalkEffect(World world, Location location, int amount) {
        if(particlesAvailable) world.spawnParticle(Particle.SLIME, location, amount);
        else world.playEffect(location, SLIME, amount);
    }

    public static void playMagicEffect(World world, Location location, int amount) {
        if(particlesAvailable) world.spawnParticle(Particle.SPELL_WITCH, location, amount);
        else world.playEffect(location, SPELL_WITCH, amount);
    }

    public static void playCriticalEffect(World world, Location location, int amount) {
        if(particlesAvailable) world.spawnParticle(Particle.CRIT, location, amount);
        else world.playEffect(location, CRIT, amount);
    }

    public static void playFlamesEffect(World world, Location location, int amount) {
        if(particlesAvailable) world.spawnParticle(Particle.FLAME, location, amount);
        else world.playEffect(location, FLAME, amount);
    }
}
