/*
 * Reads one ranking row in place from the packet's current position, so each call consumes exactly
 * that row's bytes.
 */
package com.evrabex.data.marry;

import com.evrabex.net.Packet;

/** One line of the love ranking. Body: i rank, S name (the couple), s lv (love level). */
public class LoveRankListData {
	public int rank;
	public String name;
	public short lv;

	public LoveRankListData(Packet p) {
		rank = p.decodeInt();
		name = p.decodeString();
		lv = p.decodeShort();
	}
}
