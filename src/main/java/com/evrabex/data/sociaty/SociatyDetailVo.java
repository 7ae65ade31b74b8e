/*
 * Decodes one guild member from the packet in wire order, keeping permission and gender as raw
 * bytes and offLine as the raw int.
 */
package com.evrabex.data.sociaty;

import com.evrabex.net.Packet;

/**
 * One guild member (SociatyHandler replies 24 and 0xCF); offLine is the hours since last seen.
 */
public class SociatyDetailVo {
	public int id;
	public String name;
	public short level;
	public byte permission;
	public int fighting;
	public int contribution;
	public byte gender;
	public int offLine;

	public SociatyDetailVo(Packet p) {
		id = p.decodeInt();
		name = p.decodeString();
		level = p.decodeShort();
		permission = p.decodeByte();
		fighting = p.decodeInt();
		contribution = p.decodeInt();
		gender = p.decodeByte();
		offLine = p.decodeInt();
	}
}
