/*
 * Builds the two kinds of clickable cells used by the present menus. One is a selection button
 * that shows a present type's skull texture and name, plus optional size and price lore. The other
 * holds one item from an opened present and hands it to the player on click. Lore text comes from
 * the shared language map, and the blocked-slot material comes from the config map.
 */
package com.github.obvotra.bukkit.present;

import com.github.obvotra.bukkit.gui.cells.BlockedCell;
import com.github.obvotra.bukkit.gui.cells.ButtonCell;
import com.github.obvotra.bukkit.gui.cells.ButtonCellBuilder;
import com.github.obvotra.bukkit.gui.cells.SelectionButtonCell;
import com.github.obvotra.bukkit.gui.cells.SelectionButtonCellBuilder;
import com.github.obvotra.bukkit.present.data.PresentType;
import com.github.obvotra.bukkit.util.ItemStackUtil;
import com.github.obvotra.bukkit.util.skull.NonPlayerSkull;
import com.github.obvotra.bukkit.util.text.MessageBuilder;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.inventory.ItemStack;

import static com.github.obvotra.bukkit.present.Constants.BLOCKED_SLOT_MATERIAL;
import static com.github.obvotra.bukkit.present.PresentPlugin.configOptions;
import static com.github.obvotra.bukkit.present.PresentPlugin.getInstance;
import static com.github.obvotra.bukkit.present.PresentPlugin.language;
import static com.github.obvotra.bukkit.present.PresentUtil.multiplePresentSizes;
import static com.github.obvotra.bukkit.present.PresentUtil.notifyPlayerOnItemReceived;

public class Buttons {

    public static final String PRESENT_SIZE_LORE = "present-size-lore";
    public static final String PRESENT_CURRENCY_LORE = "present-currency-lore";

    private Buttons(){}

    /**
     * Size lore is added only when the configured present types differ in size, and price lore
     * only when the economy is enabled. With neither, the button shows just the name. Each lore
     * call adds a line in call order, so size comes before price.
     */
    public static SelectionButtonCell<PresentType> presentSelection(PresentType presentType){
        SelectionButtonCellBuilder<PresentType> buttonBuilder = new SelectionButtonCellBuilder<>(
                PresentPlugin.getInstance(),
                presentType,
                new NonPlayerSkull(presentType.getTexture()))
                .name(presentType.getName());
        if (multiplePresentSizes()) {
            buttonBuilder.lore(new MessageBuilder(language.get(PRESENT_SIZE_LORE)).variable(presentType.getSize()));
        }
        if (getInstance().hasEconomy()) {
            buttonBuilder.lore(new MessageBuilder(language.get(PRESENT_CURRENCY_LORE)).money(presentType.getCost()));
        }
        return buttonBuilder.build();
    }

    /**
     * Used by the receive window to give each stored item its own cell, which the player can click
     * to take that one item.
     */
    public static ButtonCell receiveItem(ItemStack itemStack) {
        return new ButtonCellBuilder(PresentPlugin.getInstance(), itemStack)
                .onClick((e, player, button, guiMenu) -> {
                    // The item is given first, and then the cell becomes a BlockedCell. The
                    // receive window's close handler only hands out items still in ButtonCells, so
                    // the swap stops a clicked item from being given again.
                    ItemStackUtil.givePlayer(player, button.getItemStack());
                    // Material.getMaterial returns null for a name it does not know, so a bad
                    // blocked-slot-material value makes requireNonNull throw during the click.
                    button.replace(new BlockedCell(Objects.requireNonNull(Material.getMaterial(
                            (String) configOptions.get(BLOCKED_SLOT_MATERIAL)))));
                    // Redraws the menu so the new blocked cell replaces the item the player just
                    // took.
                    guiMenu.reload();
                    notifyPlayerOnItemReceived(player, button.getItemStack());
                    player.playSound(player.getLocation(), Sound.ITEM_BOOK_PAGE_TURN, 3f, 2f);
                })
                .build();
    }

}
