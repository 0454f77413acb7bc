// Stand-in for the game server's API.
package org.bukkit;

import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Levelled;

public enum Material {
    AIR, CAVE_AIR, STONE, DIRT, WATER, LAVA, LIGHT, BARRIER, BEDROCK, PAPER, TORCH, DIAMOND,
    PLAYER_HEAD, GRAY_STAINED_GLASS_PANE, CHEST(true), OAK_DOOR(true), OAK_STAIRS(true);

    private final boolean interactable;

    Material() {
        this(false);
    }

    Material(boolean interactable) {
        this.interactable = interactable;
    }

    public boolean isInteractable() {
        return interactable;
    }

    public boolean isAir() {
        return name().endsWith("AIR");
    }

    public BlockData createBlockData() {
        // Only LIGHT gets levelled data in this stub, unlike Bukkit, where water and lava data are
        // levelled too.
        return this == LIGHT ? new Levelled(this) : new BlockData(this);
    }

    public static Material getMaterial(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
