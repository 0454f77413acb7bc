/*
 * Starts and stops the plugin. On enable it stores the static instances, runs the core version and
 * update checks, and loads the config, language and persisted metric data. It then adds the
 * metrics chart and registers the lantern item and recipe, the commands and the listeners. A
 * config observer rebuilds the item after each reload, so the item and recipe always follow the
 * current config. On disable every lantern is removed before the data is saved.
 */
package com.github.obvotra.bukkit.skylantern;

import com.github.obvotra.bukkit.CorePlugin;
import com.github.obvotra.bukkit.bukkit.Metrics;
import com.github.obvotra.bukkit.charts.SingleLineChart;
import com.github.obvotra.bukkit.sidecar.config.ConfigLoader;
import com.github.obvotra.bukkit.sidecar.config.PluginConfig;
import com.github.obvotra.bukkit.sidecar.persistence.DataLoader;
import com.github.obvotra.bukkit.sidecar.persistence.PluginPersistentData;
import com.github.obvotra.bukkit.skylantern.commands.GiveCommand;
import com.github.obvotra.bukkit.skylantern.commands.RemoveCommand;
import com.github.obvotra.bukkit.skylantern.listeners.EntityClickListener;
import com.github.obvotra.bukkit.skylantern.listeners.LanternCraftListener;
import com.github.obvotra.bukkit.skylantern.listeners.LanternEntityCreateListener;
import com.github.obvotra.bukkit.skylantern.metrics.PluginMetrics;

import java.util.Map;

import lombok.Getter;
import org.bukkit.plugin.java.JavaPlugin;

public class SkyLanternPlugin extends JavaPlugin {

    private static final int SPIGOT_ID = 99615, METRICS_ID = 13805;

    @Getter
    private static SkyLanternPlugin instance;

    @Getter
    private static CorePlugin corePlugin;

    /**
     * Values are read with casts elsewhere, so the altitude must be an integer and the texture a
     * string.
     */
    @PluginConfig(path = "config.yml")
    public static Map<String, Object> configOptions;

    /**
     * Display text looked up by key, such as the lantern item name.
     */
    @PluginConfig(path = "language.yml")
    public static Map<String, String> language;

    /**
     * Persisted data for the metrics; it is written back on disable.
     */
    @PluginPersistentData(path = "metrics/metrics.yml")
    public static Map<String, Object> metricData;

    @Override
    public void onEnable() {
        // Set first because the item registration below reaches the plugin through getInstance.
        setInstance(this);
        corePlugin = CorePlugin.getInstance();

        corePlugin.checkRequiredVersion("1.9");
        corePlugin.checkForUpdate(this, SPIGOT_ID);

        ConfigLoader.load(this);
        // The observer ignores which file changed and rebuilds the item and recipe on every
        // reload.
        ConfigLoader.addObserver(fileName -> SkyLantern.registerSkyLanternItem());

        DataLoader.load(this);

        Metrics metrics = new Metrics(this, METRICS_ID);
        metrics.addCustomChart(new SingleLineChart("sky_lanterns_released", PluginMetrics::resolveLanternReleased));

        // Runs after the config load because the item reads its texture and name from the loaded
        // maps.
        SkyLantern.registerSkyLanternItem();

        getCommand("sky-lantern-remove").setExecutor(new RemoveCommand());
        getCommand("sky-lantern-give").setExecutor(new GiveCommand());

        getServer().getPluginManager().registerEvents(new LanternEntityCreateListener(), this);
        getServer().getPluginManager().registerEvents(new LanternCraftListener(), this);
        getServer().getPluginManager().registerEvents(new EntityClickListener(), this);
        // Registers the death listener, which removes the lantern and its light block.
        SkyLanternEntity.registerLanternDestroyEvent(this);
    }

    @Override
    public void onDisable() {
        // Removing every lantern clears their light blocks before shutdown. Lanterns are
        // non-persistent, so they are not kept with the world.
        SkyLanternEntity.destroyAll();
        super.onDisable();
        DataLoader.save(this);
    }

    private static void setInstance(SkyLanternPlugin p){
        instance = p;
    }

}
