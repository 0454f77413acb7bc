// Stand-in for the game server's API.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class HumanEntity extends Entity {

    private final PlayerInventory inventory = new PlayerInventory();
    private ItemStack cursor;
    private Inventory openInventory;
    private GameMode gameMode = GameMode.SURVIVAL;

    public HumanEntity(Location location) {
        super(location);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public ItemStack getItemOnCursor() {
        return cursor;
    }

    public void setItemOnCursor(ItemStack cursor) {
        this.cursor = cursor;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    /**
     * This is null when no window is open, while Bukkit returns a view, the player's own when
     * nothing else is open.
     */
    public Inventory getOpenInventory() {
        return openInventory;
    }

    public void openInventory(Inventory inventory) {
        closeInventory();
        openInventory = inventory;
    }

    public void closeInventory() {
        if (openInventory != null) {
            Inventory closed = openInventory;
            openInventory = null;
            if (cursor != null) {
                inventory.addItem(cursor);
                cursor = null;
            }
            Bukkit.getServer().getPluginManager().callEvent(new InventoryCloseEvent(this, closed));
        }
    }
}
