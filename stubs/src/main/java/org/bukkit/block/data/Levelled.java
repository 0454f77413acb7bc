// Stand-in for the game server's API.
package org.bukkit.block.data;

import org.bukkit.Material;

public class Levelled extends BlockData {

    private int level = 15;

    public Levelled(Material material) {
        super(material);
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
