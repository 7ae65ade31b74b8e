/*
 * Reads the request's int id, string name and byte state, in that order, from the packet.
 */
package com.evrabex.data.sociaty;

import com.evrabex.net.Packet;

/**
 * One of the player's own join requests (SociatyHandler reply 40).
 */
public class ApplyHistroyVo {
	public int id;
	public String name;
	public byte state;

	public ApplyHistroyVo(Packet p) {
		id = p.decodeInt();
		name = p.decodeString();
		state = p.decodeByte();
	}
}
