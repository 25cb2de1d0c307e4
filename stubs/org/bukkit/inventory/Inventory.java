// Stand-in for Bukkit's Inventory.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

public class Inventory {
	private final String title;
	public final ItemStack[] slots;

	public Inventory(String title, int size) {
		this.title = title;
		slots = new ItemStack[size];
	}

	public String getName() { return title; }
	public ItemStack getItem(int slot) { return slots[slot]; }
	public void clear() { Arrays.fill(slots, null); }
	public int firstEmpty() { return Arrays.asList(slots).indexOf(null); }

	/** Stacks onto a similar item, else takes the first empty slot; gives back what does not fit. */
	public HashMap<Integer, ItemStack> addItem(ItemStack item) {
		HashMap<Integer, ItemStack> left = new HashMap<>();
		for (ItemStack s : slots) {
			// No stack limit here; Bukkit fills a stack only up to the item's max stack size.
			if (item.isSimilar(s)) {
				s.setAmount(s.getAmount() + item.getAmount());
				return left;
			}
		}
		int empty = firstEmpty();
		if (empty != -1) {
			slots[empty] = item;
		} else {
			left.put(0, item);
		}
		return left;
	}

	/** Takes as many similar items as the item's amount. */
	public void removeItem(ItemStack item) {
		for (int i = 0, left = item.getAmount(); i < slots.length; i++) {
			if (left > 0 && item.isSimilar(slots[i])) {
				left -= slots[i].getAmount();
				slots[i].setAmount(-left);
				slots[i] = left < 0 ? slots[i] : null;
			}
		}
	}

	public String toString() {
		StringBuilder text = new StringBuilder(title);
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] != null) {
				text.append("\n  ").append(i).append(": ").append(slots[i]);
			}
		}
		return text.toString().replaceAll("§.", "");
	}
}
