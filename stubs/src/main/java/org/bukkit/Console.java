// Stand-in for the game server: its console. It starts the plugin jars given (Core first), makes
// one player and reads that player's actions from standard input, one a line.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

import net.md_5.bungee.api.ChatColor;
import net.milkbowl.vault.economy.Economy;
import org.bukkit.block.BlockFace;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public final class Console {

    private Console() {}

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %3$s: %5$s%6$s%n");
        Server server = new Server(new File("plugins"));
        server.loadPlugins(Arrays.stream(args).map(File::new).toList());
        Player player = server.addPlayer("Steve");
        player.setOp(true);
        // The player's inventory is kept from one start to the next, as a server keeps player data.
        File playerFile = new File("world/playerdata/" + player.getName() + ".yml");
        List<?> saved = (List<?>) YamlConfiguration.loadConfiguration(playerFile).getValues(false)
                .getOrDefault("inventory", List.of());
        for (int slot = 0; slot < saved.size(); slot++) {
            player.getInventory().setItem(slot, (ItemStack) saved.get(slot));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                run(server, player, line.trim());
            } catch (RuntimeException e) {
                System.out.println("Cannot do '" + line + "': " + e);
            }
        }
        server.disablePlugins();
        YamlConfiguration playerData = new YamlConfiguration();
        playerData.set("inventory", Arrays.asList(player.getInventory().getContents()));
        // Saved as YAML under the player's name, unlike the game server, which stores player data
        // as NBT files named by UUID.
        playerData.save(playerFile);
    }

    private static void run(Server server, Player player, String line) {
        String[] words = line.split("\\s+");
        World world = server.getWorld();
        switch (words[0]) {
            case "" -> { }
            case "give" -> player.getInventory().addItem(new ItemStack(Material.valueOf(words[1]),
                    words.length > 2 ? Integer.parseInt(words[2]) : 1));
            case "click" -> player.click(Integer.parseInt(words[1]));
            case "close" -> player.closeInventory();
            case "use" -> player.interact(words.length < 4 ? null : world.getBlockAt(Integer.parseInt(words[1]),
                    Integer.parseInt(words[2]), Integer.parseInt(words[3])), BlockFace.UP);
            case "craft" -> player.craft(NamespacedKey.fromString(words[1]));
            case "tick" -> {
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                    server.tick();
                }
            }
            case "set" -> world.getBlockAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]),
                    Integer.parseInt(words[3])).setType(Material.valueOf(words[4]));
            case "balance" -> {
                Economy economy = server.getServicesManager().load(Economy.class);
                if (economy == null) {
                    economy = new Economy();
                    server.getServicesManager().register(Economy.class, economy);
                }
                economy.depositPlayer(player, Double.parseDouble(words[1]) - economy.getBalance(player));
            }
            case "inv" -> {
                Inventory top = player.getOpenInventory();
                if (top != null) {
                    print(ChatColor.stripColor(top.getTitle()), top, 0);
                }
                print("Inventory", player.getInventory(), top == null ? 0 : top.getSize());
                System.out.println("Cursor: " + player.getItemOnCursor());
            }
            default -> {
                if (!line.startsWith("/") || !player.performCommand(line.substring(1))) {
                    System.out.println("Unknown: " + line);
                }
            }
        }
    }

    private static void print(String title, Inventory inventory, int firstRawSlot) {
        System.out.println(title + ":");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) {
                System.out.println("  " + (firstRawSlot + slot) + ": " + ChatColor.stripColor(inventory.getItem(slot).toString()));
            }
        }
    }
}
