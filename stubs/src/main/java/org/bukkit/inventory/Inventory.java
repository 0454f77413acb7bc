// Stand-in for the game server's API.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

/**
 * Slots hold copies of what is put in, and give out the stacks themselves, so a change to a stack
 * taken from a slot changes the slot. An empty slot holds null.
 */
public class Inventory {

    /**
     * Every material stacks to 64 here; Bukkit uses each material's own limit.
     */
    private static final int MAX_STACK_SIZE = 64;

    private final InventoryHolder holder;
    private final String title;
    private final ItemStack[] contents;

    public Inventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.title = title;
        this.contents = new ItemStack[size];
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public String getTitle() {
        return title;
    }

    public int getSize() {
        return contents.length;
    }

    public ItemStack getItem(int slot) {
        return contents[slot];
    }

    public void setItem(int slot, ItemStack item) {
        contents[slot] = item == null || item.getType() == Material.AIR ? null : new ItemStack(item);
    }

    public ItemStack[] getContents() {
        return contents.clone();
    }

    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = new ItemStack(items[i]);
            for (int pass = 0; pass < 2 && item.getType() != Material.AIR; pass++) {
                for (int slot = 0; slot < contents.length && item.getAmount() > 0; slot++) {
                    if (pass == 0 && item.isSimilar(contents[slot])) {
                        int moved = Math.min(MAX_STACK_SIZE - contents[slot].getAmount(), item.getAmount());
                        contents[slot].setAmount(contents[slot].getAmount() + moved);
                        item.setAmount(item.getAmount() - moved);
                    } else if (pass == 1 && contents[slot] == null) {
                        // The whole rest fills one empty slot, even past 64; Bukkit splits it at
                        // the stack limit.
                        contents[slot] = new ItemStack(item);
                        item.setAmount(0);
                    }
                }
            }
            if (item.getAmount() > 0 && item.getType() != Material.AIR) {
                left.put(i, item);
            }
        }
        return left;
    }
}
