/*
 * Decodes a position-change notice from a Packet, and the five reads must keep this order: byte,
 * byte, string, int, byte.
 */
package com.evrabex.data.sociaty.battle;

import com.evrabex.net.Packet;

public class ChangePosNotify {
	
	public byte posType;
	public byte pos;
	public String name;
	
	public int leftTime;
	
	public byte nextOperator;
	
	public ChangePosNotify(Packet p){
		posType = p.decodeByte();
		pos = p.decodeByte();
		name = p.decodeString();
		leftTime = p.decodeInt();
		nextOperator = p.decodeByte();
	}
}
