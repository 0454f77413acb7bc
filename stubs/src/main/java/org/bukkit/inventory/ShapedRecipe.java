// Stand-in for the game server's API.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe {

    private final NamespacedKey key;
    private final ItemStack result;
    private final Map<Character, Material> ingredients = new HashMap<>();
    private String[] shape;

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.result = new ItemStack(result);
    }

    public ShapedRecipe shape(String... shape) {
        // Stored unchecked; Bukkit rejects shapes outside one to three rows of one to three
        // characters.
        this.shape = shape;
        return this;
    }

    public ShapedRecipe setIngredient(char key, Material ingredient) {
        ingredients.put(key, ingredient);
        return this;
    }

    public NamespacedKey getKey() {
        return key;
    }

    public ItemStack getResult() {
        return new ItemStack(result);
    }

    public String[] getShape() {
        return shape;
    }

    public Map<Character, Material> getIngredientMap() {
        return ingredients;
    }
}
