// Stand-in for Bukkit's InventoryClickEvent.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
	private final Player who;
	private final Inventory window;
	private final int slot;

	/**
	 * Bukkit's takes a view, slot type, click and action instead.
	 */
	public InventoryClickEvent(Player who, Inventory window, int slot) {
		this.who = who;
		this.window = window;
		this.slot = slot;
	}

	public Player getWhoClicked() { return who; }
	public Inventory getInventory() { return window; }
	public ItemStack getCurrentItem() { return slot < 0 ? null : window.getItem(slot); }
	public InventoryType.SlotType getSlotType() { return slot < 0 ? InventoryType.SlotType.OUTSIDE : InventoryType.SlotType.CONTAINER; }
}
