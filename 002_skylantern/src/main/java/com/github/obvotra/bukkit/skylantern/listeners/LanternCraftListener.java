/*
 * Stops players who lack the craft permission from crafting sky lanterns. A recipe result counts
 * as a lantern when it is a player head whose item meta holds the string "sky-lantern" under the
 * plugin's "type" key. For such a craft the event is cancelled and the player is sent the
 * localized denial message.
 */
package com.github.obvotra.bukkit.skylantern.listeners;

import com.github.obvotra.bukkit.skylantern.SkyLanternPlugin;
import com.github.obvotra.bukkit.util.ItemMetaUtil;
import com.github.obvotra.bukkit.util.text.NotificationBuilder;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;

public class LanternCraftListener implements Listener {

    private static final String CRAFT_PERMISSION = "abskylantern.craft";

    /**
     * This is a key into the language table, not the message text itself.
     */
    private static final String PERMISSION_DENIED_MESSAGE = "lantern-craft-permission-denied-message";

    @EventHandler
    public void onItemCraft(CraftItemEvent e) {
        HumanEntity humanEntity = e.getWhoClicked();
        if (humanEntity instanceof Player) {
            Player player = (Player) humanEntity;
            // The cheap material test comes first, so the meta lookup only runs for player heads.
            if (e.getRecipe().getResult().getType().equals(Material.PLAYER_HEAD)) {
                String itemType = ItemMetaUtil.getString(e.getRecipe().getResult().getItemMeta(), new NamespacedKey(SkyLanternPlugin.getInstance(), "type"));
                // A null result means the head carries no type tag and is treated as an ordinary
                // head.
                if (itemType != null && itemType.equals("sky-lantern")) {
                    if (!player.hasPermission(CRAFT_PERMISSION)) {
                        e.setCancelled(true);
                        new NotificationBuilder(player, SkyLanternPlugin.language.get(PERMISSION_DENIED_MESSAGE)).send();
                    }
                }
            }
        }
    }

}
