// Stand-in for the economy plugin's API: an economy kept in memory.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.OfflinePlayer;

public class Economy {

    private final Map<UUID, Double> balances = new HashMap<>();

    public double getBalance(OfflinePlayer player) {
        return balances.getOrDefault(player.getUniqueId(), 0.0);
    }

    public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
        boolean paid = getBalance(player) >= amount;
        if (paid) {
            depositPlayer(player, -amount);
        }
        return new EconomyResponse(paid);
    }

    /**
     * Returns nothing in this stub, unlike Vault, whose depositPlayer returns an EconomyResponse.
     */
    public void depositPlayer(OfflinePlayer player, double amount) {
        balances.merge(player.getUniqueId(), amount, Double::sum);
    }
}
