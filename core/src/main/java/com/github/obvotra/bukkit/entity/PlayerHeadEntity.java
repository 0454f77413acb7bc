/*
 * Spawns an invisible armor stand wearing a given head and drives it by repeatedly running a
 * behaviour on a scheduler task. The other methods pass straight through to the stand. remove()
 * ends both the task and the stand.
 */
package com.github.obvotra.bukkit.entity;

import com.github.obvotra.bukkit.CorePlugin;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.Vector;

/**
 * A head worn by an invisible armor stand, moved by its behaviour until removed. The calls below
 * go to the stand, so events about the stand find this entity by its id.
 */
public class PlayerHeadEntity {

    private final ArmorStand armorStand;
    private final BukkitTask task;

    public PlayerHeadEntity(Location location, ItemStack head, CustomEntityBehaviour<? extends PlayerHeadEntity> behaviour) {
        armorStand = location.getWorld().spawn(location, ArmorStand.class);
        armorStand.setVisible(false);
        armorStand.getEquipment().setHelmet(head);
        // An unchecked cast so the behaviour can be given this entity; it assumes the behaviour
        // was written for this class or a supertype of it.
        CustomEntityBehaviour<PlayerHeadEntity> ownBehaviour = (CustomEntityBehaviour<PlayerHeadEntity>) behaviour;
        // The first run comes after one period, then every period. The task belongs to the core
        // plugin, not to the calling plugin.
        task = Bukkit.getScheduler().runTaskTimer(CorePlugin.getInstance(), () -> ownBehaviour.onNextTick(this),
                behaviour.getPeriod(), behaviour.getPeriod());
    }

    public UUID getUniqueId() {
        return armorStand.getUniqueId();
    }

    public Location getLocation() {
        return armorStand.getLocation();
    }

    public boolean teleport(Location location) {
        return armorStand.teleport(location);
    }

    public void setVelocity(Vector velocity) {
        armorStand.setVelocity(velocity);
    }

    public void setRotation(float yaw, float pitch) {
        armorStand.setRotation(yaw, pitch);
    }

    public void setGravity(boolean gravity) {
        armorStand.setGravity(gravity);
    }

    public void setPersistent(boolean persistent) {
        armorStand.setPersistent(persistent);
    }

    public void setRemoveWhenFarAway(boolean removeWhenFarAway) {
        armorStand.setRemoveWhenFarAway(removeWhenFarAway);
    }

    public EntityEquipment getEquipment() {
        return armorStand.getEquipment();
    }

    public void remove() {
        // The task is cancelled first so the behaviour does not run again on a removed stand.
        task.cancel();
        armorStand.remove();
    }

}
