/*
 * Decodes one role's battle reward line from a Packet: the role name, then exp, gold and con as
 * ints.
 */
package com.evrabex.data.sociaty.battle;

import com.evrabex.net.Packet;

public class GuildBattleResultDetail {

	
	public String rolename;
	public int exp;
	public int gold;
	public int con;
	
	
	public GuildBattleResultDetail(Packet p){
		rolename = p.decodeString();
		exp = p.decodeInt();
		gold = p.decodeInt();
		con = p.decodeInt();
	}
}
