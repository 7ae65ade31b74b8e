/*
 * Decodes one shop row from the packet in wire order, leaving the packet positioned just after the
 * embedded ItemValue.
 */
package com.evrabex.data.athletics;

import com.evrabex.data.item.ItemValue;
import com.evrabex.net.Packet;

/** One goods row of the arena (honor) shop. Body: s id (the goods id to buy), ItemValue. */
public class ASCellData {
	public short id;
	public ItemValue itemValue;

	public ASCellData(Packet p) {
		id = p.decodeShort();
		itemValue = new ItemValue(p);
	}
}
