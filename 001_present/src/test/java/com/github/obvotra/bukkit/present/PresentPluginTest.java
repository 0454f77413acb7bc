/*
 * Tests the present plugin end to end on a fresh server in a temporary folder, with a shared
 * economy service registered before the core jar and the plugin's classes load. Most tests build
 * players through player(), which grants the present permission and a balance of 100. They drive
 * the plugin as a player would: a command opens the type window, a click picks a type, items go
 * into the fill window, and closing it wraps a present. The tests read and sometimes change the
 * plugin's static state directly: presents, configOptions and language.
 */
package com.github.obvotra.bukkit.present;

import com.github.obvotra.bukkit.present.data.Present;
import com.github.obvotra.bukkit.present.listeners.PresentClickListener;
import com.github.obvotra.bukkit.present.metrics.PluginMetrics;
import com.github.obvotra.bukkit.util.text.MessageBuilder;

import java.io.File;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PresentPluginTest {

    @TempDir
    File folder;
    Server server;
    Economy economy = new Economy();
    Player alex;

    @BeforeEach
    void start() throws Exception {
        // A new server per test, so each test starts with an empty world and its own plugin
        // folder.
        server = new Server(folder);
        // Registered before the plugins load, so the economy is already available when they start.
        server.getServicesManager().register(Economy.class, economy);
        // Relative to the plugin module, so the core jar must be built before these tests run.
        server.loadPlugins(List.of(new File("../core/target/core.jar"), new File("target/classes")));
        alex = player("Alex");
    }

    @AfterEach
    void stop() {
        // Disabling runs the plugins' shutdown code. The persistence tests call this and then
        // start() again to simulate a restart.
        server.disablePlugins();
    }

    Player player(String name) {
        Player player = server.addPlayer(name);
        // Several tests count on the 100 deposited here: the small type takes it to 90, and
        // withdrawing 95 leaves too little.
        player.setPermission("abpresent.present", true);
        economy.depositPlayer(player, 100);
        return player;
    }

    /**
     * Builds the expected text from the loaded language file, filling variables in the order
     * given, so assertions follow any edits to the messages.
     */
    static String message(String key, Object... variables) {
        MessageBuilder builder = new MessageBuilder(PresentPlugin.language.get(key));
        Arrays.stream(variables).forEach(builder::variable);
        return builder.build();
    }

    /**
     * Chooses the first type, the small one, then fills and closes its window.
     */
    static void wrap(Player player, ItemStack... items) {
        // Slot 0 of the type window is the small type, as
        // windowListsSortedTypesWithSizeAndCostLore shows.
        player.performCommand("gift");
        player.click(0);
        for (int slot = 0; slot < items.length; slot++) {
            player.getOpenInventory().setItem(slot, items[slot]);
        }
        // Closing the fill window is what triggers wrapping, taking payment, or refusing the
        // contents.
        player.closeInventory();
    }

    static ItemStack wrapped(Player player, ItemStack... items) {
        wrap(player, items);
        // Finds the present by its head material. It throws if wrapping produced none, for example
        // when the contents were refused.
        return Arrays.stream(player.getInventory().getContents())
                .filter(item -> item != null && item.getType() == Material.PLAYER_HEAD).findFirst().orElseThrow();
    }

    @Test
    void startWritesDefaultsAndRegistersTheCommand() {
        for (String file : List.of("config.yml", "present-types.yml", "language.yml")) {
            assertTrue(new File(folder, "Present/" + file).exists());
        }
        // No presents are stored on a fresh start.
        assertEquals(Map.of(), PresentPlugin.presents);
        assertTrue(alex.performCommand("gift"));
        assertEquals(message(Guis.SELECT_PRESENT_GUI_TITLE), alex.getOpenInventory().getTitle());
    }

    @Test
    void windowListsSortedTypesWithSizeAndCostLore() {
        alex.performCommand("present");
        Inventory window = alex.getOpenInventory();
        assertEquals("§aSmall present", window.getItem(0).getItemMeta().getDisplayName());
        // Slot 1 holds the second type: a 27-slot window costing 25.50, shown with two decimals.
        assertEquals(List.of("§7Size: 27", "§7Cost: 25.50"), window.getItem(1).getItemMeta().getLore());
        // Slots beyond the listed types are filled with gray panes.
        assertEquals(Material.GRAY_STAINED_GLASS_PANE, window.getItem(2).getType());

        // With the economy turned off, the cost line is dropped and only the size remains.
        PresentPlugin.configOptions.put("enable-vault", false);
        alex.performCommand("present");
        assertEquals(List.of("§7Size: 9"), alex.getOpenInventory().getItem(0).getItemMeta().getLore());

        // Bob is added directly, not through player(), so he lacks the permission and no window
        // opens.
        Player bob = server.addPlayer("Bob");
        bob.performCommand("present");
        assertNull(bob.getOpenInventory());
    }

    @Test
    void choosingATypeNeedsTheMoney() {
        // Leaves 5, which is below the small type's cost of 10.
        economy.withdrawPlayer(alex, 95);
        alex.performCommand("present");
        alex.click(0);
        assertNull(alex.getOpenInventory());
        assertEquals(List.of(message(Guis.INSUFFICIENT_FUNDS_MESSAGE)), alex.getMessages());

        economy.depositPlayer(alex, 95);
        alex.performCommand("present");
        alex.click(1);
        // The window size comes from the chosen type, here 27.
        assertEquals(27, alex.getOpenInventory().getSize());
        assertEquals(message(Guis.FILL_PRESENT_GUI_TITLE), alex.getOpenInventory().getTitle());
    }

    @Test
    void closingAFilledWindowWrapsAPresent() {
        alex.getInventory().addItem(new ItemStack(Material.DIAMOND, 3));
        alex.performCommand("present");
        alex.click(0);
        // The small window has 9 slots, so raw slot 9 is the player's first own slot, where the
        // diamonds are. The next click drops them into window slot 4.
        alex.click(9);
        alex.click(4);
        alex.closeInventory();
        ItemStack present = alex.getInventory().getItem(0);
        assertEquals("§aSmall present", present.getItemMeta().getDisplayName());
        assertEquals(List.of(message(Constants.CRAFTED_BY_LORE, "Alex")), present.getItemMeta().getLore());
        assertTrue(Present.isPresentItem(PresentPlugin.getInstance(), present));
        // The small type's cost is taken only once the present is made: 100 minus 10.
        assertEquals(90, economy.getBalance(alex));
        Present stored = PresentPlugin.presents.values().iterator().next();
        assertEquals(List.of(new ItemStack(Material.DIAMOND, 3).serialize()),
                Arrays.stream(stored.getItems()).map(ItemStack::serialize).toList());
    }

    @Test
    void emptyOrRefusedContentsGiveNoPresentAndCostNothing() {
        // Closing an empty window cancels the present and sends the cancel message.
        wrap(alex);
        assertEquals(List.of(message(Guis.PRESENT_FILL_CANCEL_MESSAGE)), alex.getMessages());

        // One refused item returns every item to the player, and the message names the refused
        // material.
        wrap(alex, new ItemStack(Material.DIAMOND), new ItemStack(Material.BEDROCK));
        assertEquals(message(Guis.PRESENT_ILLEGAL_ITEM_MESSAGE, "BEDROCK"), alex.getMessages().get(1));
        assertEquals(Material.DIAMOND, alex.getInventory().getItem(0).getType());
        assertEquals(Material.BEDROCK, alex.getInventory().getItem(1).getType());

        Player bob = player("Bob");
        // A present cannot be wrapped inside another. Only Bob's present is stored, and Alex still
        // has all 100.
        wrap(alex, wrapped(bob, new ItemStack(Material.DIRT)));
        assertEquals(message(Guis.PRESENT_ILLEGAL_ITEM_MESSAGE, "PLAYER_HEAD"), alex.getMessages().get(2));
        assertEquals(Material.PLAYER_HEAD, alex.getInventory().getItem(2).getType());
        assertEquals(100, economy.getBalance(alex));
        assertEquals(1, PresentPlugin.presents.size());
    }

    @Test
    void rightClickOpensThePresentAndGivesItsItems() {
        Player bob = player("Bob");
        alex.getInventory().setItemInMainHand(wrapped(bob, new ItemStack(Material.DIAMOND), new ItemStack(Material.DIRT, 2)));
        // Null block and face model a right click in the air with the present in hand.
        alex.interact(null, null);
        assertEquals(message(Guis.PRESENT_OPEN_CRAFTER_MESSAGE, "Alex"), bob.getMessages().get(0));
        // Opening deletes the stored data and takes the item from the hand.
        assertEquals(Map.of(), PresentPlugin.presents);
        assertEquals(Material.AIR, alex.getInventory().getItemInMainHand().getType());

        alex.click(0);
        assertEquals(Material.DIAMOND, alex.getInventory().getItem(0).getType());
        // A taken item's slot is replaced by a pane, so the second click at slot 0 gives nothing
        // more.
        assertEquals(Material.GRAY_STAINED_GLASS_PANE, alex.getOpenInventory().getItem(0).getType());
        alex.click(0);
        alex.closeInventory();
        // Closing reports each received item: single items use one message, stacks use the multi
        // message with the amount.
        assertEquals(List.of(message(Constants.PRESENT_RECEIVE_MESSAGE, "Diamond"),
                message(Constants.PRESENT_RECEIVE_MESSAGE_MULTI, "Dirt", 2)), alex.getMessages());
        assertEquals(2, alex.getInventory().getItem(1).getAmount());
    }

    @Test
    void aPresentWhoseDataIsGoneOrAClickOnAChestOpensNothing() {
        ItemStack present = wrapped(alex, new ItemStack(Material.DIAMOND));
        Block chest = server.getWorld().getBlockAt(0, 63, 2);
        chest.setType(Material.CHEST);
        // Right-clicking a chest with the present opens the chest's action instead, leaving the
        // stored data untouched.
        alex.interact(chest, BlockFace.UP);
        assertNull(alex.getOpenInventory());
        assertEquals(1, PresentPlugin.presents.size());

        PresentPlugin.presents.clear();
        // With its data gone, the present sends the cleanup message and stays in the hand
        // unchanged.
        alex.interact(null, null);
        assertNull(alex.getOpenInventory());
        assertEquals(List.of(message(PresentClickListener.PRESENT_CLEANUP_MESSAGE)), alex.getMessages());
        assertTrue(present.isSimilar(alex.getInventory().getItemInMainHand()));
    }

    @Test
    void presentsAreSavedAndMovedFromTheOldDataFile() throws Exception {
        wrap(alex, new ItemStack(Material.DIAMOND));
        String id = PresentPlugin.presents.keySet().iterator().next();
        server.disablePlugins();
        File data = new File(folder, "Present/data/presents.yml");
        // Moves the saved file back to the older path and deletes the data folder. The restart
        // must read it from there and write it to the new path.
        assertTrue(data.renameTo(new File(folder, "Present/data.yml")) && data.getParentFile().delete());
        start();
        assertEquals(Material.DIAMOND, PresentPlugin.presents.get(id).getItems()[0].getType());
        assertTrue(data.exists());
    }

    @Test
    void startRemovesPresentsMadeBeforeTheCleanupDate() throws Exception {
        // The cutoff is the start of the cleanup day in the system time zone. A present made one
        // millisecond earlier is removed, while one made exactly at the cutoff is kept.
        long cutoff = LocalDate.of(2020, 1, 1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        for (long created : new long[] {cutoff - 1, cutoff}) {
            PresentPlugin.presents.put("at" + created, Present.deserialize(Map.of(
                    "items", List.of(new ItemStack(Material.DIRT)), "created-date", created)));
        }
        server.disablePlugins();
        start();
        assertEquals(List.of("at" + cutoff), List.copyOf(PresentPlugin.presents.keySet()));
    }

    @Test
    void createdCountGoesUpAndResetsWhenTheChartReadsIt() {
        wrap(alex, new ItemStack(Material.DIAMOND));
        wrap(alex, new ItemStack(Material.DIAMOND));
        // Reading the counter resets it, so the second read after two wraps gives 0.
        assertEquals(2, PluginMetrics.resolvePresentCreated());
        assertEquals(0, PluginMetrics.resolvePresentCreated());
    }
}
