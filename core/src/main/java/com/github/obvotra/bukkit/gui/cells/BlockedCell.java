/*
 * A slot filled with a fixed item of the given material, built once here.
 */
package com.github.obvotra.bukkit.gui.cells;

import com.github.obvotra.bukkit.gui.Cell;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class BlockedCell extends Cell {

    private final ItemStack itemStack;

    public BlockedCell(Material material) {
        this.itemStack = new ItemStack(material);
    }

    @Override
    public ItemStack getItemStack() {
        // The same instance is returned on every call.
        return itemStack;
    }

}
