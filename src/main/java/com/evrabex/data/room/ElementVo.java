/*
 * Decodes one map element from the packet in its fixed field order. The constructor consumes
 * exactly these six fields, so the next record starts right after them.
 */
package com.evrabex.data.room;

import com.evrabex.net.Packet;

/**
 * A map element of a starting battle (match reply 4, reconnect snapshot): int id, byte type,
 * String name (its animation), short x, short y, byte status.
 */
public class ElementVo {
	public int id;
	public byte type;
	public String name;
	public short x;
	public short y;
	public byte status;

	public ElementVo(Packet p) {
		id = p.decodeInt();
		type = p.decodeByte();
		name = p.decodeString();
		x = p.decodeShort();
		y = p.decodeShort();
		status = p.decodeByte();
	}
}
