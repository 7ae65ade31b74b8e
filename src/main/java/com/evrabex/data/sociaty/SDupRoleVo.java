/*
 * Reads the member's int role id, string name and short level, in that order, from the packet.
 */
package com.evrabex.data.sociaty;

import com.evrabex.net.Packet;

/**
 * One member of the guild duplicate team (SociatyHandler reply 137).
 */
public class SDupRoleVo {
	public int roleId;
	public String name;
	public short level;

	public SDupRoleVo(Packet p) {
		roleId = p.decodeInt();
		name = p.decodeString();
		level = p.decodeShort();
	}
}
