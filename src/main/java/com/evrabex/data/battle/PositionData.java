/*
 * Battle walk step that can be read from a packet and written back in the same order, x then y.
 */
package com.evrabex.data.battle;

import com.evrabex.net.Packet;

/**
 * One step of a role's walk on the battle map: short x, short y (map coordinates).
 */
public class PositionData {
	public short x;
	public short y;

	public PositionData(short x, short y) {
		this.x = x;
		this.y = y;
	}

	public PositionData(Packet p) {
		x = p.decodeShort();
		y = p.decodeShort();
	}

	public void enter(Packet p) {
		// Writes the same two shorts, in the same order, that the packet constructor reads.
		p.enter(x);
		p.enter(y);
	}
}
