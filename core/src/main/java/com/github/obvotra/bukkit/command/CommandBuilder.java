/*
 * Builds a player-only command from a name, description, aliases, permission and executor, and
 * registers it directly in the server's command map under the plugin's name.
 */
package com.github.obvotra.bukkit.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class CommandBuilder {

    private final String name;
    private final String description;
    private final List<String> aliases = new ArrayList<>();
    private String permission;
    private PlayerCommand executor;

    public CommandBuilder(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public CommandBuilder aliases(String... aliases) {
        this.aliases.addAll(Arrays.asList(aliases));
        return this;
    }

    public CommandBuilder permission(String permission) {
        this.permission = permission;
        return this;
    }

    public CommandBuilder command(PlayerCommand executor) {
        this.executor = executor;
        return this;
    }

    /**
     * The command tests its permission itself: the server's command map does not.
     */
    public void buildAndRegister(Plugin plugin) {
        // The usage string is just the slash and the name.
        Command command = new Command(name, description, "/" + name, aliases) {
            @Override
            public boolean execute(CommandSender sender, String label, String[] args) {
                // testPermission sends the no-permission message itself. Returning true keeps the
                // server from also showing usage.
                if (!testPermission(sender)) {
                    return true;
                }
                if (sender instanceof Player player) {
                    // command() must have been called before building, since the executor is used
                    // here as set.
                    executor.execute(player, this, label, args);
                } else {
                    sender.sendMessage("Only players can use /" + label + ".");
                }
                return true;
            }
        };
        // A null permission lets every sender pass testPermission.
        command.setPermission(permission);
        // The plugin name becomes the fallback prefix for the command label.
        Bukkit.getServer().getCommandMap().register(plugin.getName(), command);
    }

    @FunctionalInterface
    public interface PlayerCommand {
        void execute(Player player, Command command, String label, String[] args);
    }

}
