// Stand-in for the game server's API.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.ChatColor;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.CommandSender;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * An online player. Messages, sounds and particles sent to it print one line each; the actions at
 * the end are the host's, shared by the console and the tests.
 */
public class Player extends HumanEntity implements CommandSender, OfflinePlayer {

    private final String name;
    private final Map<String, Boolean> permissions = new HashMap<>();
    private final List<String> messages = new ArrayList<>();
    private boolean op;

    public Player(String name, Location location) {
        super(location);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    public boolean isOnline() {
        return true;
    }

    public Player getPlayer() {
        return this;
    }

    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[to " + name + "] " + ChatColor.stripColor(message));
    }

    public List<String> getMessages() {
        return messages;
    }

    public boolean hasPermission(String permission) {
        return permissions.getOrDefault(permission, op);
    }

    public void setPermission(String permission, boolean value) {
        permissions.put(permission, value);
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /**
     * Eye height is fixed at 1.62; the server's varies with pose, such as sneaking.
     */
    public Location getEyeLocation() {
        return getLocation().add(0, 1.62, 0);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        System.out.println("[" + name + " hears] " + sound + " at pitch " + pitch);
    }

    public void spawnParticle(Particle particle, Location location, int count) {
        System.out.println("[" + name + " sees] " + count + " " + particle + " at " + location);
    }

    public boolean performCommand(String commandLine) {
        return Bukkit.getServer().getCommandMap().dispatch(this, commandLine);
    }

    /**
     * A left click on a raw slot: the open window's slots come first, then the player's own. The
     * click event fires; if no plugin cancels it, the cursor and the slot swap their items.
     */
    public void click(int rawSlot) {
        Inventory top = getOpenInventory() != null ? getOpenInventory() : getInventory();
        Inventory clicked = rawSlot < top.getSize() ? top : getInventory();
        int slot = clicked == top ? rawSlot : rawSlot - top.getSize();
        InventoryClickEvent event = new InventoryClickEvent(this, top, rawSlot);
        Bukkit.getServer().getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            ItemStack item = clicked.getItem(slot);
            clicked.setItem(slot, getItemOnCursor());
            setItemOnCursor(item);
        }
    }

    public void interact(Block block, BlockFace face) {
        Action action = block == null ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK;
        // As on the real server, the click is offered to each hand in turn.
        for (EquipmentSlot hand : EquipmentSlot.values()) {
            Bukkit.getServer().getPluginManager().callEvent(new PlayerInteractEvent(this, action, block, face, hand));
        }
    }

    public void craft(NamespacedKey key) {
        CraftItemEvent event = new CraftItemEvent(Bukkit.getServer().getRecipe(key), this);
        Bukkit.getServer().getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            getInventory().addItem(event.getRecipe().getResult());
        }
    }
}
