/*
 * Handles the lantern removal command for player senders only, removing all lantern entities
 * through SkyLanternEntity.destroyAll and returning true. Console senders, and any exception from
 * the removal, make it return false.
 */
package com.github.obvotra.bukkit.skylantern.commands;

import com.github.obvotra.bukkit.skylantern.SkyLanternEntity;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RemoveCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String s, String[] strings) {
        if (commandSender instanceof Player) {
            try {
                SkyLanternEntity.destroyAll();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        // Non-player senders such as the console end up here, and Bukkit treats false as a failed
        // command.
        return false;
    }

}
