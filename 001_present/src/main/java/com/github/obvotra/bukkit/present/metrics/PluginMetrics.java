/*
 * Keeps a running count of presents created in PresentPlugin.metricData under one key.
 * addPresentCreated adds one; resolvePresentCreated returns the count and resets it to zero. Both
 * hold the same lock, so an increment cannot fall between a read and its reset: three adds
 * followed by a resolve return 3, and the next resolve returns 0.
 */
package com.github.obvotra.bukkit.present.metrics;

import com.github.obvotra.bukkit.present.PresentPlugin;

public class PluginMetrics {

    private static final String PRESENT_CREATED_COUNT = "present-created-count";
    private static final Object presentsCreatedLock = new Object();

    public static void addPresentCreated() {
        synchronized (presentsCreatedLock) {
            PresentPlugin.metricData.putIfAbsent(PRESENT_CREATED_COUNT, 0);
            PresentPlugin.metricData.put(PRESENT_CREATED_COUNT, (int) PresentPlugin.metricData.get(PRESENT_CREATED_COUNT) + 1);
        }
    }

    public static int resolvePresentCreated() {
        int ret;
        synchronized (presentsCreatedLock) {
            ret = (int) PresentPlugin.metricData.get(PRESENT_CREATED_COUNT);
            PresentPlugin.metricData.put(PRESENT_CREATED_COUNT, 0);
        }
        return ret;
    }

    private PluginMetrics() {}
}
