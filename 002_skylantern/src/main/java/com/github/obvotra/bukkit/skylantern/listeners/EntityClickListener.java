/*
 * Keeps players from changing or hurting lantern armor stands. Each of its three Bukkit handlers
 * cancels its event once SkyLanternEntity.isLanternEntity recognizes the target entity.
 */
package com.github.obvotra.bukkit.skylantern.listeners;

import com.github.obvotra.bukkit.skylantern.SkyLanternEntity;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;

public class EntityClickListener implements Listener {

    /**
     * Stops players taking or swapping equipment on a lantern stand.
     */
    @EventHandler
    public void onSkyLanternHeadInteract(PlayerArmorStandManipulateEvent e) {
        if (SkyLanternEntity.isLanternEntity(e.getRightClicked())) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onSkyLanternClick(PlayerInteractEntityEvent e) {
        // The ArmorStand test runs first, so other entity types skip the lantern lookup.
        if (e.getRightClicked() instanceof ArmorStand && SkyLanternEntity.isLanternEntity(e.getRightClicked())) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onSkyLanternHit(EntityDamageByEntityEvent e) {
        // Only damage whose direct damager is a player is cancelled, so arrows, explosions or mobs
        // still hit the stand.
        if (e.getDamager() instanceof Player && e.getEntity() instanceof ArmorStand
                && SkyLanternEntity.isLanternEntity(e.getEntity())
        ) {
            e.setCancelled(true);
        }
    }

}
