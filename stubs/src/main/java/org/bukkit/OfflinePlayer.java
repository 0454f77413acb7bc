// Stand-in for the game server's API.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {

    boolean isOnline();

    Player getPlayer();

    UUID getUniqueId();
}
