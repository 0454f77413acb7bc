/*
 * Builds a SelectionButtonCell from a base item and a value, adding a display name and lore lines
 * through CustomItemStackBuilder.
 */
package com.github.obvotra.bukkit.gui.cells;

import com.github.obvotra.bukkit.itemstack.CustomItemStackBuilder;
import com.github.obvotra.bukkit.util.text.MessageBuilder;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class SelectionButtonCellBuilder<T> {

    private final Plugin plugin;
    private final T value;
    private final ItemStack itemStack;
    private final List<String> lore = new ArrayList<>();
    /**
     * Stays null unless name() is called, and it is passed on as it is.
     */
    private String name;

    public SelectionButtonCellBuilder(Plugin plugin, T value, ItemStack itemStack) {
        this.plugin = plugin;
        this.value = value;
        this.itemStack = itemStack;
    }

    public SelectionButtonCellBuilder<T> name(String name) {
        this.name = name;
        return this;
    }

    public SelectionButtonCellBuilder<T> lore(MessageBuilder line) {
        // Each line's text is built when it is added, so later changes to that MessageBuilder do
        // not show up. Lines keep the order they were added.
        lore.add(line.build());
        return this;
    }

    public SelectionButtonCell<T> build() {
        // The name and lore are applied to a new item; the value rides on the cell, not on the
        // item.
        return new SelectionButtonCell<>(new CustomItemStackBuilder(plugin, itemStack)
                .displayName(name)
                .lore(lore)
                .build(), value);
    }

}
