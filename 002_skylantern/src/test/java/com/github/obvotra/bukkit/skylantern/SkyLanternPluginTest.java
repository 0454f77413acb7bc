/*
 * Tests the sky lantern plugin on a fresh server in a temporary folder, with an operator player
 * Alex. Helpers put the lantern item in Alex's hand and right-click, and released() returns the
 * armor stand that holds the lantern. The tests cover the recipe, commands, release checks, the
 * rising light, removal rules, and reloading the language file. They tick the server by hand to
 * advance lantern movement, and change the plugin's static configOptions to trigger limits.
 */
package com.github.obvotra.bukkit.skylantern;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SkyLanternPluginTest {

    @TempDir
    File folder;
    Server server;
    World world;
    Player alex;

    @BeforeEach
    void start() throws Exception {
        server = new Server(folder);
        server.loadPlugins(List.of(new File("../core/target/core.jar"), new File("target/classes")));
        world = server.getWorld();
        alex = server.addPlayer("Alex");
        // Operator status lets Alex pass permission checks unless a test sets one false.
        alex.setOp(true);
    }

    @AfterEach
    void stop() {
        server.disablePlugins();
    }

    String message(String key) {
        // Language strings use & for colour codes, so the expected text is converted to § to match
        // what players receive.
        return SkyLanternPlugin.language.get(key).replace('&', '§');
    }

    void release() {
        alex.getInventory().setItemInMainHand(SkyLantern.getSkyLanternItem());
        alex.interact(null, null);
    }

    ArmorStand released() {
        release();
        // The newest entity is last in the list, which is the stand just spawned by release().
        return (ArmorStand) world.getEntities().get(world.getEntities().size() - 1);
    }

    @Test
    void startRegistersTheShapedRecipeAndCommands() {
        ShapedRecipe recipe = server.getRecipe(NamespacedKey.minecraft("sky-lantern"));
        // Three papers across the top, paper at both sides of the middle row, and a torch centered
        // below.
        assertArrayEquals(new String[] {"ppp", "p p", " t "}, recipe.getShape());
        assertEquals(Map.of('p', Material.PAPER, 't', Material.TORCH), recipe.getIngredientMap());
        assertTrue(SkyLantern.isSkyLantern(recipe.getResult()));
        assertTrue(server.getCommandMap().getCommand("sky-lantern-remove") != null);
    }

    @Test
    void craftingNeedsThePermission() {
        alex.setPermission("abskylantern.craft", false);
        alex.craft(NamespacedKey.minecraft("sky-lantern"));
        // A denied craft sends the message and leaves the inventory empty.
        assertEquals(List.of(message("lantern-craft-permission-denied-message")), alex.getMessages());
        assertEquals(null, alex.getInventory().getItem(0));
        alex.setPermission("abskylantern.craft", true);
        alex.craft(NamespacedKey.minecraft("sky-lantern"));
        assertTrue(SkyLantern.isSkyLantern(alex.getInventory().getItem(0)));
    }

    @Test
    void giveCommandGivesAPlayerOneLanternAndOthersTheUsage() {
        alex.performCommand("sky-lantern-give");
        assertEquals(1, alex.getInventory().getItem(0).getAmount());
        assertTrue(SkyLantern.isSkyLantern(alex.getInventory().getItem(0)));
        List<String> told = new ArrayList<>();
        CommandSender console = new CommandSender() {
            public void sendMessage(String message) {
                told.add(message);
            }

            public boolean hasPermission(String permission) {
                return true;
            }
        };
        server.getCommandMap().dispatch(console, "sky-lantern-give");
        // The usage text comes from the server, because GiveCommand returns false for non-players.
        assertEquals(List.of("/sky-lantern-give can only be used by a player."), told);
    }

    @Test
    void rightClickReleasesALanternAboveThePlayer() {
        ItemStack lanterns = SkyLantern.getSkyLanternItem().clone();
        lanterns.setAmount(2);
        alex.getInventory().setItemInMainHand(lanterns);
        alex.interact(null, null);
        assertEquals(1, SkyLanternEntity.getLanternCount());
        assertEquals(64.7, world.getEntities().get(1).getLocation().getY(), 1e-9);
        // One lantern from the stack of two is used up. In creative mode the release below uses
        // none.
        assertEquals(1, alex.getInventory().getItemInMainHand().getAmount());
        assertEquals(1, SkyLanternPlugin.metricData.get("sky_lanterns_released"));
        alex.setGameMode(GameMode.CREATIVE);
        release();
        assertEquals(1, alex.getInventory().getItemInMainHand().getAmount());
    }

    @Test
    void releaseChecksPermissionThenLimitThenCooldownThenWater() {
        // Each setting below makes exactly one check fail in turn. The expected messages show the
        // cooldown check comes before the water check, and only one release succeeds.
        world.getBlockAt(0, 65, 0).setType(Material.WATER);
        alex.setPermission("abskylantern.use", false);
        release();
        alex.setPermission("abskylantern.use", true);
        SkyLanternPlugin.configOptions.put("lantern-global-limit", 0);
        release();
        SkyLanternPlugin.configOptions.put("lantern-global-limit", 9);
        SkyLanternPlugin.configOptions.put("lantern-use-cooldown-amount", 1);
        release();
        world.getBlockAt(0, 65, 0).setType(Material.AIR);
        release();
        world.getBlockAt(0, 65, 0).setType(Material.WATER);
        release();
        assertEquals(List.of(message("lantern-use-permission-denied-message"),
                "§cThere are already 0 sky lanterns in the sky.", message("lantern-place-in-liquid-message"),
                "§cYou can release 1 sky lanterns every 60 seconds."), alex.getMessages());
        assertEquals(1, SkyLanternEntity.getLanternCount());
    }

    @Test
    void lanternRisesWithItsLightAndIsRemovedAboveTheMaximumAltitude() {
        // Clears a 5 by 5 column with cave air so the lantern can rise and its light can move with
        // it.
        for (int y = 65; y < 71; y++) {
            for (int x = -2; x < 3; x++) {
                for (int z = -2; z < 3; z++) {
                    world.getBlockAt(x, y, z).setType(Material.CAVE_AIR);
                }
            }
        }
        ArmorStand stand = released();
        for (int tick = 0; tick < 40; tick++) {
            server.tick();
            // A light block stays one block above the stand on every tick while it rises.
            assertEquals(Material.LIGHT, stand.getLocation().add(0, 1, 0).getBlock().getType());
        }
        assertTrue(stand.getLocation().getY() > 65.5);
        // The light's starting spot is set back to air once the lantern has moved up.
        assertEquals(Material.AIR, world.getBlockAt(0, 65, 0).getType());
        // Lowering the limit below the current height removes the lantern on the next tick,
        // together with its light.
        SkyLanternPlugin.configOptions.put("lantern-max-altitude", 60);
        server.tick();
        assertEquals(0, SkyLanternEntity.getLanternCount());
        assertEquals(Material.AIR, stand.getLocation().add(0, 1, 0).getBlock().getType());
    }

    @Test
    void lanternUnderABlockHoversThenDropsAsAnItem() {
        // A stone ceiling at y 66 blocks the rise. The lantern stays at 64.7 for 61 ticks and on
        // the next tick drops as an item.
        for (int x = -5; x <= 5; x++) {
            for (int z = -5; z <= 5; z++) {
                world.getBlockAt(x, 66, z).setType(Material.STONE);
            }
        }
        ArmorStand stand = released();
        for (int tick = 0; tick < 61; tick++) {
            server.tick();
        }
        assertEquals(64.7, stand.getLocation().getY(), 1e-9);
        server.tick();
        assertEquals(0, SkyLanternEntity.getLanternCount());
        assertTrue(SkyLantern.isSkyLantern(((Item) world.getEntities().get(1)).getItemStack()));
    }

    @Test
    void playersCannotTakeUseOrHitTheStandAndItsDeathClearsTheLantern() {
        ArmorStand stand = released();
        server.tick();
        for (Event event : List.of(new PlayerArmorStandManipulateEvent(alex, stand),
                new PlayerInteractEntityEvent(alex, stand), new EntityDamageByEntityEvent(alex, stand))) {
            server.getPluginManager().callEvent(event);
            // Each of the three events is cancelled, so players cannot take from, use or damage
            // the stand.
            assertTrue(event.isCancelled());
        }
        // A death event also unregisters the lantern and clears its light.
        server.getPluginManager().callEvent(new EntityDeathEvent(stand));
        assertFalse(SkyLanternEntity.isLanternEntity(stand));
        assertEquals(Material.AIR, stand.getLocation().add(0, 1, 0).getBlock().getType());
    }

    @Test
    void removeCommandRemovesEveryLantern() {
        release();
        release();
        alex.performCommand("sky-lantern-remove");
        assertEquals(0, SkyLanternEntity.getLanternCount());
        // Only Alex remains after both lanterns are removed.
        assertEquals(1, world.getEntities().size());
    }

    @Test
    void changedLanguageFileRebuildsTheItemAndRecipe() throws Exception {
        Files.writeString(new File(folder, "SkyLantern/language.yml").toPath(), "sky-lantern-item-name: Lamp\n");
        // Polls up to 100 times, 50 ms apart and ticking between sleeps, until the item picks up
        // the new name.
        for (int i = 0; i < 100 && !SkyLantern.getSkyLanternItem().getItemMeta().getDisplayName().equals("Lamp"); i++) {
            Thread.sleep(50);
            server.tick();
        }
        assertEquals("Lamp", server.getRecipe(NamespacedKey.minecraft("sky-lantern")).getResult().getItemMeta().getDisplayName());
    }

    @Test
    void disableRemovesEveryLanternWithItsLightAndSavesTheCount() throws Exception {
        ArmorStand stand = released();
        server.tick();
        server.disablePlugins();
        assertEquals(0, SkyLanternEntity.getLanternCount());
        assertEquals(Material.AIR, stand.getLocation().add(0, 1, 0).getBlock().getType());
        // Disabling saves the release count to the metrics file.
        assertEquals("sky_lanterns_released: 1\n", Files.readString(new File(folder, "SkyLantern/metrics/metrics.yml").toPath()));
    }
}
