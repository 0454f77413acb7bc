/*
 * Builds the three inventory screens of the present flow: a chooser listing present types, a fill
 * window sized for the chosen type, and a receive window showing a present's stored items.
 * Choosing a type opens the fill window. Closing the fill window validates the items, charges the
 * player, stores a Present under a fresh id in the shared presents map, and gives back a present
 * item carrying that id. The receive window hands out items one click at a time through
 * Buttons.receiveItem and gives out whatever is left when it closes.
 */
package com.github.obvotra.bukkit.present;

import com.github.obvotra.bukkit.gui.Cell;
import com.github.obvotra.bukkit.gui.cells.BlockedCell;
import com.github.obvotra.bukkit.gui.cells.ButtonCell;
import com.github.obvotra.bukkit.gui.cells.ItemCell;
import com.github.obvotra.bukkit.gui.screens.SelectionGui;
import com.github.obvotra.bukkit.gui.screens.SelectionGuiBuilder;
import com.github.obvotra.bukkit.gui.screens.SimpleGui;
import com.github.obvotra.bukkit.gui.screens.SimpleGuiBuilder;
import com.github.obvotra.bukkit.present.data.Present;
import com.github.obvotra.bukkit.present.data.PresentType;
import com.github.obvotra.bukkit.util.IdentityUtil;
import com.github.obvotra.bukkit.util.ItemStackUtil;
import com.github.obvotra.bukkit.util.MaterialUtil;
import com.github.obvotra.bukkit.util.text.NotificationBuilder;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

import static com.github.obvotra.bukkit.present.Constants.BLOCKED_SLOT_MATERIAL;
import static com.github.obvotra.bukkit.present.PresentPlugin.configOptions;
import static com.github.obvotra.bukkit.present.PresentPlugin.getCorePlugin;
import static com.github.obvotra.bukkit.present.PresentPlugin.getInstance;
import static com.github.obvotra.bukkit.present.PresentPlugin.language;
import static com.github.obvotra.bukkit.present.PresentPlugin.presents;
import static com.github.obvotra.bukkit.present.PresentUtil.createPresentItem;
import static com.github.obvotra.bukkit.present.PresentUtil.getSortedPresentTypes;
import static com.github.obvotra.bukkit.present.PresentUtil.notifyPlayerOnItemReceived;
import static com.github.obvotra.bukkit.present.PresentUtil.playPresentOpenSounds;
import static com.github.obvotra.bukkit.present.metrics.PluginMetrics.addPresentCreated;
import static com.github.obvotra.bukkit.util.ItemMetaUtil.getUUID;

public class Guis {

    public static final String SELECT_PRESENT_GUI_TITLE = "select-present-gui-title";
    public static final String FILL_PRESENT_GUI_TITLE = "fill-present-gui-title";
    public static final String PRESENT_RECEIVE_GUI_TITLE = "present-receive-gui-title";
    public static final String INSUFFICIENT_FUNDS_MESSAGE = "insufficient-funds-message";
    public static final String PRESENT_FILL_CANCEL_MESSAGE = "present-fill-cancel-message";
    public static final String PRESENT_ILLEGAL_ITEM_MESSAGE = "present-illegal-item-message";
    public static final String PRESENT_OPEN_CRAFTER_MESSAGE = "present-open-crafter-message";
    public static final String BLACKLIST_MATERIALS = "blacklist-materials";
    public static final String BLACKLIST_PRESENT = "blacklist-present";

    private Guis(){}

    /**
     * A new cell is built for each screen. It throws NullPointerException when the configured
     * material name matches no Material.
     */
    private static BlockedCell getBlockedCell(){
        return new BlockedCell(Objects.requireNonNull(Material.getMaterial((String) configOptions.get(BLOCKED_SLOT_MATERIAL))));
    }

    /**
     * The balance is checked here first. The cost is withdrawn later, when the fill window closes
     * with valid items, so backing out at any point charges nothing.
     */
    public static SelectionGui<PresentType> selectPresent(Player viewer){
        return new SelectionGuiBuilder<PresentType>(getInstance())
                .title(language.get(SELECT_PRESENT_GUI_TITLE))
                .collection(getSortedPresentTypes())
                .blockedCell(getBlockedCell())
                .buttonBuilder(presentType -> Buttons.presentSelection(presentType))
                .onSelection((e, player, cell, guiMenu, presentType) -> {
                    // This check only runs when the economy is enabled. Closing the inventory on
                    // failure ends the chooser without opening the fill window.
                    if (getInstance().hasEconomy() &&
                            (getCorePlugin().getEconomy().getBalance(player) < presentType.getCost())) {
                        new NotificationBuilder(player, language.get(INSUFFICIENT_FUNDS_MESSAGE))
                                .send();
                        player.closeInventory();
                        return;
                    }
                    // The fill window is built for the same viewer as the chooser, not for the
                    // player passed to the callback.
                    presentInventory(presentType, viewer).openGui();
                })
                .build(viewer);
    }

