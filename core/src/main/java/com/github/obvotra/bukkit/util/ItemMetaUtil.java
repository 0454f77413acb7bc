/*
 * Reads values stored under a key in an item's persistent data container, giving null for a null
 * meta or a missing key.
 */
package com.github.obvotra.bukkit.util;

import java.util.UUID;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class ItemMetaUtil {

    private ItemMetaUtil() {}

    public static String getString(ItemMeta itemMeta, NamespacedKey key) {
        return itemMeta == null ? null : itemMeta.getPersistentDataContainer().get(key, PersistentDataType.STRING);
    }

    public static UUID getUUID(ItemMeta itemMeta, NamespacedKey key) {
        String value = getString(itemMeta, key);
        // A stored string that is not a UUID makes UUID.fromString throw IllegalArgumentException.
        return value == null ? null : UUID.fromString(value);
    }

}
