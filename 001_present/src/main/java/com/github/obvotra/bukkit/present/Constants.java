/*
 * Holds the shared keys. Three are namespaced keys that tag present items' hidden data under this
 * plugin's namespace. The rest are plain string keys into the config and language maps.
 */
package com.github.obvotra.bukkit.present;

import org.bukkit.NamespacedKey;

import static com.github.obvotra.bukkit.present.PresentPlugin.getInstance;

public class Constants {

    private Constants(){}

    /**
     * These keys are built from getInstance() when the class first loads. Constants must therefore
     * not be touched before onEnable has set the instance, or they receive a null plugin.
     */
    public static final NamespacedKey CRAFTER_KEY = new NamespacedKey(getInstance(), "crafter");
    public static final NamespacedKey VERSION_KEY = new NamespacedKey(getInstance(), "version");
    public static final NamespacedKey ID_KEY = new NamespacedKey(getInstance(), "id");

    public static final String KEY_ID = "id";
    public static final String KEY_VERSION = "version";
    public static final String KEY_CRAFTER = "crafter";
    public static final String PRESENT_ITEM_NAME = "present-item-name";
    public static final String CRAFTED_BY_LORE = "crafted-by-lore";
    public static final String BLOCKED_SLOT_MATERIAL = "blocked-slot-material";
    public static final String PRESENT_RECEIVE_MESSAGE = "present-receive-message";
    public static final String PRESENT_RECEIVE_MESSAGE_MULTI = "present-receive-message-multi";

}
