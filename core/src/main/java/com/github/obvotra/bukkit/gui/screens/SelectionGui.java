/*
 * Window whose buttons stand for values. A click on a SelectionButtonCell calls select, which
 * passes the event, player, cell, window and chosen value to one handler.
 */
package com.github.obvotra.bukkit.gui.screens;

import com.github.obvotra.bukkit.gui.Cell;
import com.github.obvotra.bukkit.gui.cells.BlockedCell;
import com.github.obvotra.bukkit.gui.cells.SelectionButtonCell;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;

public class SelectionGui<T> extends SimpleGui {

    private final SelectionHandler<T> onSelection;

    public SelectionGui(Player viewer, String title, List<? extends Cell> cells, BlockedCell blockedCell,
                        SelectionHandler<T> onSelection) {
        // Both handlers passed to SimpleGui are no-ops, so all behaviour comes from the selection
        // handler.
        super(viewer, title, cells, blockedCell, (player, inventory, gui) -> {}, (player, inventory, gui) -> {});
        this.onSelection = onSelection;
    }

    public void select(InventoryClickEvent e, Player player, SelectionButtonCell<T> cell) {
        // The value is read from the clicked cell, so handlers get it without casting.
        onSelection.onSelection(e, player, cell, this, cell.getValue());
    }

    @FunctionalInterface
    public interface SelectionHandler<T> {
        void onSelection(InventoryClickEvent e, Player player, SelectionButtonCell<T> cell, SelectionGui<T> gui, T selected);
    }

}
