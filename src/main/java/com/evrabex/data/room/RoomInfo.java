/*
 * Holds one room and fills it from either of two packet layouts. Each create method writes only
 * the fields its layout carries, so the other fields keep whatever they held. getRoomMode maps a
 * mode byte to its name.
 */
package com.evrabex.data.room;

import com.evrabex.net.Packet;

/**
 * A room: a row of the room list (reply 24) or the joined room (reply 8, then updated by the other
 * room replies). seatStates[i] is seat i open; states is the seat mask they come from.
 */
public class RoomInfo {
	/** Seats of a room: two teams of four. */
	public static final int SEATS = 8;

	public short id;
	public String name;
	public byte model;
	public byte states;
	/**
	 * Neither create method writes states or seatStates, so they stay as set elsewhere; on a new
	 * object every seat is false.
	 */
	public boolean[] seatStates = new boolean[SEATS];
	public byte allPCounts;
	public byte currentPCount;
	public byte dupDif;
	public int masterId;
	public boolean isCrater;

	/** List row: short id, String name, byte model, byte currentPCount, byte allPCounts. */
	public void createForList(Packet p) {
		id = p.decodeShort();
		name = p.decodeString();
		model = p.decodeByte();
		currentPCount = p.decodeByte();
		allPCounts = p.decodeByte();
	}

	/**
	 * Joined room: short id, String name, byte model, int masterId, bool isCrater, byte
	 * currentPCount (the players, seat mask and difficulty follow, read by RoomHandler).
	 */
	public void createForJoin(Packet p) {
		id = p.decodeShort();
		name = p.decodeString();
		model = p.decodeByte();
		masterId = p.decodeInt();
		isCrater = p.decodeBoolean();
		currentPCount = p.decodeByte();
	}

	private static final String[] MODES = { "竞技", "", "副本", "", "", "", "", "", "道具" };

	/** The name of a room mode (0 arena, 2 duplicate, 8 item battle). */
	public static String getRoomMode(byte mode) {
		// A mode outside the table falls back to its number as text, so mode 9 gives "9" and mode
		// -1 gives "-1".
		return mode >= 0 && mode < MODES.length ? MODES[mode] : String.valueOf(mode);
	}
}
