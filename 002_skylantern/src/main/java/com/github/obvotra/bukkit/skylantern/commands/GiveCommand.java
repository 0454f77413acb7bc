/*
 * Gives the player who runs it one sky lantern item.
 */
package com.github.obvotra.bukkit.skylantern.commands;

import com.github.obvotra.bukkit.skylantern.SkyLantern;
import com.github.obvotra.bukkit.util.ItemStackUtil;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class GiveCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String s, String[] strings) {
        // Returning false for non-players makes the server show the command's usage text instead.
        if (commandSender instanceof Player player) {
            ItemStackUtil.givePlayer(player, SkyLantern.getSkyLanternItem());
            return true;
        }
        return false;
    }

}
