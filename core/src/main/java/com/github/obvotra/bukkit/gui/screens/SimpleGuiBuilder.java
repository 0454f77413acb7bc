/*
 * Gathers cells, title, blocked cell and open and close actions through chained calls and passes
 * them to a new SimpleGui for one viewer in build. Cells accumulate in call order across both
 * cells methods, and that order sets their slots.
 */
package com.github.obvotra.bukkit.gui.screens;

import com.github.obvotra.bukkit.gui.Cell;
import com.github.obvotra.bukkit.gui.cells.BlockedCell;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class SimpleGuiBuilder {

    private final List<Cell> cells = new ArrayList<>();
    private String title = "";
    private BlockedCell blockedCell;
    private SimpleGui.GuiAction onLoad = (player, inventory, gui) -> {};
    private SimpleGui.GuiAction onClose = (player, inventory, gui) -> {};

    public SimpleGuiBuilder(Plugin plugin) {
    }

    public SimpleGuiBuilder title(String title) {
        this.title = title;
        return this;
    }

    /**
     * Calls the supplier count times, so each slot gets its own cell instance; a count of zero or
     * less adds nothing.
     */
    public SimpleGuiBuilder cells(Supplier<? extends Cell> supplier, int count) {
        for (int i = 0; i < count; i++) {
            cells.add(supplier.get());
        }
        return this;
    }

    public SimpleGuiBuilder cells(List<? extends Cell> cells) {
        this.cells.addAll(cells);
        return this;
    }

    public SimpleGuiBuilder blockedCell(BlockedCell blockedCell) {
        this.blockedCell = blockedCell;
        return this;
    }

    public SimpleGuiBuilder onLoad(SimpleGui.GuiAction onLoad) {
        this.onLoad = onLoad;
        return this;
    }

    public SimpleGuiBuilder onClose(SimpleGui.GuiAction onClose) {
        this.onClose = onClose;
        return this;
    }

    public SimpleGui build(Player viewer) {
        // SimpleGui copies the cell list, so adding cells to this builder afterwards does not
        // change a gui already built.
        return new SimpleGui(viewer, title, cells, blockedCell, onLoad, onClose);
    }

}
