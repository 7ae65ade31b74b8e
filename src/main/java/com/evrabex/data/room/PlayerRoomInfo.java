/*
 * Reads one room player's six fields in wire order from the packet; state is stored as the raw
 * byte without a range check.
 */
package com.evrabex.data.room;

import com.evrabex.net.Packet;

/**
 * A player in the joined room (join reply 8): int id, String name, short level, byte gender, byte
 * seat, byte state (0 ready, 1 not ready).
 */
public class PlayerRoomInfo {
	public int id;
	public String name;
	public short level;
	public byte gender;
	public byte seat;
	public byte state;

	public PlayerRoomInfo(Packet p) {
		id = p.decodeInt();
		name = p.decodeString();
		level = p.decodeShort();
		gender = p.decodeByte();
		seat = p.decodeByte();
		state = p.decodeByte();
	}
}
