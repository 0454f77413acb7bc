/*
 * Represents a lantern as a head-wearing entity driven by SkyLanternBehaviour and tracks every
 * live lantern in a static map keyed by UUID. The constructor adds the entity to the map and makes
 * it gravity-free and non-persistent. remove takes it out of the map and clears the light block it
 * last placed. The death listener and destroyAll both go through remove, so map and light cleanup
 * happen on those paths too.
 */
package com.github.obvotra.bukkit.skylantern;

import com.github.obvotra.bukkit.entity.PlayerHeadEntity;
import com.github.obvotra.bukkit.util.VectorMaths;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.plugin.Plugin;

public class SkyLanternEntity extends PlayerHeadEntity {

    private static final Random RANDOM = new Random();

    /**
     * Shared by the listener and the static queries; an entry exists from construction until
     * remove.
     */
    private static Map<UUID, SkyLanternEntity> lanterns = new HashMap<>();

    /**
     * Package-private so the behaviour can read and move it; it starts at the spawn location.
     */
    Location lightLocation;
    /**
     * Current yaw in degrees, which the behaviour keeps adding to.
     */
    float rotation;

    public static void destroyAll() {
        // Copied first because remove deletes from the map, which would break iterating over the
        // map directly.
        Set<SkyLanternEntity> l = new HashSet<>(lanterns.values());
        l.forEach(SkyLanternEntity::remove);
    }

    public SkyLanternEntity(Location location) {
        super(location, SkyLantern.getSkyLanternItem(), new SkyLanternBehaviour());
        lanterns.put(getUniqueId(), this);
        setPersistent(false);
        setRemoveWhenFarAway(true);
        setGravity(false);
        setVelocity(VectorMaths.zeroVector);
        getEquipment().setHelmet(SkyLantern.getSkyLanternItem());
        // Random starting yaw from 0 up to 360 degrees.
        rotation = RANDOM.nextFloat() * 360;
        setRotation(rotation, 0);
        this.lightLocation = location;
    }

    @Override
    public void remove() {
        super.remove();
        // A repeated call finds no entry and leaves the map unchanged.
        lanterns.remove(getUniqueId());
        Block lightBlock = lightLocation.getBlock();
        if (lightBlock.getType().equals(Material.LIGHT)) {
            lightBlock.setType(Material.AIR);
        }
    }

    public static void registerLanternDestroyEvent(Plugin plugin) {
        Listener listener = new Listener() {
            @EventHandler
            public void onEntityDestroy(EntityDeathEvent event) {
                // Deaths of entities that are not in the map are ignored.
                if (lanterns.containsKey(event.getEntity().getUniqueId())) {
                    SkyLanternEntity lantern = lanterns.get(event.getEntity().getUniqueId());
                    lantern.remove();
                }
            }
        };
        Bukkit.getServer().getPluginManager().registerEvents(listener, plugin);
    }

    public static boolean isLanternEntity(Entity ent) {
        return ent != null && lanterns.containsKey(ent.getUniqueId());
    }

    public static int getLanternCount() {
        return lanterns.size();
    }

}
