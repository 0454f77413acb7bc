/*
 * Edits one ItemMeta taken from the given stack: a display name with colour codes translated,
 * lore, and string values in its persistent data container. build applies that meta to a fresh
 * CustomItemStack copied from the stack.
 */
package com.github.obvotra.bukkit.itemstack;

import com.github.obvotra.bukkit.util.text.MessageBuilder;

import java.util.List;
import java.util.UUID;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.Plugin;

public class CustomItemStackBuilder {

    private final ItemStack itemStack;
    private final ItemMeta itemMeta;

    public CustomItemStackBuilder(Plugin plugin, ItemStack itemStack) {
        this.itemStack = itemStack;
        // The meta is read once here, so every setter edits this same object up to build.
        this.itemMeta = itemStack.getItemMeta();
    }

    public CustomItemStackBuilder displayName(String displayName) {
        itemMeta.setDisplayName(new MessageBuilder(displayName).build());
        return this;
    }

    public CustomItemStackBuilder lore(List<String> lore) {
        // Lore lines are stored as given, without the & translation that displayName applies.
        itemMeta.setLore(lore);
        return this;
    }

    public CustomItemStackBuilder secretString(NamespacedKey key, String value) {
        itemMeta.getPersistentDataContainer().set(key, PersistentDataType.STRING, value);
        return this;
    }

    public CustomItemStackBuilder secretUUID(NamespacedKey key, UUID value) {
        // Stored as the UUID's text form, which ItemMetaUtil.getUUID parses back.
        return secretString(key, value.toString());
    }

    public CustomItemStack build() {
        // Each call copies the stack again and applies the meta as it stands, so build can be
        // called more than once.
        CustomItemStack customItemStack = new CustomItemStack(itemStack);
        customItemStack.setItemMeta(itemMeta);
        return customItemStack;
    }

}
