/*
 * Decodes the storage header and its items from one packet into an ItemsArray.
 */
package com.evrabex.data.sociaty;

import com.evrabex.data.item.ItemValue;
import com.evrabex.data.item.ItemsArray;
import com.evrabex.net.Packet;

/**
 * The guild storage (SociatyHandler reply 116): short level, short capacity, short n, n items.
 */
public class SStorateData {
	public short level, capacity;
	public ItemsArray items;

	public SStorateData(Packet p) {
		level = p.decodeShort();
		capacity = p.decodeShort();
		short n = p.decodeShort();
		// n is both the loop bound and the starting capacity; a negative n gives capacity 0 and no
		// items.
		items = new ItemsArray(n, true);
		for (int i = 0; i < n; i++) {
			items.append(new ItemValue(p));
		}
	}

	/**
	 * Only the items are emptied; level and capacity keep their decoded values.
	 */
	public void clear() {
		items.cleanAll();
	}
}
