// Stand-in for the game server's API.
package org.bukkit.inventory.meta;

public class SkullMeta extends ItemMeta {

    private String texture;

    public void setTexture(String texture) {
        // Kept but never serialized, so saving and isSimilar ignore it.
        this.texture = texture;
    }
}
