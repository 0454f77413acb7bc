// Stand-in for the game server's API.
package org.bukkit.inventory;

public class EntityEquipment {

    private ItemStack helmet;

    public void setHelmet(ItemStack helmet) {
        this.helmet = new ItemStack(helmet);
    }
}
