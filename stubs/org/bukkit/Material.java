// Stand-in for Bukkit's Material: the ones the plugin and config.yml use.
package org.bukkit;

public enum Material {
	AIR, TRAPPED_CHEST, TRIPWIRE_HOOK, COAL, IRON_INGOT, GOLD_NUGGET, GOLD_INGOT, EMERALD, DIAMOND, GOLD_BLOCK, EMERALD_BLOCK, DIAMOND_BLOCK;

	public static Material getMaterial(String name) {
		for (Material m : values()) {
			if (m.name().equals(name)) {
				return m;
			}
		}
		return null;
	}
}
