// Stand-in for the game server's API.
package org.bukkit.command;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class CommandMap {

    private final Map<String, Command> commands = new HashMap<>();

    public void register(String fallbackPrefix, Command command) {
        // fallbackPrefix is ignored and clashing names overwrite, while Bukkit keeps the first and
        // also registers prefix:name.
        commands.put(command.getName(), command);
        command.getAliases().forEach(alias -> commands.put(alias, command));
    }

    public Command getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public boolean dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        Command command = getCommand(words[0]);
        if (command == null) {
            return false;
        }
        if (!command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage(command.getUsage().replace("<command>", words[0]));
        }
        return true;
    }
}