    /**
     * The window gets presentType.getSize() empty item cells, so the type's size decides how many
     * stacks fit in the present.
     */
    public static SimpleGui presentInventory(PresentType presentType, Player viewer){
        return new SimpleGuiBuilder(getInstance())
                .title(language.get(FILL_PRESENT_GUI_TITLE))
                .cells(ItemCell::newEmptyCell, presentType.getSize())
                .blockedCell(getBlockedCell())
                .onClose((player, inventory, gui) -> {
                    ItemStack[] itemStacks = gui.getItemStackArray();
                    // A null array or an empty inventory means there is nothing to process, so the
                    // method returns without sending any message or charging anything.
                    if (itemStacks == null) return;
                    if (inventory.getContents().length == 0) return;
                    // Strips empty slots. For example, a 9-slot window holding two stacks leaves
                    // an array of length 2, and only those two are checked, charged for and
                    // stored.
                    itemStacks = Arrays.stream(itemStacks)
                            .filter(Objects::nonNull)
                            .filter(itemStack -> !itemStack.getType().equals(Material.AIR))
                            .toArray(ItemStack[]::new);
                    // The player put nothing in, so they get the cancel message and nothing is
                    // charged or stored.
                    if (itemStacks.length == 0) {
                        new NotificationBuilder(player, language.get(PRESENT_FILL_CANCEL_MESSAGE))
                                .send();
                        return;
                    }
                    // These unchecked casts expect the config to hold a collection of material
                    // names and a Boolean flag.
                    List<Material> blacklistMaterials = MaterialUtil.getMaterialList((Collection<String>) configOptions.get(BLACKLIST_MATERIALS));
                    for (ItemStack itemStack : itemStacks) {
                        // && binds tighter than ||. A blacklisted material is therefore always
                        // rejected, while a present item is rejected only when blacklist-present
                        // is true. The first bad item aborts the whole present and returns every
                        // item, before any money is taken.
                        if (blacklistMaterials.contains(itemStack.getType())
                                || ((Boolean) configOptions.get(BLACKLIST_PRESENT)) &&
                                Present.isPresentItem(getInstance(), itemStack)) {
                            new NotificationBuilder(player, language.get(PRESENT_ILLEGAL_ITEM_MESSAGE))
                                    .variable(itemStack.getType().toString())
                                    .send();
                            ItemStackUtil.givePlayer(player, itemStacks);
                            return;
                        }
                    }
                    // This withdrawal is what actually charges the player. The balance may have
                    // changed since the chooser's check, so a failed transaction returns all items
                    // and creates nothing.
                    if (getInstance().hasEconomy() && !getCorePlugin().getEconomy()
                            .withdrawPlayer(player, presentType.getCost()).transactionSuccess()) {
                        new NotificationBuilder(player, language.get(INSUFFICIENT_FUNDS_MESSAGE)).send();
                        ItemStackUtil.givePlayer(player, itemStacks);
                        return;
                    }
                    // The id is stored in the map before the item is built with it, so every
                    // present item handed out points at data that already exists.
                    // addPresentCreated counts the present for the metrics chart.
                    String presentId = IdentityUtil.newId();
                    Present present = new Present(itemStacks);
                    presents.put(presentId, present);
                    ItemStack presentItem = createPresentItem(presentId, presentType, player);
                    addPresentCreated();
                    ItemStackUtil.givePlayer(player, presentItem);
                })
                .build(viewer);
    }

    /**
     * Creates one receive button per stored item, in stored order, so the window holds as many
     * item cells as the present has stacks.
     */
    public static SimpleGui presentReceiveGui(ItemStack presentItem, Present present, Player viewer){
        return new SimpleGuiBuilder(getInstance())
                .title(language.get(PRESENT_RECEIVE_GUI_TITLE))
                .cells(Arrays.stream(present.getItems())
                        .map(Buttons::receiveItem).collect(Collectors.toList()))
                .blockedCell(getBlockedCell())
                .onLoad((player, inventory, gui) -> {
                    playPresentOpenSounds(player);
                    player.spawnParticle(Particle.HEART, player.getLocation().add(new Vector(0, 2, 0)), 1);
                    OfflinePlayer presentCrafter = Bukkit.getOfflinePlayer(
                            Objects.requireNonNull(getUUID(presentItem.getItemMeta(), Constants.CRAFTER_KEY)));
                    if (presentCrafter.isOnline()) {
                        new NotificationBuilder(presentCrafter, language.get(PRESENT_OPEN_CRAFTER_MESSAGE))
                                .variable(player.getDisplayName())
                                .send();
                    }
                })
                .onClose((player, inventory, gui) -> {
                    // Clicked items have already been turned into BlockedCells by
                    // Buttons.receiveItem. Any cell that is still a ButtonCell was never taken, so
                    // it is given here with a message, and the open sounds play only if at least
                    // one such item existed.
                    boolean itemsLeft = false;
                    for (Cell cell : gui.getCells()) {
                        if (cell instanceof ButtonCell buttonCell) {
                            ItemStack itemStack = buttonCell.getItemStack();
                            ItemStackUtil.givePlayer(player, itemStack);
                            notifyPlayerOnItemReceived(player, itemStack);
                            itemsLeft = true;
                        }
                    }
                    if (itemsLeft) playPresentOpenSounds(player);
                })
                .build(viewer);
    }

}
