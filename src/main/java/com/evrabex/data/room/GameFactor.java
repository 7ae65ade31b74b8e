/*
 * Reads the three physics values in order from the packet; nothing here scales them, so wind stays
 * in its raw tenths.
 */
package com.evrabex.data.room;

import com.evrabex.net.Packet;

/**
 * The physics of a starting battle (match reply 4): short gravity, short wind (tenths), short
 * resistance.
 */
public class GameFactor {
	public short gravity;
	public short wind;
	public short resistance;

	public GameFactor(Packet p) {
		gravity = p.decodeShort();
		wind = p.decodeShort();
		resistance = p.decodeShort();
	}
}
