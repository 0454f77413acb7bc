/*
 * Reads and writes a plugin's static map fields marked @PluginPersistentData as YAML files under
 * its data folder. load replaces each field with a LinkedHashMap of the file's top-level values,
 * and save writes the field's entries back to the same path, so entries put in the map between
 * load and save reach the file.
 */
package com.github.obvotra.bukkit.sidecar.persistence;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class DataLoader {

    private DataLoader() {}

    /**
     * Stored objects come back only once their classes are registered with
     * ConfigurationSerialization.
     */
    public static void load(JavaPlugin plugin) {
        try {
            // Only fields declared on the plugin class itself are seen, and they must be static,
            // as they are read and set with a null target.
            for (Field field : plugin.getClass().getDeclaredFields()) {
                PluginPersistentData data = field.getAnnotation(PluginPersistentData.class);
                if (data != null) {
                    File file = new File(plugin.getDataFolder(), data.path());
                    // The LinkedHashMap is a mutable copy of the loaded values, so the plugin can
                    // put and remove entries.
                    field.set(null, new LinkedHashMap<>(YamlConfiguration.loadConfiguration(file).getValues(false)));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void save(JavaPlugin plugin) {
        try {
            for (Field field : plugin.getClass().getDeclaredFields()) {
                PluginPersistentData data = field.getAnnotation(PluginPersistentData.class);
                if (data != null) {
                    YamlConfiguration yaml = new YamlConfiguration();
                    ((Map<String, Object>) field.get(null)).forEach(yaml::set);
                    yaml.save(new File(plugin.getDataFolder(), data.path()));
                }
            }
        } catch (IllegalAccessException | IOException e) {
            // A failure is logged instead of thrown, and annotated fields after the failing one
            // are not saved.
            plugin.getLogger().severe("Could not save the data of " + plugin.getName() + ": " + e);
        }
    }

}
