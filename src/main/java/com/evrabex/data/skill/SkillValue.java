/*
 * Decodes one skill record from the packet in wire order: short type, int id, short icon, string
 * name, byte level, string description.
 */
package com.evrabex.data.skill;

import com.evrabex.net.Packet;

/**
 * One hero skill as the skill list reply carries it.
 */
public class SkillValue {

	public short type;

	public int skillId;

	public short iconId;

	public String name;

	public byte level;

	public String desc;

	public SkillValue(Packet in) {
		type = in.decodeShort();
		skillId = in.decodeInt();
		iconId = in.decodeShort();
		name = in.decodeString();
		level = in.decodeByte();
		desc = in.decodeString();
	}
}
