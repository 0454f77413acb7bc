/*
 * Serves as the plugin entry point. It holds the static instance, the core plugin reference, and
 * the maps annotated with the YAML paths that ConfigLoader and DataLoader work with. The steps in
 * onEnable run in a required order: the instance comes first, because Constants and the helpers
 * call getInstance(); config loads next; the legacy data file is moved before persistent data
 * loads; and commands and the click listener are registered last. onDisable writes the persistent
 * maps back through DataLoader.
 */
package com.github.obvotra.bukkit.present;

import com.github.obvotra.bukkit.CorePlugin;
import com.github.obvotra.bukkit.bukkit.Metrics;
import com.github.obvotra.bukkit.charts.SimplePie;
import com.github.obvotra.bukkit.charts.SingleLineChart;
import com.github.obvotra.bukkit.present.cleanup.Cleanup;
import com.github.obvotra.bukkit.present.commands.PresentCommandBuilder;
import com.github.obvotra.bukkit.present.data.Present;
import com.github.obvotra.bukkit.present.data.PresentType;
import com.github.obvotra.bukkit.present.listeners.PresentClickListener;
import com.github.obvotra.bukkit.present.metrics.PluginMetrics;
import com.github.obvotra.bukkit.sidecar.config.ConfigLoader;
import com.github.obvotra.bukkit.sidecar.config.PluginConfig;
import com.github.obvotra.bukkit.sidecar.persistence.DataLoader;
import com.github.obvotra.bukkit.sidecar.persistence.PluginPersistentData;

import java.io.File;
import java.util.Map;

import lombok.AccessLevel;
import lombok.Setter;
import org.bukkit.Bukkit;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.bukkit.plugin.java.JavaPlugin;

import static com.github.obvotra.bukkit.present.PresentUtil.multiplePresentSizes;

public class PresentPlugin extends JavaPlugin {

    private static final int SPIGOT_ID = 97900;
    private static final int METRICS_ID = 13597;
    private static final String ENABLE_VAULT_CONFIG = "enable-vault";
    @Setter(value = AccessLevel.PRIVATE)
    private static PresentPlugin instance;
    @Setter(value = AccessLevel.PRIVATE)
    private static CorePlugin corePlugin;

    @PluginConfig(path = "config.yml")
    public static Map<String, Object> configOptions;
    @PluginConfig(path = "present-types.yml")
    public static Map<String, PresentType> presentTypes;
    @PluginConfig(path = "language.yml")
    public static Map<String, String> language;

    @PluginPersistentData(path = "data/presents.yml")
    public static Map<String, Present> presents;
    @PluginPersistentData(path = "metrics/metrics.yml")
    public static Map<String, Object> metricData;

    @Override
    public void onEnable() {
        // Must run first, because static helpers and the keys in Constants read getInstance() the
        // moment they are used.
        setInstance(this);
        setCorePlugin(CorePlugin.getInstance());
        getCorePlugin().checkRequiredVersion("1.9");
        getCorePlugin().checkForUpdate(this, SPIGOT_ID);

        // Loads configuration before anything reads configOptions, presentTypes or language,
        // including hasEconomy and multiplePresentSizes further down.
        ConfigLoader.load(this);

        // Moves any legacy data file to its new path before DataLoader reads data/presents.yml.
        runBackwardsCompatibility();

        // Present is registered with Bukkit's serialization before loading, so stored entries can
        // be read back as Present objects.
        ConfigurationSerialization.registerClass(Present.class);
        DataLoader.load(this);

        // The chart suppliers are lambdas, so they read the current config each time metrics are
        // collected, not just once at startup.
        Metrics metrics = new Metrics(this, METRICS_ID);
        metrics.addCustomChart(new SingleLineChart("presents_created", PluginMetrics::resolvePresentCreated));
        metrics.addCustomChart(new SimplePie("servers_using_economy", () -> Boolean.toString(hasEconomy())));
        metrics.addCustomChart(new SimplePie("large_presents", () -> Boolean.toString(multiplePresentSizes())));

        Cleanup.removeDataBeforeDate();

        // Registered last, so no command or click reaches a handler before the config and data are
        // loaded.
        new PresentCommandBuilder()
                .buildAndRegister(this);
        getServer().getPluginManager().registerEvents(new PresentClickListener(), this);
    }

    // These two are written out, not made by Lombok: other classes import them statically, and
    // javac resolves static imports before Lombok adds its methods.
    public static PresentPlugin getInstance() {
        return instance;
    }

    public static CorePlugin getCorePlugin() {
        return corePlugin;
    }

    @Override
    public void onDisable() {
        super.onDisable();
        // Saving happens on disable, so presents created during the session are written out when
        // the plugin shuts down.
        DataLoader.save(this);
    }

    /**
     * Returns true only when the config flag is on and the core plugin also reports an economy. If
     * the enable-vault key is missing, unboxing the null value throws NullPointerException.
     */
    public boolean hasEconomy(){
        if (((Boolean) configOptions.get(ENABLE_VAULT_CONFIG))) {
            return getCorePlugin().hasEconomy();
        } else {
            return false;
        }
    }

    private void runBackwardsCompatibility() {
        // A legacy data.yml in the data folder is moved to data/presents.yml. If the move fails,
        // an error is logged and startup continues, and DataLoader then reads whatever sits at the
        // new path.
        File file = new File(getDataFolder(),"data.yml");
        if (file.exists()) {
            // renameTo does not make the folder it moves into.
            new File(getDataFolder(), "data").mkdirs();
            if (!file.renameTo(new File(getDataFolder(),"data/presents.yml"))) {
                Bukkit.getLogger().severe("Could not move presents data file!");
            }
        }
    }

}
