/*
 * Lazy singleton bag that setData refills from a packet, replacing every earlier item.
 */
package com.evrabex.data.item;

import com.evrabex.net.Packet;

/**
 * The player's bag: maxCount slots, the held items first. Filled by ItemHandler's bag reply,
 * body: s maxCount, s n, n ItemValue.
 */
public class BagItems extends ItemsArray {
	private static BagItems instance;
	private int maxCount;

	private BagItems() {
		super(0, true);
	}

	public static BagItems getInstance() {
		if (instance == null) {
			instance = new BagItems();
		}
		return instance;
	}

	public void setData(Packet p) {
		// Cleared first, so a new reply replaces the bag instead of adding to it.
		cleanAll();
		maxCount = p.decodeShort();
		// n is the number of item records that follow; maxCount is the slot count, not the number
		// held.
		short n = p.decodeShort();
		for (int i = 0; i < n; i++) {
			append(new ItemValue(p));
		}
	}

	public int getMaxCount() {
		return maxCount;
	}

	/** The first item that passes check, or null. */
	public ItemValue getItemByFilter(ICheckItemValue check) {
		ItemsArray found = filter(check);
		// Filters into a new array and takes its first entry, so the first match in bag order
		// wins.
		return found.getByIndex(0);
	}
}
