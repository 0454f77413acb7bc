// Stand-in for the game server's API.
package org.bukkit.event.player;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;

public class PlayerArmorStandManipulateEvent extends PlayerInteractEntityEvent {

    /**
     * Carries no items or slot, unlike Bukkit.
     */
    public PlayerArmorStandManipulateEvent(Player player, ArmorStand armorStand) {
        super(player, armorStand);
    }
}
