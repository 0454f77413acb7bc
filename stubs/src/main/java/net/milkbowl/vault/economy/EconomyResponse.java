// Stand-in for the economy plugin's API: whether a transaction went through.
package net.milkbowl.vault.economy;

/**
 * Only a success flag, unlike Vault's.
 */
public record EconomyResponse(boolean transactionSuccess) {
}
