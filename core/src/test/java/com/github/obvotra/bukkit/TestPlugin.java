/*
 * A plugin that declares one config map and one persisted map as public static fields, as
 * ConfigLoader and DataLoader need them, and fills both on enable. It keeps itself in instance so
 * the tests can reach its logger and pass it to the loaders.
 */
package com.github.obvotra.bukkit;

import com.github.obvotra.bukkit.sidecar.config.ConfigLoader;
import com.github.obvotra.bukkit.sidecar.config.PluginConfig;
import com.github.obvotra.bukkit.sidecar.persistence.DataLoader;
import com.github.obvotra.bukkit.sidecar.persistence.PluginPersistentData;

import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * A plugin that uses Core the way the real ones do.
 */
public class TestPlugin extends JavaPlugin {

    static TestPlugin instance;

    @PluginConfig(path = "settings.yml")
    public static Map<String, Object> settings;
    @PluginPersistentData(path = "data/stored.yml")
    public static Map<String, Object> stored;

    @Override
    public void onEnable() {
        instance = this;
        ConfigLoader.load(this);
        DataLoader.load(this);
    }
}
