/*
 * Routes inventory clicks and closes to the SimpleGui that holds the inventory and ignores all
 * other inventories.
 */
package com.github.obvotra.bukkit.gui.screens;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;

public class GuiListener implements Listener {

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        // Only inventories whose holder is a SimpleGui are handled here.
        if (e.getInventory().getHolder() instanceof SimpleGui gui) {
            gui.click(e);
        }
    }

    @EventHandler
    public void onClose(InventoryCloseEvent e) {
        if (e.getInventory().getHolder() instanceof SimpleGui gui) {
            // Assumes the one closing is a player.
            gui.close((Player) e.getPlayer());
        }
    }

}
