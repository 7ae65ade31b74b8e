/*
 * Decodes a battle result: the win flag, both sides' remaining life, then count followed by that
 * many GuildBattleResultDetail records.
 */
package com.evrabex.data.sociaty.battle;

import com.evrabex.net.Packet;

import java.util.ArrayList;

public class GuildBattleResultList {		
	
	public boolean win;
	public int leftLife;
	public int enemyLeftLife;
	
	
	/**
	 * Kept as a field after the loop, and it equals list.size() unless it decoded negative.
	 */
	public byte count;
	public ArrayList<GuildBattleResultDetail> list = new ArrayList<GuildBattleResultDetail>();
	
	public GuildBattleResultList(Packet p){
		win = p.decodeBoolean();
		leftLife =p.decodeInt();
		enemyLeftLife = p.decodeInt();
		count = p.decodeByte();
		for(int i = 0; i < count ; i ++){
			list.add(new GuildBattleResultDetail(p));
		}
	}

}
