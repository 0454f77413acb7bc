// Stand-in for the game server's API.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.command.CommandMap;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

    private final File pluginsFolder;
    private final Logger logger = Logger.getLogger("Server");
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ServicesManager servicesManager = new ServicesManager();
    private final CommandMap commandMap = new CommandMap();
    private final Map<NamespacedKey, ShapedRecipe> recipes = new LinkedHashMap<>();
    private final World world = new World();
    private final List<Player> players = new ArrayList<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();

    public Server(File pluginsFolder) throws IOException {
        this.pluginsFolder = pluginsFolder;
        Bukkit.setServer(this);
        // bStats reads its settings from here: with them switched off no run sends data out.
        File metricsConfig = new File(pluginsFolder, "bStats/config.yml");
        if (!metricsConfig.exists()) {
            metricsConfig.getParentFile().mkdirs();
            Files.writeString(metricsConfig.toPath(), "enabled: false\nserverUuid: " + UUID.randomUUID() + "\n");
        }
    }

    /**
     * One class loader serves all the plugins, so each sees the classes of those it depends on.
     */
    public void loadPlugins(List<File> files) throws Exception {
        List<URL> urls = new ArrayList<>();
        for (File file : files) {
            urls.add(file.toURI().toURL());
        }
        ClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), getClass().getClassLoader());
        List<JavaPlugin> loaded = new ArrayList<>();
        for (File file : files) {
            PluginDescriptionFile description;
            try (InputStream in = JavaPlugin.open(file, "plugin.yml")) {
                description = new PluginDescriptionFile(in);
            }
            JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader)
                    .getDeclaredConstructor().newInstance();
            plugin.init(this, description, file, new File(pluginsFolder, description.getName()));
            description.getCommands().forEach((name, values) ->
                    commandMap.register(description.getName(), new PluginCommand(name, values)));
            loaded.add(plugin);
        }
        // Plugins load and then enable in list order, while Bukkit orders both by the depend and
        // softdepend entries of each plugin.yml.
        for (JavaPlugin plugin : loaded) {
            plugins.add(plugin);
            plugin.setEnabled(true);
        }
    }

    public void disablePlugins() {
        for (int i = plugins.size() - 1; i >= 0; i--) {
            plugins.get(i).setEnabled(false);
        }
    }

    public void tick() {
        scheduler.tick();
    }

    public Player addPlayer(String name) {
        Player player = new Player(name, new Location(world, 0.5, 64, 0.5));
        players.add(player);
        return player;
    }

    public OfflinePlayer getOfflinePlayer(UUID uniqueId) {
        for (Player player : players) {
            if (player.getUniqueId().equals(uniqueId)) {
                return player;
            }
        }
        return new OfflinePlayer() {
            public boolean isOnline() {
                return false;
            }

            public Player getPlayer() {
                return null;
            }

            public UUID getUniqueId() {
                return uniqueId;
            }
        };
    }

    public boolean addRecipe(ShapedRecipe recipe) {
        return recipes.putIfAbsent(recipe.getKey(), recipe) == null;
    }

    public boolean removeRecipe(NamespacedKey key) {
        return recipes.remove(key) != null;
    }

    public ShapedRecipe getRecipe(NamespacedKey key) {
        return recipes.get(key);
    }

    public World getWorld() {
        return world;
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public CommandMap getCommandMap() {
        return commandMap;
    }
}
