/*
 * Decodes one battle player from the packet in wire order. The constructor consumes twelve fields
 * and leaves two client-side fields at their defaults.
 */
package com.evrabex.data.room;

import com.evrabex.net.Packet;

/**
 * A player of a starting battle (match reply 4, reconnect snapshot): int rid, String name, byte
 * gender, short level, byte team, int hp, int hpMax, short x, short y, bool hide, bool isPet, int
 * petID. loadPercent and offline are kept by the client from the battle's load replies.
 */
public class GamePlayerVo {
	public int rid;
	public String name;
	public byte gender;
	public short level;
	public byte team;
	public int hp;
	public int hpMax;
	public short x;
	public short y;
	public boolean hide;
	public boolean isPet;
	public int petID;
	/**
	 * Neither loadPercent nor offline is read here, so a new player starts at 0 percent and not
	 * offline until something sets them.
	 */
	public byte loadPercent;
	public boolean offline;

	public GamePlayerVo(Packet p) {
		rid = p.decodeInt();
		name = p.decodeString();
		gender = p.decodeByte();
		level = p.decodeShort();
		team = p.decodeByte();
		hp = p.decodeInt();
		hpMax = p.decodeInt();
		x = p.decodeShort();
		y = p.decodeShort();
		hide = p.decodeBoolean();
		isPet = p.decodeBoolean();
		petID = p.decodeInt();
	}
}
