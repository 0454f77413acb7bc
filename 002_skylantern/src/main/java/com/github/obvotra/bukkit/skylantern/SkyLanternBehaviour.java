/*
 * Drives one lantern entity each tick. It removes the lantern above the configured altitude,
 * checks the block two above for an obstacle, drifts the entity by a Perlin-noise vector, moves a
 * light block along with it and emits flame particles. Each instance keeps its own random noise
 * seeds, tick counter and blocked-tick counter, so one behaviour object belongs to one entity. The
 * static generators have fixed seeds, so their wind field is the same for every lantern.
 */
package com.github.obvotra.bukkit.skylantern;

import com.github.obvotra.bukkit.entity.CustomEntityBehaviour;
import com.github.obvotra.bukkit.util.VectorMaths;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.block.Block;
import org.bukkit.block.data.Levelled;
import org.bukkit.util.Vector;
import org.bukkit.util.noise.PerlinNoiseGenerator;

public class SkyLanternBehaviour extends CustomEntityBehaviour<SkyLanternEntity> {

    private static final String LANTERN_MAX_ALTITUDE = "lantern-max-altitude";

    /**
     * Subtracted from every X step, giving all lanterns a steady drift toward negative X.
     */
    private static final double WIND_INFLUENCE = 0.001;

    /**
     * Compared with the blocked-tick counter using greater-than, so a lantern is dropped on its
     * 62nd blocked tick.
     */
    private static final double RELEASE_TICK_MAX = 60.0;

    private static final double
            HA = 0.02,
            HTA = 0.1,
            VA = 0.02,
            LIFT = 0.005;

    /**
     * Any other material two blocks up counts as a ceiling and stops the lantern rising.
     */
    private static final List<Material> ALLOWED_THROUGH_BLOCKS = Arrays.asList(
            Material.AIR,
            Material.CAVE_AIR,
            Material.LIGHT,
            Material.BARRIER
    );

    /**
     * Fixed seeds make these fields identical for every lantern; they are sampled by position and
     * by the lantern's own tick count.
     */
    private static final PerlinNoiseGenerator
            X_PERLIN = new PerlinNoiseGenerator(0),
            Z_PERLIN = new PerlinNoiseGenerator(1),
            Y_PERLIN = new PerlinNoiseGenerator(2);

    /**
     * Seeded per instance so each lantern wobbles and turns differently.
     */
    private PerlinNoiseGenerator
            xPerlin = new PerlinNoiseGenerator(ThreadLocalRandom.current().nextLong()),
            zPerlin = new PerlinNoiseGenerator(ThreadLocalRandom.current().nextLong()),
            rPerlin = new PerlinNoiseGenerator(ThreadLocalRandom.current().nextLong());

    /**
     * Incremented once per completed move; it is the time axis of the shared noise and paces the
     * particles.
     */
    private long tick;
    /**
     * Counts ticks spent blocked overhead; it is never reset, so blocked ticks add up across the
     * lantern's whole life.
     */
    private long releaseTick;
    private SkyLanternEntity entity;

    public SkyLanternBehaviour(){
        super(1);
        tick = 0;
        releaseTick = 0;
    }

    @Override
    public void onNextTick(SkyLanternEntity entity) {
        if (checkLimits(entity)) {
            return;
        }
        int allowedVerticalMovement = allowedVerticalMovement(entity);
        if (allowedVerticalMovement < 0) {
            return;
        }
        boolean moveUp = allowedVerticalMovement == 1;
        Location l = move(entity, moveUp);
        setLight(entity, l);
        spawnParticles(l);
        tick++;
    }

    private boolean checkLimits(SkyLanternEntity entity) {
        // The configured value is cast to int, so config.yml must hold an integer here.
        if (entity.getLocation().getY() > (int) SkyLanternPlugin.configOptions.get(LANTERN_MAX_ALTITUDE)) {
            entity.remove();
            return true;
        }
        return false;
    }

