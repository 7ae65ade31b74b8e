/*
 * Reads the guild's int id, string name, short level, short member count and leader name, in that
 * order, from the packet.
 */
package com.evrabex.data.sociaty;

import com.evrabex.net.Packet;

/**
 * One guild of the guild list or a search result (SociatyHandler replies 4 and 22).
 */
public class SociatyListVo {
	public int id;
	public String name;
	public short level;
	public short memberCount;
	public String leaderName;

	public SociatyListVo(Packet p) {
		id = p.decodeInt();
		name = p.decodeString();
		level = p.decodeShort();
		memberCount = p.decodeShort();
		leaderName = p.decodeString();
	}
}
