// Stand-in for the game server's API.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {

    private final Map<List<Integer>, BlockData> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public BlockData getBlockData(int x, int y, int z) {
        return blocks.getOrDefault(List.of(x, y, z), Material.AIR.createBlockData());
    }

    public void setBlockData(int x, int y, int z, BlockData data) {
        if (data.getMaterial() == Material.AIR) {
            blocks.remove(List.of(x, y, z));
        } else {
            blocks.put(List.of(x, y, z), data);
        }
    }

    public List<Entity> getEntities() {
        // The live list is returned, so a caller's changes alter the world, while Bukkit hands
        // back a new list.
        return entities;
    }

    public <T extends Entity> T spawn(Location location, Class<T> type) {
        try {
            return type.getConstructor(Location.class).newInstance(location);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public Item dropItem(Location location, ItemStack item) {
        System.out.println("[world] " + item + " dropped at " + location);
        return new Item(location, item);
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY,
                              double offsetZ, double extra) {
        // Only prints a line: no player is shown particles, and count, offsets and extra are
        // ignored.
        System.out.println("[world] " + particle + " at " + location);
    }
}
