// Stand-in for the game server's API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.EntityEquipment;

public class ArmorStand extends Entity {

    private final EntityEquipment equipment = new EntityEquipment();

    public ArmorStand(Location location) {
        super(location);
    }

    public EntityEquipment getEquipment() {
        return equipment;
    }

    /**
     * These setters store nothing, so no change shows, unlike Bukkit.
     */
    public void setVisible(boolean visible) {
    }

    public void setGravity(boolean gravity) {
    }

    public void setPersistent(boolean persistent) {
    }

    public void setRemoveWhenFarAway(boolean removeWhenFarAway) {
    }
}
