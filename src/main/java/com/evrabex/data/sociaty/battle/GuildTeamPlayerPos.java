/*
 * Decodes a single roster slot: a byte position followed by a role name.
 */
package com.evrabex.data.sociaty.battle;

import com.evrabex.net.Packet;

public class GuildTeamPlayerPos {

	public byte pos;
	public String rolename;
	
	public GuildTeamPlayerPos(Packet p){
		pos = p.decodeByte();
		rolename = p.decodeString();
	}
}
