// Stand-in for the game server's API.
package org.bukkit.block;

import org.bukkit.util.Vector;

public enum BlockFace {
    /**
     * Only six faces exist here, while Bukkit also has diagonal faces and SELF.
     */
    UP(0, 1, 0), DOWN(0, -1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), EAST(1, 0, 0), WEST(-1, 0, 0);

    final int x;
    final int y;
    final int z;

    BlockFace(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector getDirection() {
        return new Vector(x, y, z);
    }
}
