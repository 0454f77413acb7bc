/*
 * Fills a plugin's static map fields marked @PluginConfig from YAML files in its data folder and
 * keeps them current while the server runs. load walks the plugin class's fields, reads each file
 * into its field and registers the file with one shared WatchService; the first registration
 * starts a daemon thread that waits for file events. When a watched file is created or modified,
 * that thread schedules a re-read on the main thread through the Bukkit scheduler, and the
 * observers are called with the file name only after the field has been replaced.
 */
package com.github.obvotra.bukkit.sidecar.config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.bukkit.plugin.java.JavaPlugin;

import static java.nio.file.StandardWatchEventKinds.ENTRY_CREATE;
import static java.nio.file.StandardWatchEventKinds.ENTRY_MODIFY;

public class ConfigLoader {

    /**
     * Static and shared by every plugin that calls load; an observer is told only the file name,
     * such as settings.yml, with no plugin or folder attached.
     */
    private static final List<Consumer<String>> observers = new ArrayList<>();
    /**
     * Keyed by absolute path, which must equal the path the watch thread rebuilds from the watched
     * directory and the event's file name.
     */
    private static final Map<Path, Runnable> changeHandlers = new ConcurrentHashMap<>();
    /**
     * Created by the first watch call; watch is synchronized, so only one service and one watch
     * thread are made.
     */
    private static WatchService watchService;

    private ConfigLoader() {}

    /**
     * A missing file is first copied from the plugin's defaults. Where the map's values are
     * ConfigurationSerializable, each is read into that class. A loaded file that changes is read
     * again on the main thread, where the observers are then called with its name.
     */
    public static void load(JavaPlugin plugin) {
        try {
            // getDeclaredFields sees only fields declared on the plugin's own class, not inherited
            // ones; annotated fields must be static, as read sets them with a null target, and
            // accessible from this class, or read throws IllegalStateException.
            for (Field field : plugin.getClass().getDeclaredFields()) {
                PluginConfig pluginConfig = field.getAnnotation(PluginConfig.class);
                if (pluginConfig == null) {
                    continue;
                }
                File file = new File(plugin.getDataFolder(), pluginConfig.path());
                // A missing file is copied from the resource of the same path in the plugin jar;
                // parent folders are made first so a nested path such as data/a.yml can be
                // written.
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    try (InputStream in = plugin.getResource(pluginConfig.path())) {
                        Files.copy(in, file.toPath());
                    }
                }
                read(field, file);
                // runTask moves the re-read and the observer calls from the watch thread to the
                // server's main thread, one task per event.
                watch(file.toPath().toAbsolutePath(), () -> Bukkit.getScheduler().runTask(plugin, () -> {
                    read(field, file);
                    observers.forEach(observer -> observer.accept(file.getName()));
                }));
            }
        } catch (IOException e) {
            // An IOException while copying a default or registering a watch ends the whole load,
            // so annotated fields after that one are not read.
            throw new IllegalStateException("Could not load the configuration of " + plugin.getName(), e);
        }
    }

    public static void addObserver(Consumer<String> observer) {
        observers.add(observer);
    }

    private static void read(Field field, File file) {
        // Only top-level keys are read: for a: {b: 1} the map gets key a, not a.b.
        Map<String, Object> values = YamlConfiguration.loadConfiguration(file).getValues(false);
        // Takes the map's second type argument, so the field must be declared with a parameterised
        // type such as Map<String, Object>; a raw Map fails the ParameterizedType cast.
        Class<?> valueType = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[1];
        // For Map<String, Object> nothing is converted; only a ConfigurationSerializable value
        // class has each value rebuilt from its map.
        if (ConfigurationSerializable.class.isAssignableFrom(valueType)) {
            values.replaceAll((key, value) -> ConfigurationSerialization.deserializeObject(
                    (Map<String, ?>) value, valueType.asSubclass(ConfigurationSerializable.class)));
        }
        try {
            // The field gets a new map on each read, so code that kept the old map keeps the old
            // values.
            field.set(null, values);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized void watch(Path file, Runnable onChange) throws IOException {
        if (watchService == null) {
            watchService = FileSystems.getDefault().newWatchService();
            Thread thread = new Thread(ConfigLoader::watchFiles, "ConfigLoader");
            thread.setDaemon(true);
            thread.start();
        }
        // Registers the parent directory, as WatchService watches directories, not files;
        // registering the same directory again gives back its existing key.
        file.getParent().register(watchService, ENTRY_CREATE, ENTRY_MODIFY);
        changeHandlers.put(file, onChange);
    }

    private static void watchFiles() {
        try {
            while (true) {
                WatchKey key = watchService.take();
                for (WatchEvent<?> event : key.pollEvents()) {
                    // Rebuilds the full path from the watched directory and the event's relative
                    // file name; events for other files in the same directory find no handler and
                    // are skipped.
                    Runnable onChange = changeHandlers.get(((Path) key.watchable()).resolve((Path) event.context()));
                    if (onChange != null) {
                        // One save may raise more than one event, and each schedules its own
                        // re-read and observer calls.
                        onChange.run();
                    }
                }
                // reset re-arms the key; without it the directory gets no further events.
                key.reset();
            }
        } catch (InterruptedException e) {
            // An interrupt ends the loop and the thread, keeping the interrupt flag set.
            Thread.currentThread().interrupt();
        }
    }

}
