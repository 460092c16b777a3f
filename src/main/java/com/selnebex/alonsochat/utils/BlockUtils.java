/*
 * Probes the server API once, at class load, to pick between the block-data path and the legacy
 * material-data path for slab halves and client-only block updates. It also samples random solid
 * blocks around a player. The two flags set in the static block are read by every
 * version-dependent method, and calling the empty load() is enough to trigger that initialization.
 * getRandomBlocksInView spawns a hidden armor stand, aims it in random directions and keeps the
 * solid blocks its line of sight reaches.
 */
package com.selnebex.alonsochat.utils;

import com.selnebex.alonsochat.others.Materials;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Slab;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.material.Step;

public class BlockUtils {
    private static boolean hasNewStepSupport = false;
    private static boolean hasNewSendBlockChangeBlockDataSupport = false;
    /**
     * These are the blocks the sight ray in getRandomBlocksInView passes through, so liquids and
     * air never end up as targets.
     */
    private static Set<Material> transparentSet = new HashSet<>(Arrays.asList(Material.LAVA, Material.WATER, Material.AIR, Materials.STATIONARY_LAVA.getMaterial(), Materials.STATIONARY_WATER.getMaterial()));

    static {
        try {
            // Slab.setType exists only in the block-data API. If the lookup throws, setSlabHalf
            // falls back to the legacy Step data.
            Slab.class.getMethod("setType", Slab.Type.class);
            hasNewStepSupport = true;
        } catch (Throwable ignored) {
            hasNewStepSupport = false;
        }
        try {
            Player.class.getMethod("sendBlockChange", Location.class, BlockData.class);
            hasNewSendBlockChangeBlockDataSupport = true;
        } catch (Throwable ignored) {
            hasNewSendBlockChangeBlockDataSupport = false;
        }
    }

    public static void load() {}

    /**
     * The block must already be a slab, because the cast to Slab or Step throws otherwise. On the
     * legacy path, state.update() is what writes the changed data back to the world.
     */
    public static void setSlabHalf(Block block, boolean top) {
        if(hasNewStepSupport) {
            Slab slab = (Slab)block.getBlockData();
            slab.setType(top ? Slab.Type.TOP : Slab.Type.BOTTOM);
            block.setBlockData(slab);
        } else {
            BlockState state = block.getState();
            @SuppressWarnings("deprecation") Step step = (Step)state.getData();
            step.setInverted(top);
            state.setData(step);
            state.update();
        }
    }

    public static List<Block> getRandomBlocksInView(Player player, int blocksAmount, int attempts, int range) {
        List<Block> blockList = new ArrayList<>();
        // The stand starts two blocks above the player's feet, and its rays are cast from there.
        ArmorStand armorStand = player.getWorld().spawn(player.getLocation().add(0,2,0), ArmorStand.class);
        armorStand.setSmall(true);
        armorStand.setBasePlate(false);
        armorStand.setVisible(false);
        // The loop runs at least blocksAmount times even when attempts is smaller, and it stops
        // once enough blocks are found. With blocksAmount 5 and attempts 3 it tries up to 5
        // directions, so the list can still come back shorter than blocksAmount.
        for(int i = 0; i < Math.max(attempts, blocksAmount) && blockList.size() < blocksAmount; i++) {
            // getLocation() returns a copy, so the new rotation has to be applied by teleporting
            Location location = armorStand.getLocation();
            // nextInt(361) - 180 gives whole degrees from -180 to 180 inclusive, for both yaw and
            // pitch.
            location.setYaw(ThreadLocalRandom.current().nextInt(361) - 180);
            location.setPitch(ThreadLocalRandom.current().nextInt(361) - 180);
            armorStand.teleport(location);
            Block block = armorStand.getTargetBlock(transparentSet, range);
            // A non-solid result uses up the attempt without adding a block.
            if(block.getType().isSolid()) blockList.add(block);
        }
        // The stand is removed before returning, so no entity is left in the world.
        armorStand.remove();
        return blockList;
    }

    @SuppressWarnings("deprecation")
    public static void sendBlockChange(Player player, Block block, Material material) {
        if(hasNewSendBlockChangeBlockDataSupport) {
            player.sendBlockChange(block.getLocation(), material.createBlockData());
        } else {
            // The legacy overload takes a material plus a data byte, and 0 sends the material's
            // plain variant. Either way only this player's client sees the change.
            player.sendBlockChange(block.getLocation(), material, (byte) 0);
        }
    }

    @SuppressWarnings("deprecation")
    public static void sendBlockChange(Player player, List<Block> blocks, Material material) {
        if(hasNewSendBlockChangeBlockDataSupport) {
            for(Block block : blocks) player.sendBlockChange(block.getLocation(), material.createBlockData());
        } else {
            for(Block block : blocks) player.sendBlockChange(block.getLocation(), material, (byte) 0);
        }
    }
}
