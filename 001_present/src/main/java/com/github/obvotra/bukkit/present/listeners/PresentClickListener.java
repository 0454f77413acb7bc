/*
 * Opens a present when a player uses it from the main hand. The present id is read from the held
 * item's meta and looked up in the shared PresentPlugin.presents map. When found, the stored entry
 * and the held item are both removed before the receive GUI opens; if the GUI fails, the items are
 * handed over directly instead. When the id is not in the map, as after Cleanup has removed it,
 * the player is sent the cleanup message. In both cases the event is cancelled so the item's
 * normal use does not also happen.
 */
package com.github.obvotra.bukkit.present.listeners;

import com.github.obvotra.bukkit.present.Constants;
import com.github.obvotra.bukkit.present.Guis;
import com.github.obvotra.bukkit.present.PresentPlugin;
import com.github.obvotra.bukkit.present.PresentUtil;
import com.github.obvotra.bukkit.present.data.Present;
import com.github.obvotra.bukkit.util.ItemMetaUtil;
import com.github.obvotra.bukkit.util.ItemStackUtil;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PresentClickListener implements Listener {

    public static final String PRESENT_CLEANUP_MESSAGE = "present-cleanup-message";

    /**
     * One shared air stack, used to empty the main hand once a present is opened.
     */
    private static final ItemStack AIR = new ItemStack(Material.AIR);

    @EventHandler
    public void onPlayerUse(PlayerInteractEvent event) {
        // Clicks on interactable blocks are left to normal handling, so using a door or chest does
        // not open a present held in hand. The event fires for each hand; the main hand's counts.
        if (event.getHand() != EquipmentSlot.HAND
                || event.getClickedBlock() != null && event.getClickedBlock().getType().isInteractable()) {
            return;
        }
        Player player = event.getPlayer();
        ItemStack presentItemStack = player.getInventory().getItemInMainHand();
        String presentId = getPresent(presentItemStack);
        if (presentId == null) {
            return;
        }
        Present present;
        // Removing the entry and clearing the hand before the GUI opens means a second click
        // cannot open the same present again. presentItemStack still refers to the original item,
        // so the GUI can still read it.
        if ((present = PresentPlugin.presents.get(presentId)) != null) {
            PresentPlugin.presents.remove(presentId);
            player.getInventory().setItemInMainHand(AIR);
            try {
                Guis.presentReceiveGui(presentItemStack, present, player).openGui();
            } catch (Exception e) {
                e.printStackTrace();
                // Fallback when the GUI cannot open: the entry is already gone from the map, so
                // each stored item is given to the player directly and announced, or it would be
                // lost.
                Arrays.stream(present.getItems()).forEach(itemStack -> {
                    ItemStackUtil.givePlayer(player, itemStack);
                    PresentUtil.notifyPlayerOnItemReceived(player, itemStack);
                });
            }
        } else {
            player.sendMessage(PresentPlugin.language.get(PRESENT_CLEANUP_MESSAGE));
        }
        // Reached only when the held item carries a present id; clicks with ordinary items
        // returned earlier without cancelling.
        event.setCancelled(true);
    }

    /**
     * Returns null when the item has no meta or no string stored under Constants.ID_KEY.
     */
    private String getPresent(ItemStack itemInMainHand) {
        ItemMeta itemMeta = itemInMainHand.getItemMeta();
        if (itemMeta != null) {
            String presentId = ItemMetaUtil.getString(itemMeta, Constants.ID_KEY);
            if (presentId != null) {
                return presentId;
            }
        }
        return null;
    }

}
