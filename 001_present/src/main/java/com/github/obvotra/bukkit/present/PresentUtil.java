/*
 * Provides helpers shared by the menus. They build the present item, check whether the present
 * types differ in size, play the two-note open sound, send received-item messages, and order
 * present types for the chooser. createPresentItem writes the present id, the plugin version and
 * the crafter's UUID into the item's hidden data. The id links the item to its entry in the
 * presents map, and the receive window reads the crafter UUID back to notify the crafter.
 */
package com.github.obvotra.bukkit.present;

import com.github.obvotra.bukkit.itemstack.CustomItemStackBuilder;
import com.github.obvotra.bukkit.present.data.PresentType;
import com.github.obvotra.bukkit.util.skull.NonPlayerSkull;
import com.github.obvotra.bukkit.util.text.MessageBuilder;
import com.github.obvotra.bukkit.util.text.NotificationBuilder;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang.WordUtils;
import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import static com.github.obvotra.bukkit.present.Constants.CRAFTED_BY_LORE;
import static com.github.obvotra.bukkit.present.Constants.CRAFTER_KEY;
import static com.github.obvotra.bukkit.present.Constants.ID_KEY;
import static com.github.obvotra.bukkit.present.Constants.PRESENT_RECEIVE_MESSAGE;
import static com.github.obvotra.bukkit.present.Constants.PRESENT_RECEIVE_MESSAGE_MULTI;
import static com.github.obvotra.bukkit.present.Constants.VERSION_KEY;
import static com.github.obvotra.bukkit.present.PresentPlugin.getInstance;
import static com.github.obvotra.bukkit.present.PresentPlugin.language;
import static com.github.obvotra.bukkit.present.PresentPlugin.presentTypes;

public class PresentUtil {

    private PresentUtil(){}

    /**
     * The crafted-by lore captures the crafter's display name at creation time, while the crafter
     * UUID written below is the value the receive window reads.
     */
    public static ItemStack createPresentItem(String presentId, PresentType presentType, Player crafter) {
        return new CustomItemStackBuilder(PresentPlugin.getInstance(),
                new NonPlayerSkull(presentType.getTexture()))
                .displayName(presentType.getName())
                .lore(List.of(new MessageBuilder(language.get(CRAFTED_BY_LORE))
                        .variable(crafter.getDisplayName()).build()))
                .secretString(ID_KEY, presentId)
                .secretString(VERSION_KEY, getInstance().getDescription().getVersion())
                .secretUUID(CRAFTER_KEY, crafter.getUniqueId())
                .build();
    }

    /**
     * Compares every size with the first type's size. For example, sizes 9, 9 and 18 give true,
     * and all 9 gives false. With no present types configured, iterator().next() throws
     * NoSuchElementException.
     */
    public static boolean multiplePresentSizes(){
        Collection<PresentType> presentTypes = PresentPlugin.presentTypes.values();
        int firstSize = presentTypes.iterator().next().getSize();

        for (PresentType presentType : presentTypes) {
            if (presentType.getSize() != firstSize) {
                return true;
            }
        }
        return false;
    }

    public static void playPresentOpenSounds(Player player) {
        player.playSound(player.getLocation(), Sound.ITEM_BOOK_PAGE_TURN, 3f, 1f);
        // The first note plays now at pitch 1, and the second plays 7 ticks later at pitch 2,
        // about 0.35 seconds at 20 ticks per second.
        Bukkit.getScheduler().scheduleSyncDelayedTask(getInstance(), () ->
                        player.playSound(player.getLocation(), Sound.ITEM_BOOK_PAGE_TURN, 3f, 2f),
                7L);
    }

    public static void notifyPlayerOnItemReceived(Player player, ItemStack itemStack) {
        // Stacks of more than one use the multi message, which also gets the amount. The name is
        // the display name if one is set; otherwise it is the material name with capitalizeFully
        // applied, so DIAMOND_SWORD becomes Diamond_sword, because underscores do not start a new
        // word. Items with no meta make requireNonNull throw.
        if (itemStack.getAmount() > 1) {
            new NotificationBuilder(player, language.get(PRESENT_RECEIVE_MESSAGE_MULTI))
                    .variable(Objects.requireNonNull(itemStack.getItemMeta()).getDisplayName().equals("") ?
                            WordUtils.capitalizeFully(itemStack.getType().toString()) :
                            itemStack.getItemMeta().getDisplayName())
                    .variable(itemStack.getAmount())
                    .send();
        } else {
            new NotificationBuilder(player, language.get(PRESENT_RECEIVE_MESSAGE))
                    .variable(Objects.requireNonNull(itemStack.getItemMeta()).getDisplayName().equals("") ?
                            WordUtils.capitalizeFully(itemStack.getType().toString()) :
                            itemStack.getItemMeta().getDisplayName())
                    .send();
        }
    }

    /**
     * Uses two sorts. The first orders by the key's letters with digits removed; the stream is
     * then ordered, so the second, stable sort by number keeps that letter order for ties. For
     * example, keys small2, big1, small1 and big sort to big (0), big1, small1 and small2. All
     * digits in a key are joined, so a1b2 counts as 12.
     */
    public static List<PresentType> getSortedPresentTypes() {
        return presentTypes.entrySet().stream()
                .sorted((o1, o2) -> {
                    String s1 = o1.getKey().replaceAll("\\d", "");
                    String s2 = o2.getKey().replaceAll("\\d", "");
                    return s1.compareTo(s2);
                })
                .sorted((o1, o2) -> {
                    String s1 = o1.getKey().replaceAll("\\D", "");
                    int i1 = s1.isEmpty() ? 0 : Integer.parseInt(s1);
                    String s2 = o2.getKey().replaceAll("\\D", "");
                    int i2 = s2.isEmpty() ? 0 : Integer.parseInt(s2);
                    return i1 - i2;
                })
                .limit(54)
                .map(Map.Entry::getValue)
                .toList();
    }

}
