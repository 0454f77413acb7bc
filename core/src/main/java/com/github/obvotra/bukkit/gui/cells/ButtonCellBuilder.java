/*
 * Builds a ButtonCell from an item and an optional click handler.
 */
package com.github.obvotra.bukkit.gui.cells;

import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class ButtonCellBuilder {

    private final ItemStack itemStack;
    /**
     * Clicks do nothing unless onClick is given.
     */
    private ButtonCell.ClickHandler handler = (e, player, button, gui) -> {};

    public ButtonCellBuilder(Plugin plugin, ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    public ButtonCellBuilder onClick(ButtonCell.ClickHandler handler) {
        this.handler = handler;
        return this;
    }

    public ButtonCell build() {
        return new ButtonCell(itemStack, handler);
    }

}
