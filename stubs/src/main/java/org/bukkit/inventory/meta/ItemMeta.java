// Stand-in for the game server's API.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.NamespacedKey;
import org.bukkit.persistence.PersistentDataContainer;

public class ItemMeta implements Cloneable {

    private String displayName = "";
    private List<String> lore;
    private Map<NamespacedKey, Object> data = new HashMap<>();

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName == null ? "" : displayName;
    }

    public List<String> getLore() {
        return lore;
    }

    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return new PersistentDataContainer(data);
    }

    public Map<String, Object> serialize() {
        // Bukkit writes a meta-type key and uses display-name; here only name, lore and data
        // appear, each only when set.
        Map<String, Object> map = new LinkedHashMap<>();
        if (!displayName.isEmpty()) {
            map.put("name", displayName);
        }
        if (lore != null) {
            map.put("lore", lore);
        }
        if (!data.isEmpty()) {
            Map<String, Object> values = new LinkedHashMap<>();
            data.forEach((key, value) -> values.put(key.toString(), value));
            map.put("data", values);
        }
        return map;
    }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.setLore(lore);
            copy.data = new HashMap<>(data);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
