/*
 * Reads the duplicate's int id, string name, short level and default flag, in that order, from the
 * packet.
 */
package com.evrabex.data.sociaty;

import com.evrabex.net.Packet;

/**
 * One guild duplicate (SociatyHandler reply 129).
 */
public class SDuplInfoData {
	public int id;
	public String name;
	public short level;
	public boolean isDefault;

	public SDuplInfoData(Packet p) {
		id = p.decodeInt();
		name = p.decodeString();
		level = p.decodeShort();
		isDefault = p.decodeBoolean();
	}
}
