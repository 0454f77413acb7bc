// Stand-in for the game server's API.
package org.bukkit.configuration.serialization;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

public final class ConfigurationSerialization {

    public static final String SERIALIZED_TYPE_KEY = "==";

    private static final Map<String, Class<? extends ConfigurationSerializable>> classes =
            new HashMap<>(Map.of(ItemStack.class.getName(), ItemStack.class));

    private ConfigurationSerialization() {}

    public static void registerClass(Class<? extends ConfigurationSerializable> clazz) {
        classes.put(clazz.getName(), clazz);
    }

    public static ConfigurationSerializable deserializeObject(Map<String, ?> args) {
        Class<? extends ConfigurationSerializable> clazz = classes.get(args.get(SERIALIZED_TYPE_KEY));
        if (clazz == null) {
            throw new IllegalArgumentException("Unknown stored type " + args.get(SERIALIZED_TYPE_KEY));
        }
        return deserializeObject(args, clazz);
    }

    public static ConfigurationSerializable deserializeObject(Map<String, ?> args, Class<? extends ConfigurationSerializable> clazz) {
        try {
            // Only a static deserialize(Map) is tried, while Bukkit also tries valueOf and a Map
            // constructor.
            return (ConfigurationSerializable) clazz.getMethod("deserialize", Map.class).invoke(null, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not read a " + clazz.getName(), e);
        }
    }
}
