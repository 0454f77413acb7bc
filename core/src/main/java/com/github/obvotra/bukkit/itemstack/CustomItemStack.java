/*
 * An ItemStack made as a copy of a given stack; CustomItemStackBuilder returns it.
 */
package com.github.obvotra.bukkit.itemstack;

import org.bukkit.inventory.ItemStack;

public class CustomItemStack extends ItemStack {

    public CustomItemStack(ItemStack itemStack) {
        super(itemStack);
    }

}
