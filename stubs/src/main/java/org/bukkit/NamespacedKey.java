// Stand-in for the game server's API.
package org.bukkit;

import java.util.Locale;

import org.bukkit.plugin.Plugin;

/**
 * Unlike Bukkit, this stub checks no namespace or key for allowed characters or length.
 */
public record NamespacedKey(String namespace, String key) {

    public NamespacedKey(Plugin plugin, String key) {
        this(plugin.getName().toLowerCase(Locale.ROOT), key);
    }

    public static NamespacedKey minecraft(String key) {
        return new NamespacedKey("minecraft", key);
    }

    public static NamespacedKey fromString(String string) {
        int colon = string.indexOf(':');
        return colon < 0 ? minecraft(string) : new NamespacedKey(string.substring(0, colon), string.substring(colon + 1));
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