    /**
     * Returns 1 to rise, 0 to drift sideways only, or -1 once the lantern has been removed and
     * dropped as an item.
     */
    private int allowedVerticalMovement(SkyLanternEntity entity) {
        boolean moveUp = true;
        Location aboveLocation = entity.getLocation().clone().add(0, 2, 0);
        Material aboveMaterial = aboveLocation.getBlock().getType();
        // Blocks above build height are ignored, and cave air, light and barrier blocks are not
        // obstacles. The check looks two blocks up because the lantern head sits above the entity
        // position.
        if (!(aboveLocation.getY() > 320) && aboveMaterial != null && !ALLOWED_THROUGH_BLOCKS.contains(aboveMaterial)) {
            // Example: after 61 blocked ticks releaseTick is 61, so the next blocked tick removes
            // the lantern and drops the item at its position.
            if (releaseTick > RELEASE_TICK_MAX) {
                entity.remove();
                entity.getLocation().getWorld().dropItem(entity.getLocation(), SkyLantern.getSkyLanternItem());
                return -1;
            }
            moveUp = false;
            releaseTick++;
        }
        return moveUp ? 1 : 0;
    }

    private Location move(SkyLanternEntity entity, boolean moveUp) {
        double x = entity.getLocation().getX();
        double y = entity.getLocation().getY();
        double z = entity.getLocation().getZ();
        // X and Z each add the per-lantern field, sampled in space, to the shared field, sampled
        // over time, both scaled by HA. With noise roughly in -1 to 1, each term moves up to about
        // 0.02 blocks per tick. Y is LIFT plus (noise + 1) * VA, which stays between 0.005 and
        // about 0.045, so the lantern never sinks.
        Vector v = new Vector(
                (xPerlin.noise(x * 0.1, y * 0.1, z * 0.1) * HA
                        + X_PERLIN.noise(x * 0.1, z * 0.1, tick * 0.1) * HA
                        - WIND_INFLUENCE),
                LIFT + ((Y_PERLIN.noise(x, z, tick) + 1) * VA),
                (zPerlin.noise(x, y, z) * HA
                        + Z_PERLIN.noise(x * 0.1, z * 0.1, tick * 0.1) * HA)
        );
        if (!moveUp) {
            v.setY(0);
        }
        // Location.add changes and returns the same copied location, which becomes the new
        // position.
        Location l = entity.getLocation().add(v);
        entity.teleport(l);
        // Velocity is cleared so that only the teleport moves the entity between ticks.
        entity.setVelocity(VectorMaths.zeroVector);
        // Yaw accumulates a noise offset sampled by height, so the lantern turns gradually as it
        // climbs.
        entity.rotation += rPerlin.noise(y * 0.1);
        entity.setRotation(entity.rotation, 0f);
        return l;
    }

    private void setLight(SkyLanternEntity entity, Location l) {
        // The light sits one block above the entity position and is moved only when its block
        // coordinates change, so the same block is not rewritten every tick.
        Location newLightLocation = l.clone().add(0, 1, 0);
        if (entity.lightLocation.getBlockX() != newLightLocation.getBlockX()
                || entity.lightLocation.getBlockY() != newLightLocation.getBlockY()
                || entity.lightLocation.getBlockZ() != newLightLocation.getBlockZ()) {
            Block oldBlock = entity.lightLocation.getBlock();
            // Only a light block is cleared, so a block that something else placed there is left
            // intact.
            if (oldBlock.getType().equals(Material.LIGHT)) {
                oldBlock.setType(Material.AIR);
            }
            Block block = newLightLocation.getBlock();
            // A light block is placed only into air, cave air included, never over a real block.
            if (block.getType().isAir()) {
                block.setType(Material.LIGHT);
                // Level 15 is the brightest light, and the data is written back with physics
                // applied.
                Levelled lightData = (Levelled) block.getBlockData();
                lightData.setLevel(15);
                block.setBlockData(lightData, true);
            }
            // The stored spot advances even when no light was placed there; a later cleanup then
            // finds no light block and leaves that block alone.
            entity.lightLocation = newLightLocation;
        }
    }

    private void spawnParticles(Location l) {
        Location particleLocation = l.clone().add(0, 1.3, 0);
        // Every fifth tick one flame appears; with count 0 the offsets 0, 1, 0 act as a direction
        // and 0.03 as its speed, so it rises.
        if (tick % 5 == 0) {
            l.getWorld().spawnParticle(Particle.SMALL_FLAME, particleLocation, 0, 0, 1, 0, 0.03);
        }
    }
}
