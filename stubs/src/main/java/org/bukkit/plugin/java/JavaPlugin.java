// Stand-in for the game server's API.
package org.bukkit.plugin.java;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

    private Server server;
    private PluginDescriptionFile description;
    private File file;
    private File dataFolder;
    private Logger logger;
    private boolean enabled;

    public final void init(Server server, PluginDescriptionFile description, File file, File dataFolder) {
        this.server = server;
        this.description = description;
        this.file = file;
        this.dataFolder = dataFolder;
        this.logger = Logger.getLogger(description.getName());
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public final void setEnabled(boolean enabled) {
        // No check for an unchanged state, so enabling twice runs onEnable twice; Bukkit acts only
        // when the state changes.
        this.enabled = enabled;
        try {
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        } catch (RuntimeException | LinkageError e) {
            logger.log(Level.SEVERE, "Error while " + (enabled ? "enabling " : "disabling ") + getName(), e);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getName() {
        return description.getName();
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        return logger;
    }

    public Server getServer() {
        return server;
    }

    public PluginCommand getCommand(String name) {
        // Casts whatever the command map holds, with no owner check; Bukkit's getCommand returns
        // null for another plugin's command.
        return (PluginCommand) server.getCommandMap().getCommand(name);
    }

    /**
     * A file from this plugin's own jar or class folder, not from the class loader that all
     * plugins share, where another plugin's file of the same name could come first.
     */
    public InputStream getResource(String name) {
        try {
            return open(file, name);
        } catch (IOException e) {
            return null;
        }
    }

    public static InputStream open(File file, String name) throws IOException {
        if (file.isDirectory()) {
            File resource = new File(file, name);
            return resource.exists() ? new FileInputStream(resource) : null;
        }
        try (ZipFile zip = new ZipFile(file)) {
            ZipEntry entry = zip.getEntry(name);
            return entry == null ? null : new ByteArrayInputStream(zip.getInputStream(entry).readAllBytes());
        }
    }
}
