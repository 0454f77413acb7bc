/*
 * Builds a player-head item stack, sets the given texture on its SkullMeta and stores that meta
 * back on the stack.
 */
package com.github.obvotra.bukkit.util.skull;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class NonPlayerSkull extends ItemStack {

    public NonPlayerSkull(String texture) {
        super(Material.PLAYER_HEAD);
        SkullMeta skullMeta = (SkullMeta) getItemMeta();
        skullMeta.setTexture(texture);
        setItemMeta(skullMeta);
    }

}
