// Stand-in for Bukkit's Effect.
package org.bukkit;

public enum Effect {
	MOBSPAWNER_FLAMES
}
