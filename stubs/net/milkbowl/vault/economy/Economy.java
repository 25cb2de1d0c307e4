// Stand-in for Vault's Economy and the economy plugin behind it.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.entity.Player;

public class Economy {
	private final Map<String, Double> balances = new HashMap<>();

	/**
	 * Returns nothing and prints; Vault's returns an EconomyResponse.
	 */
	public void depositPlayer(Player player, double amount) {
		balances.put(player.getName(), getBalance(player) + amount);
		System.out.println("[economy] " + player.getName() + " +" + amount + ", balance " + getBalance(player));
	}

	public double getBalance(Player player) { return balances.getOrDefault(player.getName(), 0.0); }
}
