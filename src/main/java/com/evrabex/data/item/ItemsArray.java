/*
 * Wraps an ArrayList of ItemValue with index reads that tolerate running past the end,
 * replace-or-append by key, and filtering into a new ItemsArray. Entries may be null, and the key
 * and filter paths skip them.
 */
package com.evrabex.data.item;

import java.util.ArrayList;

/** An ordered list of items; an index past the end reads as an empty slot (null). */
public class ItemsArray {
	private final ArrayList<ItemValue> items;

	/** capacity is the expected size; the list grows past it (callers pass grow = true). */
	public ItemsArray(int capacity, boolean grow) {
		items = new ArrayList<ItemValue>(Math.max(capacity, 0));
	}

	public void append(ItemValue iv) {
		items.add(iv);
	}

	/** Replaces the item with the same key, or appends it. */
	public void appendByKey(int key, ItemValue iv) {
		// Scans from the front and replaces only the first item with the key. With keys [3, 5],
		// key 5 replaces index 1 and key 7 appends at index 2.
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i) != null && items.get(i).getKey() == key) {
				items.set(i, iv);
				return;
			}
		}
		items.add(iv);
	}

	public void cleanAll() {
		items.clear();
	}

	public ItemValue getByIndex(int index) {
		// Only an index at or past the end reads as null; a negative index reaches ArrayList.get,
		// which throws.
		return index < items.size() ? items.get(index) : null;
	}

	public int getSize() {
		return items.size();
	}

	public void replaceByIndex(int index, ItemValue iv) {
		items.set(index, iv);
	}

	public void removeByIndex(int index) {
		items.remove(index);
	}

	/** The items that pass check, in order, as a new array. */
	public ItemsArray filter(ICheckItemValue check) {
		ItemsArray result = new ItemsArray(items.size(), true);
		for (ItemValue iv : items) {
			if (iv != null && check.checkItemValue(iv)) {
				result.append(iv);
			}
		}
		return result;
	}
}
