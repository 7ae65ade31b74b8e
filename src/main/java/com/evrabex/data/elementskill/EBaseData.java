/*
 * Decodes one crystal in wire order: byte num, string name, byte level, boolean isOpen.
 */
package com.evrabex.data.elementskill;

import com.evrabex.net.Packet;

/**
 * One element crystal of the element base info reply.
 */
public class EBaseData {

	public byte num;

	public String name;

	public byte level;

	public boolean isOpen;

	public EBaseData(Packet p) {
		num = p.decodeByte();
		name = p.decodeString();
		level = p.decodeByte();
		isOpen = p.decodeBoolean();
	}
}
