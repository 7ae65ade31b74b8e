/*
 * Decodes one skill in wire order: byte index, string name, byte level, string intro, boolean
 * isOpen; the fields must be read in this order.
 */
package com.evrabex.data.elementskill;

import com.evrabex.net.Packet;

/**
 * One skill of an element crystal, as the crystal detail reply carries it.
 */
public class SkillData {

	public byte index;

	public String name;

	public byte level;

	public String intro;

	public boolean isOpen;

	public SkillData(Packet p) {
		index = p.decodeByte();
		name = p.decodeString();
		level = p.decodeByte();
		intro = p.decodeString();
		isOpen = p.decodeBoolean();
	}
}
