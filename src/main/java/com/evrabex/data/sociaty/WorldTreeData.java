/*
 * Keeps one shared world tree state, created on the first getInstance; each setData call
 * overwrites every field from the reply in wire order.
 */
package com.evrabex.data.sociaty;

import com.evrabex.net.Packet;

/**
 * The guild's world tree (SociatyHandler reply 104).
 */
public class WorldTreeData {
	private static WorldTreeData instance;

	public short level;
	public int exp, maxExp;
	public byte waterCount, fertilizeCount;
	public boolean canHarvest;

	public static WorldTreeData getInstance() {
		if (instance == null) {
			instance = new WorldTreeData();
		}
		return instance;
	}

	/** short level, int exp, int maxExp, byte waters left, byte fertilizes left, boolean harvest. */
	public void setData(Packet p) {
		// Nothing here checks exp against maxExp; both are stored as sent.
		level = p.decodeShort();
		exp = p.decodeInt();
		maxExp = p.decodeInt();
		waterCount = p.decodeByte();
		fertilizeCount = p.decodeByte();
		canHarvest = p.decodeBoolean();
	}
}
