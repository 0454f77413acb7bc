// Stand-in for the game server's API.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.ShapedRecipe;

/**
 * It cannot be cancelled here, unlike Bukkit's cancellable event.
 */
public class CraftItemEvent extends Event {

    private final ShapedRecipe recipe;
    private final HumanEntity whoClicked;

    public CraftItemEvent(ShapedRecipe recipe, HumanEntity whoClicked) {
        this.recipe = recipe;
        this.whoClicked = whoClicked;
    }

    public ShapedRecipe getRecipe() {
        return recipe;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }
}
