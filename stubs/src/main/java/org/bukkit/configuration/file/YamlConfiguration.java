// Stand-in for the game server's API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

import static org.bukkit.configuration.serialization.ConfigurationSerialization.SERIALIZED_TYPE_KEY;

public class YamlConfiguration {

    /**
     * Keys are stored flat, so a dotted path is one key, not nested sections as in Bukkit, and
     * loaded nested maps stay plain maps.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) {
            try (Reader reader = Files.newBufferedReader(file.toPath())) {
                Object loaded = fromYaml(new Yaml().load(reader));
                if (loaded instanceof Map<?, ?> map) {
                    config.values.putAll((Map<String, Object>) map);
                }
            } catch (IOException | RuntimeException e) {
                Bukkit.getLogger().log(Level.SEVERE, "Cannot load " + file, e);
            }
        }
        return config;
    }

    public Map<String, Object> getValues(boolean deep) {
        // deep is ignored, and a shallow copy of the top level comes back.
        return new LinkedHashMap<>(values);
    }

    public void set(String path, Object value) {
        values.put(path, value);
    }

    public boolean isSet(String path) {
        return values.containsKey(path);
    }

    public boolean getBoolean(String path, boolean def) {
        return values.get(path) instanceof Boolean value ? value : def;
    }

    public String getString(String path) {
        Object value = values.get(path);
        return value == null ? null : value.toString();
    }

    public void save(File file) throws IOException {
        file.getParentFile().mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Files.writeString(file.toPath(), new Yaml(options).dump(toYaml(values)));
    }

    private static Object fromYaml(Object value) {
        if (value instanceof Map<?, ?> map) {
            Map<String, Object> result = new LinkedHashMap<>();
            map.forEach((key, item) -> result.put(String.valueOf(key), fromYaml(item)));
            return result.containsKey(SERIALIZED_TYPE_KEY) ? ConfigurationSerialization.deserializeObject(result) : result;
        }
        if (value instanceof List<?> list) {
            return list.stream().map(YamlConfiguration::fromYaml).toList();
        }
        return value;
    }

    private static Object toYaml(Object value) {
        if (value instanceof ConfigurationSerializable serializable) {
            Map<String, Object> map = new LinkedHashMap<>();
            // Any kind of item is stored as an item.
            map.put(SERIALIZED_TYPE_KEY, (value instanceof ItemStack ? ItemStack.class : value.getClass()).getName());
            map.putAll(serializable.serialize());
            value = map;
        }
        if (value instanceof Map<?, ?> map) {
            Map<String, Object> result = new LinkedHashMap<>();
            map.forEach((key, item) -> result.put(String.valueOf(key), toYaml(item)));
            return result;
        }
        if (value instanceof Collection<?> collection) {
            return collection.stream().map(YamlConfiguration::toYaml).toList();
        }
        return value;
    }
}
