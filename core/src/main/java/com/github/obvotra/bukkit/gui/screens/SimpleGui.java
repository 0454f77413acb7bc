/*
 * Renders a list of cells into a chest inventory that this object holds, and takes click and close
 * events through its package-private click and close methods. The inventory exists only after
 * openGui, so reload, click and getItemStackArray need openGui to have run first, and getInventory
 * gives null until then. Slots past the list all show the one blocked cell, while item cells are
 * left to the player and read back with getItemStackArray.
 */
package com.github.obvotra.bukkit.gui.screens;

import com.github.obvotra.bukkit.gui.Cell;
import com.github.obvotra.bukkit.gui.cells.BlockedCell;
import com.github.obvotra.bukkit.gui.cells.ButtonCell;
import com.github.obvotra.bukkit.gui.cells.ItemCell;
import com.github.obvotra.bukkit.util.text.MessageBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * A chest window for one viewer: the cells fill its first slots and the blocked cell the rest.
 * A click on an item cell or on the viewer's own inventory goes through, a click on a button runs
 * its handler, and any other click is cancelled.
 */
public class SimpleGui implements InventoryHolder {

    private static final int MAX_ROWS = 6;

    private final Player viewer;
    private final String title;
    private final List<Cell> cells;
    private final BlockedCell blockedCell;
    private final GuiAction onLoad;
    private final GuiAction onClose;
    private Inventory inventory;
    /**
     * Set by the first close, so onClose runs once for this gui even if close is called again.
     */
    private boolean closed;

    public SimpleGui(Player viewer, String title, List<? extends Cell> cells, BlockedCell blockedCell,
                     GuiAction onLoad, GuiAction onClose) {
        this.viewer = viewer;
        this.title = title;
        this.cells = new ArrayList<>(cells);
        this.blockedCell = blockedCell;
        this.onLoad = onLoad;
        this.onClose = onClose;
    }

    public void openGui() {
        // Rounds the cell count up to whole rows of nine, at least one and at most six: 10 cells
        // give (10 + 8) / 9 = 2 rows, 18 slots; 0 cells give 1 row; 60 cells give 6 rows, so cells
        // past slot 53 are never shown.
        int rows = Math.min(MAX_ROWS, Math.max(1, (cells.size() + 8) / 9));
        inventory = Bukkit.createInventory(this, rows * 9, new MessageBuilder(title).build());
        // Slots are drawn before the window is shown to the viewer, and onLoad runs after both.
        reload();
        viewer.openInventory(inventory);
        onLoad.run(viewer, inventory, this);
    }

    /**
     * Draws every slot again but those of item cells, whose contents are the player's.
     */
    public void reload() {
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            // When the window has more slots than cells, blockedCell must be set, since those
            // slots call getItemStack on it.
            Cell cell = getCell(slot);
            if (!(cell instanceof ItemCell)) {
                inventory.setItem(slot, cell.getItemStack());
            }
        }
    }

    public List<Cell> getCells() {
        return cells;
    }

    /**
     * Returns the contents of the item-cell slots in slot order; the array is as long as the
     * number of item cells that fall inside the window.
     */
    public ItemStack[] getItemStackArray() {
        return IntStream.range(0, inventory.getSize())
                .filter(slot -> getCell(slot) instanceof ItemCell)
                .mapToObj(inventory::getItem)
                .toArray(ItemStack[]::new);
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    private Cell getCell(int slot) {
        // Every slot past the list gets the same BlockedCell instance.
        return slot < cells.size() ? cells.get(slot) : blockedCell;
    }

    void click(InventoryClickEvent e) {
        // Raw slots at or past the window's size are the viewer's own inventory, so those clicks
        // and clicks on item cells are left uncancelled; with 18 slots, raw slot 18 is the first
        // player slot.
        if (e.getRawSlot() >= inventory.getSize() || getCell(e.getRawSlot()) instanceof ItemCell) {
            return;
        }
        // Cancelled before any handler runs; a blocked or other plain cell ends here with the
        // click cancelled.
        e.setCancelled(true);
        if (getCell(e.getRawSlot()) instanceof ButtonCell button) {
            button.onClick(e, (Player) e.getWhoClicked(), this);
        }
    }

    void close(Player player) {
        if (!closed) {
            closed = true;
            onClose.run(player, inventory, this);
        }
    }

    @FunctionalInterface
    public interface GuiAction {
        /**
         * Gets the player, the window's inventory and this gui, so an action can call reload or
         * read the item cells.
         */
        void run(Player player, Inventory inventory, SimpleGui gui);
    }

}
