// Stand-in for the game server's API.
package org.bukkit.command;

import java.util.List;

public abstract class Command {

    private final String name;
    private final String usage;
    private final List<String> aliases;
    private String permission;

    /**
     * Unlike Bukkit, the description is dropped.
     */
    protected Command(String name, String description, String usage, List<String> aliases) {
        this.name = name;
        this.usage = usage;
        this.aliases = aliases;
    }

    public abstract boolean execute(CommandSender sender, String label, String[] args);

    public String getName() {
        return name;
    }

    public String getUsage() {
        return usage;
    }

    public List<String> getAliases() {
        return aliases;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public boolean testPermission(CommandSender sender) {
        // The permission is tested whole, unlike Bukkit, which splits it on semicolons and accepts
        // any part.
        if (permission == null || sender.hasPermission(permission)) {
            return true;
        }
        sender.sendMessage("You do not have permission to use this command.");
        return false;
    }
}
