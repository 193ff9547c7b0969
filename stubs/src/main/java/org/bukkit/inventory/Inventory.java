// Stand-in for the Bukkit API, which no registry here serves: numbered slots that hold copies of the stacks put in; a stack of amount 0 leaves its slot empty.
package org.bukkit.inventory;

import java.util.HashMap;

public class Inventory {

	private final ItemStack[] items;
	private final String title;

	public Inventory(int size, String title) {
		items = new ItemStack[size];
		this.title = title;
	}

	public int getSize() {
		return items.length;
	}

	public ItemStack getItem(int index) {
		if (items[index] != null && items[index].getAmount() <= 0)
			items[index] = null;
		return items[index];
	}

	public void setItem(int index, ItemStack item) {
		items[index] = item == null ? null : item.clone();
	}

	/**
	 * Stacks onto the first similar item, else takes the first empty slot; gives back the item, at
	 * 0, when there is no room.
	 */
	public HashMap<Integer, ItemStack> addItem(ItemStack item) {
		HashMap<Integer, ItemStack> left = new HashMap<>();
		for (int i = 0; i < items.length; i++) {
			if (item.isSimilar(getItem(i))) {
				items[i].setAmount(items[i].getAmount() + item.getAmount());
				return left;
			}
		}
		for (int i = 0; i < items.length; i++) {
			if (getItem(i) == null) {
				setItem(i, item);
				return left;
			}
		}
		left.put(0, item);
		return left;
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(title);
		for (int i = 0; i < items.length; i++) {
			if (getItem(i) != null)
				text.append("\n  ").append(i).append(": ").append(items[i]);
		}
		return text.toString();
	}

}
