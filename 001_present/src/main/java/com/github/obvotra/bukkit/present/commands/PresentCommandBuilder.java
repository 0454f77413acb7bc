/*
 * Registers a "present" command, also reachable as "gift" and gated by the abpresent.present
 * permission, which opens the present selection GUI for the player who runs it. Any exception
 * while building or opening the GUI is printed, not passed on.
 */
package com.github.obvotra.bukkit.present.commands;

import com.github.obvotra.bukkit.command.CommandBuilder;
import com.github.obvotra.bukkit.present.Guis;

public class PresentCommandBuilder extends CommandBuilder {

    public PresentCommandBuilder() {
        super("present", "Creates a present");
        aliases("gift");
        permission("abpresent.present");
        command((player, abCommand, label, args) -> {
            try {
                Guis.selectPresent(player).openGui();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

}
