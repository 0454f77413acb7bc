package com.github.obvotra.bukkit.util.text;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

public class MessageBuilder {

    private final String message;
    private final List<Object> variables = new ArrayList<>();

    public MessageBuilder(String message) {
        this.message = message;
    }

    /**
     * Fills the next placeholder: the first call {0}, the second {1}, and so on.
     */
    public MessageBuilder variable(Object variable) {
        variables.add(variable);
        return this;
    }

    public MessageBuilder money(double amount) {
        // Two decimals in the default locale: 2.5 gives 2.50, or 2,50 where the comma is the
        // separator.
        return variable(String.format("%.2f", amount));
    }

    /**
     * The message's & colour codes are translated before the placeholders are filled, so a value
     * such as a player name is never read as a colour.
     */
    public String build() {
        String built = ChatColor.translateAlternateColorCodes('&', message);
        for (int i = 0; i < variables.size(); i++) {
            // A placeholder with no variable stays as written; a null variable prints as null.
            built = built.replace("{" + i + "}", String.valueOf(variables.get(i)));
        }
        return built;
    }

}
