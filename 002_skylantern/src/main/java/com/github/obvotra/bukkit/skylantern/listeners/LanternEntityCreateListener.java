/*
 * Turns a right-click with a sky lantern item into a released lantern entity. onPlayerUse runs its
 * checks in a fixed order: action and hand, the held item, use permission, global limit,
 * per-player cooldown, and liquid. The first check that fails ends the handling, and from the
 * permission check on it cancels the event and notifies the player. On success it picks a spawn
 * point, takes one item outside creative mode, records the use time, spawns a SkyLanternEntity and
 * counts the release in PluginMetrics. The cooldown map is static, so every instance of this
 * listener shares it.
 */
package com.github.obvotra.bukkit.skylantern.listeners;

import com.github.obvotra.bukkit.skylantern.SkyLantern;
import com.github.obvotra.bukkit.skylantern.SkyLanternEntity;
import com.github.obvotra.bukkit.skylantern.SkyLanternPlugin;
import com.github.obvotra.bukkit.skylantern.metrics.PluginMetrics;
import com.github.obvotra.bukkit.util.text.NotificationBuilder;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class LanternEntityCreateListener implements Listener {

    private static final String USE_LANTERN_PERMISSION = "abskylantern.use";

    private static final String PERMISSION_DENIED_MESSAGE = "lantern-use-permission-denied-message";
    private static final String LANTERN_PLACE_IN_LIQUID_MESSAGE = "lantern-place-in-liquid-message";
    private static final String LANTERN_GLOBAL_LIMIT = "lantern-global-limit";
    private static final String LANTERN_GLOBAL_LIMIT_MESSAGE = "lantern-global-limit-message";
    private static final String LANTERN_USE_COOLDOWN_AMOUNT = "lantern-use-cooldown-amount";
    private static final String LANTERN_USE_COOLDOWN_TIME = "lantern-use-cooldown-time";
    private static final String LANTERN_USE_COOLDOWN_MESSAGE = "lantern-use-cooldown-message";

    /**
     * Put into the main hand when the player's last lantern is used up.
     */
    private static final ItemStack AIR = new ItemStack(Material.AIR);

    /**
     * Maps each player UUID to that player's recent use times, oldest at the head. Each queue's
     * capacity is the cooldown amount read when playerHasCooldown created it, so later config
     * changes don't resize existing queues.
     */
    private static Map<UUID, ArrayBlockingQueue<Calendar>> cooldownTracker = new HashMap<>();

    @EventHandler
    public void onPlayerUse(PlayerInteractEvent e) {
        // Left clicks and clicks on usable blocks such as doors or chests fall through untouched,
        // so those blocks still work with a lantern in hand. The event fires for each hand; the
        // main hand's counts.
        if (isIncorrectAction(e) || e.getHand() != EquipmentSlot.HAND) {
            return;
        }
        Player player = e.getPlayer();
        ItemStack lanternItemStack = player.getInventory().getItemInMainHand();
        if (!SkyLantern.isSkyLantern(lanternItemStack)) {
            return;
        }

        if (!player.hasPermission(USE_LANTERN_PERMISSION)) {
            new NotificationBuilder(player, SkyLanternPlugin.language.get(PERMISSION_DENIED_MESSAGE)).send();
            e.setCancelled(true);
            return;
        }

        if (globalLimitReached()) {
            new NotificationBuilder(player, SkyLanternPlugin.language.get(LANTERN_GLOBAL_LIMIT_MESSAGE))
                    .variable(SkyLanternPlugin.configOptions.get(LANTERN_GLOBAL_LIMIT)).send();
            e.setCancelled(true);
            return;
        }

        // playerHasCooldown also creates the player's queue, so it has to run before the queue is
        // read further down.
        if (playerHasCooldown(player)) {
            new NotificationBuilder(player, SkyLanternPlugin.language.get(LANTERN_USE_COOLDOWN_MESSAGE))
                    .variable(SkyLanternPlugin.configOptions.get(LANTERN_USE_COOLDOWN_AMOUNT))
                    .variable(SkyLanternPlugin.configOptions.get(LANTERN_USE_COOLDOWN_TIME)).send();
            e.setCancelled(true);
            return;
        }

        if (isPlacedInWater(e)) {
            new NotificationBuilder(player, SkyLanternPlugin.language.get(LANTERN_PLACE_IN_LIQUID_MESSAGE)).send();
            e.setCancelled(true);
            return;
        }

        Location location = null;
        // For a clicked block, the code steps one block out along the clicked face, moves to the
        // block's centre, and drops one block. For example, clicking the top of (10,64,10) gives
        // (10,65,10) and then (10.5,64,10.5).
        if (e.getClickedBlock() != null) {
            location = e.getClickedBlock().getLocation().add(e.getBlockFace().getDirection());
            location.add(0.5, -1, 0.5);
        } else {
            // For a click in the air, the spawn point is one block above the player's feet.
            location = player.getLocation().add(0, 1, 0);
        }

        if (!player.getGameMode().equals(GameMode.CREATIVE)) {
            if (lanternItemStack.getAmount() > 1) {
                lanternItemStack.setAmount(lanternItemStack.getAmount() - 1);
            } else {
                player.getInventory().setItemInMainHand(AIR);
            }
        }

        // record this use, dropping the oldest one when the queue is full
        ArrayBlockingQueue<Calendar> queue = cooldownTracker.get(player.getUniqueId());
        // offer returns false once the queue is full, so the oldest time is dropped and the queue
        // always holds the latest uses.
        if (!queue.offer(Calendar.getInstance())) {
            queue.poll();
            queue.add(Calendar.getInstance());
        }

        new SkyLanternEntity(location.add(0, -0.3, 0));
        PluginMetrics.addLanternReleased();
        // Cancelling on success as well keeps the item's vanilla right-click action from also
        // happening.
        e.setCancelled(true);
    }

    /**
     * A player is on cooldown when the queue already holds cooldownAmount uses and the oldest of
     * them lies within the last cooldownSeconds. For example, with amount 3 and time 60, and uses
     * at 0s, 20s and 40s, a try at 50s compares 0s against -10s and is blocked; at 61s the oldest
     * use is before 1s, so the try is allowed. An amount below 1 makes the ArrayBlockingQueue
     * constructor throw.
     */
    private boolean playerHasCooldown(Player player) {
        int cooldownAmount = (Integer) SkyLanternPlugin.configOptions.get(LANTERN_USE_COOLDOWN_AMOUNT);
        cooldownTracker.computeIfAbsent(player.getUniqueId(), key -> new ArrayBlockingQueue<>(cooldownAmount));
        ArrayBlockingQueue<Calendar> queue = cooldownTracker.get(player.getUniqueId());
        if (queue.size() < cooldownAmount) {
            return false;
        }
        Calendar cooldownDate = queue.peek();

        int cooldownSeconds = (Integer) SkyLanternPlugin.configOptions.get(LANTERN_USE_COOLDOWN_TIME);
        Calendar lastAllowedTime = Calendar.getInstance();
        lastAllowedTime.add(Calendar.SECOND, -cooldownSeconds);
        return cooldownDate.after(lastAllowedTime);
    }

    private boolean globalLimitReached() {
        int globalLimit = (Integer) SkyLanternPlugin.configOptions.get(LANTERN_GLOBAL_LIMIT);
        // The check uses at-or-above, so a limit of 0 blocks every release.
        return SkyLanternEntity.getLanternCount() >= globalLimit;
    }

    public boolean isIncorrectAction(PlayerInteractEvent e) {
        return (!e.getAction().equals(Action.RIGHT_CLICK_AIR) && !e.getAction().equals(Action.RIGHT_CLICK_BLOCK))
                || (e.getClickedBlock() != null && isInteractable(e.getClickedBlock()));
    }

    public boolean isPlacedInWater(PlayerInteractEvent e) {
        // Liquid counts when it is the clicked block or the block above it. For air clicks, it
        // counts when the block at the player's eyes is liquid.
        return (e.getClickedBlock() != null && (e.getClickedBlock().isLiquid() || e.getClickedBlock().getRelative(BlockFace.UP).isLiquid()))
                || (e.getAction().equals(Action.RIGHT_CLICK_AIR) && e.getPlayer().getEyeLocation().getBlock().isLiquid());
    }

    /**
     * Starts from Bukkit's Material.isInteractable, then treats the listed materials as plain
     * blocks so a lantern can still be released against them. The suffix tests cover every
     * variant, such as OAK_STAIRS or NETHER_BRICK_FENCE, while names ending in _FENCE_GATE stay
     * interactable.
     */
    public boolean isInteractable(Block block) {
        if (block == null) {
            return false;
        } else {
            Material type = block.getType();
            if (!type.isInteractable()) {
                return false;
            }
            String name = type.toString();
            return !name.endsWith("_STAIRS")
                    && !name.endsWith("_FENCE")
                    && !name.equals("REDSTONE_ORE")
                    && !name.equals("REDSTONE_WIRE")
                    && !name.equals("PUMPKIN")
                    && !name.equals("MOVING_PISTON");
        }
    }

}
