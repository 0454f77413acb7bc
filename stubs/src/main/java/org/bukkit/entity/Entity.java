// Stand-in for the game server's API.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

/**
 * No physics runs here: entities move only when teleported, and velocity and rotation change
 * nothing.
 */
public class Entity {

    private final UUID uniqueId = UUID.randomUUID();
    private Location location;

    public Entity(Location location) {
        this.location = location.clone();
        getWorld().getEntities().add(this);
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public boolean teleport(Location location) {
        this.location = location.clone();
        return true;
    }

    public void setVelocity(Vector velocity) {
    }

    public void setRotation(float yaw, float pitch) {
    }

    public void remove() {
        getWorld().getEntities().remove(this);
    }
}
