// Stand-in for the game server's API.
package org.bukkit.command;

import java.util.List;
import java.util.Map;

public class PluginCommand extends Command {

    private CommandExecutor executor;

    public PluginCommand(String name, Map<String, Object> values) {
        // aliases must be a YAML list here, while Bukkit also accepts a single string.
        super(name, (String) values.get("description"), (String) values.getOrDefault("usage", "/" + name),
                (List<String>) values.getOrDefault("aliases", List.of()));
        setPermission((String) values.get("permission"));
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        return !testPermission(sender) || executor.onCommand(sender, this, label, args);
    }
}
