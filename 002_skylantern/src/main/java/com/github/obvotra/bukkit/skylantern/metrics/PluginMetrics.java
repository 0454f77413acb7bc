/*
 * Keeps a running count of released lanterns in the shared SkyLanternPlugin.metricData map under
 * one key. A private lock keeps increments and read-and-reset calls from interleaving.
 */
package com.github.obvotra.bukkit.skylantern.metrics;

import com.github.obvotra.bukkit.skylantern.SkyLanternPlugin;

public class PluginMetrics {

    public static final String LANTERN_COUNT_KEY = "sky_lanterns_released";

    private static Object lanternCountLock = new Object();

    private PluginMetrics() {
    }

    public static void addLanternReleased() {
        synchronized (lanternCountLock) {
            SkyLanternPlugin.metricData.putIfAbsent(LANTERN_COUNT_KEY, 0);
            SkyLanternPlugin.metricData.put(LANTERN_COUNT_KEY, (int) SkyLanternPlugin.metricData.get(LANTERN_COUNT_KEY) + 1);
        }
    }

    /**
     * Returns the count since the previous call and resets it to 0. It expects addLanternReleased
     * to have stored the key first.
     */
    public static int resolveLanternReleased() {
        int ret;
        synchronized (lanternCountLock) {
            ret = (int) SkyLanternPlugin.metricData.get(LANTERN_COUNT_KEY);
            SkyLanternPlugin.metricData.put(LANTERN_COUNT_KEY, 0);
        }
        return ret;
    }

}
