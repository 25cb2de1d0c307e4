// Stand-in for a Minecraft world.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

public class World {
	private final String name;
	private final Map<String, Block> blocks = new HashMap<>();

	public World(String name) { this.name = name; }
	public String getName() { return name; }
	public Block getBlockAt(int x, int y, int z) { return blocks.computeIfAbsent(x + " " + y + " " + z, k -> new Block(this, x, y, z)); }
	/**
	 * Prints, ignoring data; Bukkit shows it to nearby players.
	 */
	public void playEffect(Location loc, Effect effect, int data) { System.out.println("[effect] " + effect + " at " + loc); }
	public void dropItem(Location loc, ItemStack item) { System.out.println(("[drop] " + item + " at " + loc).replaceAll("§.", "")); }
}
