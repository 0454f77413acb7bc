// Stand-in for the game server's API.
package org.bukkit;

public enum Sound {
    ITEM_BOOK_PAGE_TURN
}
