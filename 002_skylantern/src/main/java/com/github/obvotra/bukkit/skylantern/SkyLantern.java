/*
 * Builds the sky lantern item from the configured head texture and the language file's display
 * name, and tags it with a hidden type value. It also registers a paper-and-torch shaped recipe
 * that produces the item. The plugin calls registerSkyLanternItem at startup and again after each
 * config reload, so the item and recipe are static state that is replaced on every call.
 * isSkyLantern reads the same hidden tag back to recognise the item.
 */
package com.github.obvotra.bukkit.skylantern;

import com.github.obvotra.bukkit.itemstack.CustomItemStack;
import com.github.obvotra.bukkit.itemstack.CustomItemStackBuilder;
import com.github.obvotra.bukkit.util.ItemMetaUtil;
import com.github.obvotra.bukkit.util.skull.NonPlayerSkull;

import lombok.Getter;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;

public class SkyLantern {

    public static final String ITEM_NAME = "sky-lantern-item-name";
    private static final String TEXTURE = "sky-lantern-item-texture";
    public static final String NAME = "sky-lantern";
    public static final String ITEM_TYPE = "type";

    /**
     * Null until registerSkyLanternItem has run, then replaced on each call.
     */
    @Getter
    private static CustomItemStack skyLanternItem;

    @Getter
    private static ShapedRecipe recipe;

    /**
     * Must run after the plugin's configOptions and language maps are loaded, since the texture
     * and the display name are read from them here.
     */
    public static void registerSkyLanternItem() {
        skyLanternItem = new CustomItemStackBuilder(
                SkyLanternPlugin.getInstance(),
                new NonPlayerSkull(
                        (String) SkyLanternPlugin.configOptions.get(TEXTURE)
                )
        )
                .displayName(SkyLanternPlugin.language.get(ITEM_NAME))
                .secretString(new NamespacedKey(SkyLanternPlugin.getInstance(), ITEM_TYPE), NAME)
                .build();

        // On a repeat call the previous recipe is removed first, so the rebuilt item does not
        // collide with it under the same key.
        if (recipe != null) {
            Bukkit.getServer().removeRecipe(recipe.getKey());
        }
        recipe = new ShapedRecipe(NamespacedKey.minecraft(NAME), skyLanternItem);
        // Three paper across the top, paper on both sides of the middle row, and a torch centred
        // below; the spaces are empty slots.
        recipe.shape("ppp", "p p", " t ");
        recipe.setIngredient('p', Material.PAPER);
        recipe.setIngredient('t', Material.TORCH);

        Bukkit.getServer().addRecipe(recipe);
    }

    public static boolean isSkyLantern(ItemStack itemStack) {
        String itemType = ItemMetaUtil.getString(
                itemStack.getItemMeta(),
                new NamespacedKey(SkyLanternPlugin.getInstance(), ITEM_TYPE)
        );
        // Items without the tag, or with an empty value, are not lanterns.
        if (itemType == null || itemType.equals(Constants.EMPTY_STRING)) {
            return false;
        }
        return itemType.equals(NAME);
    }

}
