/*
 * Holds the items inside one present and the time it was created, and converts both to and from
 * the map form used by Bukkit configuration serialization. The creation time is stored as epoch
 * milliseconds, so only the instant survives a save; loading reattaches the system's current zone.
 * Cleanup compares this time against its cutoff to decide which presents to drop.
 */
package com.github.obvotra.bukkit.present.data;

import com.github.obvotra.bukkit.util.ItemMetaUtil;

import java.time.Instant;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.NamespacedKey;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class Present implements ConfigurationSerializable {

    private ItemStack[] items;
    private ZonedDateTime createdDate;

    public Present(ItemStack[] items) {
        this.items = items;
        this.createdDate = ZonedDateTime.now();
    }

    /**
     * True only when the item's meta holds a UUID under this plugin's "id" key.
     */
    public static boolean isPresentItem(Plugin plugin, ItemStack itemStack) {
        return ItemMetaUtil.getUUID(itemStack.getItemMeta(), new NamespacedKey(plugin, "id")) != null;
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = new HashMap<>();
        map.put("items", Arrays.asList(items));
        map.put("created-date", createdDate.toInstant().toEpochMilli());
        return map;
    }

    public static Present deserialize(Map<String, Object> args) {
        List<ItemStack> itemStackList = (List<ItemStack>) args.get("items");
        // The constructor stamps the current time, which is replaced by the saved time on the next
        // lines.
        Present present = new Present(itemStackList.toArray(new ItemStack[itemStackList.size()]));
        // The saved value must load back as a Long for this cast to succeed.
        long milli = (Long) args.get("created-date");
        present.createdDate = ZonedDateTime.ofInstant(Instant.ofEpochMilli(milli), ZonedDateTime.now().getZone());
        return present;
    }

    public ItemStack[] getItems() {
        return items;
    }

    public ZonedDateTime getCreatedDate() {
        return createdDate;
    }

}
