/*
 * Decodes one guild skill from the packet in wire order: int id, string name, byte type, byte
 * position, short level, three flags and an int remaining time.
 */
package com.evrabex.data.sociaty;

import com.evrabex.net.Packet;

/**
 * One guild skill (SociatyHandler reply 162; push 163 updates unLock, showSelf, showTime, remainTime).
 * skillType 0 is free, 1 paid; a paid skill takes the place of the free one at its position.
 */
public class SSkillData {
	public int skillId;
	public String skillName;
	public byte skillType;
	public byte position;
	public short level;
	public boolean unLock;
	public boolean showSelf;
	public boolean showTime;
	/**
	 * Kept as the raw int from the packet; nothing here counts it down.
	 */
	public int remainTime;

	public SSkillData(Packet p) {
		skillId = p.decodeInt();
		skillName = p.decodeString();
		skillType = p.decodeByte();
		position = p.decodeByte();
		level = p.decodeShort();
		unLock = p.decodeBoolean();
		showSelf = p.decodeBoolean();
		showTime = p.decodeBoolean();
		remainTime = p.decodeInt();
	}
}
