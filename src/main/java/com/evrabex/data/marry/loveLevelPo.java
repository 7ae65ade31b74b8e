/*
 * Fills one love level entry straight from the packet, consuming its three fields and nothing
 * more.
 */
package com.evrabex.data.marry;

import com.evrabex.net.Packet;

/** One love level of the level list. Body: b level, S title, S text. */
public class loveLevelPo {
	public byte level;
	public String title;
	public String text;

	public loveLevelPo(Packet p) {
		level = p.decodeByte();
		title = p.decodeString();
		text = p.decodeString();
	}
}
