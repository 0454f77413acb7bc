/*
 * Clickable slot. A click records the window it came from and passes it to the handler, which may
 * then swap this cell for another in that window's cell list.
 */
package com.github.obvotra.bukkit.gui.cells;

import com.github.obvotra.bukkit.gui.Cell;
import com.github.obvotra.bukkit.gui.screens.SimpleGui;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class ButtonCell extends Cell {

    private final ItemStack itemStack;
    private final ClickHandler handler;
    private SimpleGui gui;

    public ButtonCell(ItemStack itemStack, ClickHandler handler) {
        this.itemStack = itemStack;
        this.handler = handler;
    }

    @Override
    public ItemStack getItemStack() {
        return itemStack;
    }

    public void onClick(InventoryClickEvent e, Player player, SimpleGui gui) {
        // Remembered so replace() can find this cell's window; replace() works only after a click.
        this.gui = gui;
        handler.onClick(e, player, this, gui);
    }

    public void replace(Cell cell) {
        // Replaces the first position holding this cell.
        gui.getCells().set(gui.getCells().indexOf(this), cell);
    }

    @FunctionalInterface
    public interface ClickHandler {
        void onClick(InventoryClickEvent e, Player player, ButtonCell button, SimpleGui gui);
    }

}
