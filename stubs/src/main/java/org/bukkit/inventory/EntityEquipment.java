// Stand-in for the game server's API.
package org.bukkit.inventory;

public class EntityEquipment {

    // Nothing draws entities here, so the helmet is not kept.
    public void setHelmet(ItemStack helmet) {
    }
}
