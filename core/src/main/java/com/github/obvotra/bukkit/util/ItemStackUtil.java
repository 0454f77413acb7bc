package com.github.obvotra.bukkit.util;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ItemStackUtil {

    private ItemStackUtil() {}

    /**
     * What does not fit in the player's inventory drops at the player's feet, so nothing is lost.
     */
    public static void givePlayer(Player player, ItemStack... itemStacks) {
        // addItem returns only the leftovers, keyed by the argument's index.
        player.getInventory().addItem(itemStacks).values()
                .forEach(itemStack -> player.getWorld().dropItem(player.getLocation(), itemStack));
    }

}
