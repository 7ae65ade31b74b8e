/*
 * Keeps one shared record of the player's guild. setData overwrites all of it from a reply,
 * updateProperty refreshes only the four numbers that change, and clear resets every field.
 */
package com.evrabex.data.sociaty;

import com.evrabex.game.sociaty.baseinfo.SelfPermission;
import com.evrabex.net.Packet;

/**
 * The player's own guild (SociatyHandler reply 2, push 89); setData also gives the player's rank.
 */
public class SociatyVo {
	private static SociatyVo instance;

	public int id;
	public String name = "";
	public short level;
	public String leaderName = "";
	public short memberCount, maxMember;
	public int wealth;
	public String notice = "";

	public static SociatyVo getInstance() {
		if (instance == null) {
			instance = new SociatyVo();
		}
		return instance;
	}

	/** int id, String name, short level, String leader, short members, short max, int wealth, String notice, byte own rank. */
	public void setData(Packet p) {
		id = p.decodeInt();
		name = p.decodeString();
		level = p.decodeShort();
		leaderName = p.decodeString();
		memberCount = p.decodeShort();
		maxMember = p.decodeShort();
		wealth = p.decodeInt();
		notice = p.decodeString();
		// The trailing byte goes to SelfPermission rather than to this object, so it must be read
		// last.
		SelfPermission.getInstance().permission = p.decodeByte();
	}

	/** Push 89: short level, short members, short max, int wealth. */
	public void updateProperty(Packet p) {
		level = p.decodeShort();
		memberCount = p.decodeShort();
		maxMember = p.decodeShort();
		wealth = p.decodeInt();
	}

	/**
	 * clear leaves SelfPermission alone, so it keeps the last rank it was given.
	 */
	public void clear() {
		id = 0;
		name = "";
		level = 0;
		leaderName = "";
		memberCount = maxMember = 0;
		wealth = 0;
		notice = "";
	}
}
