/*
 * Tests Core inside a server created for each test over a fresh temporary folder, which loads the
 * compiled main and test classes as plugins; the tests then work through TestPlugin's static
 * fields. They cover message formatting, config reloading through the file watcher, saving and
 * loading a stored item, the version check, the update check against a local HTTP server, and
 * window sizing and clicks in SimpleGui.
 */
package com.github.obvotra.bukkit;

import com.github.obvotra.bukkit.gui.cells.BlockedCell;
import com.github.obvotra.bukkit.gui.cells.ItemCell;
import com.github.obvotra.bukkit.gui.screens.SimpleGuiBuilder;
import com.github.obvotra.bukkit.itemstack.CustomItemStackBuilder;
import com.github.obvotra.bukkit.sidecar.config.ConfigLoader;
import com.github.obvotra.bukkit.sidecar.persistence.DataLoader;
import com.github.obvotra.bukkit.util.ItemMetaUtil;
import com.github.obvotra.bukkit.util.text.MessageBuilder;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CoreTest {

    @TempDir
    File folder;
    Server server;

    @BeforeEach
    void start() throws Exception {
        server = new Server(folder);
        server.loadPlugins(List.of(new File("target/classes"), new File("target/test-classes")));
    }

    @Test
    void messageTranslatesColoursAndFillsPlaceholdersInCallOrder() {
        // &a becomes § before the placeholders are filled, so the &bBob value stays literal; {0}
        // is the first variable, &bBob, and {1} is money(2.5), which gives 2.50.
        assertEquals("§aPaid 2.50 by &bBob", new MessageBuilder("&aPaid {1} by {0}").variable("&bBob").money(2.5).build());
    }

    @Test
    void changedConfigIsReadAgainAndObserversGetItsName() throws Exception {
        BlockingQueue<String> changed = new LinkedBlockingQueue<>();
        // Observers are static and shared, so this one stays registered for any later test in the
        // same JVM.
        ConfigLoader.addObserver(changed::add);
        // Expects the default settings.yml copied at enable to hold greeting: hello.
        assertEquals("hello", TestPlugin.settings.get("greeting"));
        // Overwrites the file in the plugin's data folder, folder/Test, so the watcher sees a
        // modify event.
        Files.writeString(new File(folder, "Test/settings.yml").toPath(), "greeting: bye\n");
        // Polls up to 100 times at 50 ms, about five seconds; each tick gives the task queued with
        // runTask a chance to run, and the loop stops once an observer has fired.
        for (int i = 0; i < 100 && changed.isEmpty(); i++) {
            Thread.sleep(50);
            server.tick();
        }
        assertEquals("settings.yml", changed.peek());
        // Checked after the observer fired, since ConfigLoader calls observers only after the
        // field has been replaced.
        assertEquals("bye", TestPlugin.settings.get("greeting"));
    }

    @Test
    void storedObjectComesBackThroughSaveAndLoad() {
        NamespacedKey key = new NamespacedKey(TestPlugin.instance, "id");
        // Three diamonds with a translated name, lore and the string x1 under the key id.
        ItemStack item = new CustomItemStackBuilder(TestPlugin.instance, new ItemStack(Material.DIAMOND, 3))
                .displayName("&bGem").lore(List.of("shiny")).secretString(key, "x1").build();
        TestPlugin.stored.put("item", item);
        // load replaces TestPlugin.stored with a new map read from data/stored.yml, so loaded is a
        // deserialized stack, not item itself.
        DataLoader.save(TestPlugin.instance);
        DataLoader.load(TestPlugin.instance);
        ItemStack loaded = (ItemStack) TestPlugin.stored.get("item");
        // Comparing serialized forms checks type, amount and meta, name and lore included.
        assertEquals(item.serialize(), loaded.serialize());
        assertEquals("x1", ItemMetaUtil.getString(loaded.getItemMeta(), key));
    }

    @Test
    void olderCoreIsRefusedNumberByNumber() {
        CorePlugin core = CorePlugin.getInstance();
        // Versions are compared number by number, not as text: with Core at least 1.9.0 and below
        // 1.10, 1.9.0 and 1.8.12 pass, while 1.10 is refused because 10 is greater than 9,
        // although "1.10" sorts before "1.9" as a string.
        core.checkRequiredVersion("1.9.0");
        core.checkRequiredVersion("1.8.12");
        assertThrows(IllegalStateException.class, () -> core.checkRequiredVersion("1.10"));
    }

    @Test
    void updateCheckLogsTheNewerVersion() throws Exception {
        // Port 0 lets the system pick a free port, read back later with getAddress().getPort().
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            // Answers 2.0 only for the query id=42, so a logged 2.0 shows that the resource id was
            // appended to the URL.
            byte[] body = (exchange.getRequestURI().getQuery().equals("id=42") ? "2.0" : "?").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        String updateUrl = System.getProperty("core.update-url");
        BlockingQueue<String> logged = new LinkedBlockingQueue<>();
        // Collects log messages so the test can wait for the check's output, which may come from
        // another thread.
        Handler handler = new Handler() {
            public void publish(LogRecord logRecord) {
                logged.add(logRecord.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        };
        TestPlugin.instance.getLogger().addHandler(handler);
        try {
            // The check appends the resource id to this URL, giving /?id=42.
            System.setProperty("core.update-url", "http://127.0.0.1:" + http.getAddress().getPort() + "/?id=");
            CorePlugin.getInstance().checkForUpdate(TestPlugin.instance, 42);
            // poll gives null after five seconds without a message, and contains then throws
            // instead of the assertion failing.
            assertTrue(logged.poll(5, TimeUnit.SECONDS).contains("2.0"));
        } finally {
            System.setProperty("core.update-url", updateUrl);
            TestPlugin.instance.getLogger().removeHandler(handler);
            http.stop(0);
        }
    }

    @Test
    void windowIsWholeRowsOfAtMostSixAndBlockedCellsKeepTheirItem() {
        Player player = server.addPlayer("Alex");
        // Ten cells give two rows, 18 slots; slot 12 lies past the tenth cell, so it shows the
        // blocked stone and a click on it is cancelled, leaving the cursor empty.
        new SimpleGuiBuilder(TestPlugin.instance).cells(ItemCell::newEmptyCell, 10)
                .blockedCell(new BlockedCell(Material.STONE)).build(player).openGui();
        assertEquals(18, player.getOpenInventory().getSize());
        player.click(12);
        assertNull(player.getItemOnCursor());
        // Sixty cells would need seven rows but the window stops at six, 54 slots; no blocked cell
        // is needed, since every slot has a cell.
        new SimpleGuiBuilder(TestPlugin.instance).cells(ItemCell::newEmptyCell, 60).build(player).openGui();
        assertEquals(54, player.getOpenInventory().getSize());
    }
}
