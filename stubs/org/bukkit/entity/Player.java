// Stand-in for a Bukkit player: an op has every permission; slot 0 is the hand.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player implements CommandSender {
	private final String name;
	private final boolean op;
	private final Location location;
	private final Inventory inventory = new Inventory("Inventory", 36);
	private Inventory open;

	public Player(String name, boolean op, Location location) {
		this.name = name;
		this.op = op;
		this.location = location;
	}

	public String getName() { return name; }
	/**
	 * Non-ops lack every permission here; Bukkit grants them any permission that defaults to true.
	 */
	public boolean hasPermission(String permission) { return op; }
	public void sendMessage(String text) { System.out.println("[to " + name + "] " + text.replaceAll("§.", "")); }
	public Location getLocation() { return location; }
	public World getWorld() { return location.getWorld(); }
	public Inventory getInventory() { return inventory; }

	public ItemStack getItemInHand() {
		ItemStack item = inventory.getItem(0);
		return item == null ? new ItemStack(Material.AIR, 0) : item;
	}

	public Inventory getOpenInventory() { return open; }
	/**
	 * Empty; Bukkit resends the inventory to the client.
	 */
	public void updateInventory() { }

	public void openInventory(Inventory window) {
		open = window;
		System.out.println("[window " + name + "] " + window);
	}
}
