// Stand-in for the game server's API.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataType;

public class ItemStack implements ConfigurationSerializable {

    private final Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public ItemStack(ItemStack stack) {
        this(stack.type, stack.amount);
        meta = stack.meta == null ? null : stack.meta.clone();
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public ItemMeta getItemMeta() {
        if (type == Material.AIR) {
            return null;
        }
        if (meta == null) {
            meta = type == Material.PLAYER_HEAD ? new SkullMeta() : new ItemMeta();
        }
        return meta.clone();
    }

    public boolean setItemMeta(ItemMeta meta) {
        // A null meta throws here, while Bukkit takes null to clear the meta.
        this.meta = meta.clone();
        return true;
    }

    public boolean isSimilar(ItemStack other) {
        if (other == null) {
            return false;
        }
        Map<String, Object> mine = serialize();
        Map<String, Object> theirs = other.serialize();
        mine.remove("amount");
        theirs.remove("amount");
        return mine.equals(theirs);
    }

    @Override
    public Map<String, Object> serialize() {
        // Unlike Bukkit, which leaves out an amount of 1 and nests meta under one key, the amount
        // is always written and the meta's keys sit at the top level.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", type.name());
        map.put("amount", amount);
        if (meta != null) {
            map.putAll(meta.serialize());
        }
        return map;
    }

    public static ItemStack deserialize(Map<String, Object> args) {
        ItemStack stack = new ItemStack(Material.valueOf((String) args.get("type")), (int) args.get("amount"));
        ItemMeta meta = stack.getItemMeta();
        if (meta != null) {
            meta.setDisplayName((String) args.get("name"));
            meta.setLore((List<String>) args.get("lore"));
            ((Map<String, String>) args.getOrDefault("data", Map.of())).forEach((key, value) -> meta
                    .getPersistentDataContainer().set(NamespacedKey.fromString(key), PersistentDataType.STRING, value));
            stack.setItemMeta(meta);
        }
        return stack;
    }

    @Override
    public ItemStack clone() {
        return new ItemStack(this);
    }

    @Override
    public String toString() {
        Map<String, Object> metaValues = meta == null ? Map.of() : meta.serialize();
        return amount + " " + type + (metaValues.isEmpty() ? "" : " " + metaValues);
    }
}
