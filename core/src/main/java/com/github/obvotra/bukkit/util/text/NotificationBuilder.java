/*
 * A MessageBuilder tied to one player: send builds the message and delivers it only if that player
 * is online, and nothing is kept for later.
 */
package com.github.obvotra.bukkit.util.text;

import org.bukkit.OfflinePlayer;

public class NotificationBuilder extends MessageBuilder {

    private final OfflinePlayer player;

    public NotificationBuilder(OfflinePlayer player, String message) {
        super(message);
        this.player = player;
    }

    @Override
    public NotificationBuilder variable(Object variable) {
        super.variable(variable);
        return this;
    }

    public void send() {
        if (player.isOnline()) {
            player.getPlayer().sendMessage(build());
        }
    }

}
