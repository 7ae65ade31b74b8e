/*
 * Reads the applicant's int id, string name, short level and int fighting, in that order, from the
 * packet.
 */
package com.evrabex.data.sociaty;

import com.evrabex.net.Packet;

/**
 * One player asking to join the guild (SociatyHandler reply 8).
 */
public class SociatyApplyVo {
	public int id;
	public String name;
	public short level;
	public int fighting;

	public SociatyApplyVo(Packet p) {
		id = p.decodeInt();
		name = p.decodeString();
		level = p.decodeShort();
		fighting = p.decodeInt();
	}
}
