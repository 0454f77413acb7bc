/*
 * Deletes stored presents whose creation time falls before a cutoff date read from the plugin
 * config, then logs and returns how many were removed. The cutoff is parsed as yyyy-MM-dd and
 * taken as midnight at the start of that day in the system default time zone. The shared
 * PresentPlugin.presents map is the only data changed.
 */
package com.github.obvotra.bukkit.present.cleanup;

import com.github.obvotra.bukkit.present.PresentPlugin;
import com.github.obvotra.bukkit.present.data.Present;
import com.github.obvotra.bukkit.util.text.MessageBuilder;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import net.md_5.bungee.api.ChatColor;

public class Cleanup {

    public static final String DELETE_PRESENT_DATE = "delete-present-data-before-date";
    public static final String REMOVED_PRESENT_MESSAGE = "removed-present-message";

    public static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /**
     * Matching keys are collected first and removed only after the loop, so the map is not changed
     * while its entry set is being iterated. isBefore is strict, so a present created exactly at
     * midnight on the cutoff day is kept.
     */
    public static int removeDataBeforeDate() {
        String dateString = (String) PresentPlugin.configOptions.get(DELETE_PRESENT_DATE);
        // A value not in yyyy-MM-dd form makes parse throw DateTimeParseException, and no presents
        // are removed.
        LocalDate date = LocalDate.parse(dateString, DATE_TIME_FORMATTER);
        LocalDateTime dateTime = date.atStartOfDay();
        ZonedDateTime zonedDateTime = dateTime.atZone(ZoneId.systemDefault());

        Set<String> keysToDelete = new HashSet<>();
        if (PresentPlugin.presents.size() > 0){
            for (Map.Entry<String, Present> entry : PresentPlugin.presents.entrySet()) {
                if (entry.getValue().getCreatedDate().isBefore(zonedDateTime)) {
                    keysToDelete.add(entry.getKey());
                }
            }
        }
        int count = keysToDelete.size();
        keysToDelete.forEach(PresentPlugin.presents::remove);
        // The message receives the removed count as its first variable and the raw configured date
        // as its second; colour codes are stripped because the text goes to the server log.
        PresentPlugin.getInstance().getLogger().log(Level.INFO, ChatColor.stripColor(new MessageBuilder(PresentPlugin.language.get(REMOVED_PRESENT_MESSAGE))
                        .variable(count).variable(dateString).build()));
        return count;
    }

    private Cleanup() {}

}
