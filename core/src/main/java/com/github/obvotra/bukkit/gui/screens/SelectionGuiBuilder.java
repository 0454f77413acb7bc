/*
 * Collects the settings for a SelectionGui through chained setters, then in build maps each
 * element of the collection to a button cell with the button builder. It hands the buttons, title,
 * blocked cell and selection handler to a new SelectionGui for one viewer.
 */
package com.github.obvotra.bukkit.gui.screens;

import com.github.obvotra.bukkit.gui.cells.BlockedCell;
import com.github.obvotra.bukkit.gui.cells.SelectionButtonCell;

import java.util.List;
import java.util.function.Function;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class SelectionGuiBuilder<T> {

    private String title = "";
    private List<T> collection = List.of();
    private BlockedCell blockedCell;
    private Function<T, SelectionButtonCell<T>> buttonBuilder;
    /**
     * Defaults to a handler that does nothing, so a builder that never calls onSelection still has
     * a handler to pass on.
     */
    private SelectionGui.SelectionHandler<T> onSelection = (e, player, cell, gui, selected) -> {};

    public SelectionGuiBuilder(Plugin plugin) {
    }

    public SelectionGuiBuilder<T> title(String title) {
        this.title = title;
        return this;
    }

    public SelectionGuiBuilder<T> collection(List<T> collection) {
        this.collection = collection;
        return this;
    }

    public SelectionGuiBuilder<T> blockedCell(BlockedCell blockedCell) {
        this.blockedCell = blockedCell;
        return this;
    }

    public SelectionGuiBuilder<T> buttonBuilder(Function<T, SelectionButtonCell<T>> buttonBuilder) {
        this.buttonBuilder = buttonBuilder;
        return this;
    }

    public SelectionGuiBuilder<T> onSelection(SelectionGui.SelectionHandler<T> onSelection) {
        this.onSelection = onSelection;
        return this;
    }

    /**
     * buttonBuilder must be set before this call, because Stream.map rejects a null function even
     * for an empty collection; buttons keep the collection's order, so the first element becomes
     * the first button.
     */
    public SelectionGui<T> build(Player viewer) {
        return new SelectionGui<>(viewer, title, collection.stream().map(buttonBuilder).toList(), blockedCell, onSelection);
    }

}
