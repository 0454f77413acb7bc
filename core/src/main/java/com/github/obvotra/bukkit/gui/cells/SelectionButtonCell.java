/*
 * Button that carries a value and, when clicked, hands it to the selection handler of its window.
 */
package com.github.obvotra.bukkit.gui.cells;

import com.github.obvotra.bukkit.gui.screens.SelectionGui;

import org.bukkit.inventory.ItemStack;

public class SelectionButtonCell<T> extends ButtonCell {

    private final T value;

    public SelectionButtonCell(ItemStack itemStack, T value) {
        // Both casts assume the button sits in a SelectionGui whose value type matches this one.
        super(itemStack, (e, player, button, gui) ->
                ((SelectionGui<T>) gui).select(e, player, (SelectionButtonCell<T>) button));
        this.value = value;
    }

    public T getValue() {
        return value;
    }

}
