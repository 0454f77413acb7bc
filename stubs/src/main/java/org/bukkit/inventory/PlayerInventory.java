// Stand-in for the game server's API.
package org.bukkit.inventory;

import org.bukkit.Material;

/**
 * The player's 36 slots; the hand holds slot 0.
 */
public class PlayerInventory extends Inventory {

    public PlayerInventory() {
        super(null, 36, "Inventory");
    }

    public ItemStack getItemInMainHand() {
        // Fixed at slot 0; the server follows the chosen hotbar slot.
        return getItem(0) == null ? new ItemStack(Material.AIR) : getItem(0);
    }

    public void setItemInMainHand(ItemStack item) {
        setItem(0, item);
    }
}
