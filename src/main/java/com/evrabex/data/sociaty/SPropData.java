/*
 * Reads the item's int id, string name, int price and trade-level flag, in that order, from the
 * packet.
 */
package com.evrabex.data.sociaty;

import com.evrabex.net.Packet;

/**
 * One guild shop item (SociatyHandler reply 98); price is in contribution.
 */
public class SPropData {
	public int id;
	public String name;
	public int price;
	public boolean needTradeLevel;

	public SPropData(Packet p) {
		id = p.decodeInt();
		name = p.decodeString();
		price = p.decodeInt();
		needTradeLevel = p.decodeBoolean();
	}
}
