// Stand-in for the game server's API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Item extends Entity {

    private final ItemStack itemStack;

    public Item(Location location, ItemStack itemStack) {
        super(location);
        this.itemStack = new ItemStack(itemStack);
    }

    public ItemStack getItemStack() {
        // Returns the held stack, not a copy as in Bukkit.
        return itemStack;
    }
}
