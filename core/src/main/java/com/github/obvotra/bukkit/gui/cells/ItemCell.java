/*
 * A slot with no item, made only through newEmptyCell.
 */
package com.github.obvotra.bukkit.gui.cells;

import com.github.obvotra.bukkit.gui.Cell;

import org.bukkit.inventory.ItemStack;

public class ItemCell extends Cell {

    private ItemCell() {}

    public static ItemCell newEmptyCell() {
        return new ItemCell();
    }

    @Override
    public ItemStack getItemStack() {
        // Null means the slot shows nothing.
        return null;
    }

}
