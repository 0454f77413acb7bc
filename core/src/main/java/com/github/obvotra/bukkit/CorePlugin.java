/*
 * Core plugin that other plugins depend on. On enable it stores its instance and registers the GUI
 * listener. It also offers a version check for dependants, an update check that runs in the
 * background, and lookup of the economy service.
 */
package com.github.obvotra.bukkit;

import com.github.obvotra.bukkit.gui.screens.GuiListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;

import lombok.Getter;
import net.milkbowl.vault.economy.Economy;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class CorePlugin extends JavaPlugin {

    private static final String DEFAULT_UPDATE_URL = "https://api.spigotmc.org/legacy/update.php?resource=";

    @Getter
    private static CorePlugin instance;

    @Override
    public void onEnable() {
        instance = this;
        // Without this listener, no SimpleGui receives clicks or closes.
        getServer().getPluginManager().registerEvents(new GuiListener(), this);
    }

    /**
     * Throws when this Core is older than the one the plugin needs. Versions are compared number
     * by number, a missing number counting as 0: 1.9 equals 1.9.0 and is older than 1.10.
     */
    public void checkRequiredVersion(String requiredVersion) {
        String[] have = getDescription().getVersion().split("\\.");
        String[] need = requiredVersion.split("\\.");
        // The first differing number decides. For example, with this Core at 1.10 and 1.9
        // required, i=0 gives 1 equal to 1, and i=1 gives 10 greater than 9, so it returns. A part
        // that is not a number throws NumberFormatException.
        for (int i = 0; i < Math.max(have.length, need.length); i++) {
            int haveNumber = i < have.length ? Integer.parseInt(have[i]) : 0;
            int needNumber = i < need.length ? Integer.parseInt(need[i]) : 0;
            if (haveNumber != needNumber) {
                if (haveNumber < needNumber) {
                    throw new IllegalStateException("Core " + requiredVersion + " or newer is needed, this is "
                            + getDescription().getVersion());
                }
                return;
            }
        }
    }

    /**
     * Runs off the main thread; a failed check is only logged.
     */
    public void checkForUpdate(Plugin plugin, int resourceId) {
        // A system property can replace the base address. The resource id is always appended.
        String address = System.getProperty("core.update-url", DEFAULT_UPDATE_URL) + resourceId;
        CompletableFuture.runAsync(() -> {
            try (InputStream in = URI.create(address).toURL().openStream()) {
                String latest = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
                // Any difference from the installed version is logged, whether the remote version
                // is newer or older.
                if (!latest.equals(plugin.getDescription().getVersion())) {
                    plugin.getLogger().info("Version " + latest + " is available, this is "
                            + plugin.getDescription().getVersion());
                }
            } catch (IOException e) {
                plugin.getLogger().warning("Could not check for updates: " + e);
            }
        });
    }

    public Economy getEconomy() {
        // The services manager returns null when no economy is registered, which hasEconomy tests
        // for.
        return getServer().getServicesManager().load(Economy.class);
    }

    public boolean hasEconomy() {
        return getEconomy() != null;
    }

}
