/*
 * Base for a GUI slot; each cell supplies the item shown in its slot.
 */
package com.github.obvotra.bukkit.gui;

import org.bukkit.inventory.ItemStack;

public abstract class Cell {

    public abstract ItemStack getItemStack();

}
