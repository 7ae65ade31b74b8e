/*
 * Decodes the guild contest overview: the phase, start and end time strings, inspire counts and
 * costs, then a byte-counted list of GuildVieMemberList entries.
 */
package com.evrabex.data.sociaty.battle;

import com.evrabex.net.Packet;

import java.util.ArrayList;

public class GuildVie {
	
	
	public EGuildStatus state;
	
	//军团竞技开始时间
	public String starttime;
	//军团竞技结束时间
	public String endtime;
	
	//次数
	public byte inspireNum;
	public byte vipInspireNum;
	//消耗金币人民币
	public int inspireNeedGold;
	//消耗游戏币
	public int inspireNeedCoin;
	
	public byte count;
	public ArrayList<GuildVieMemberList> list = new ArrayList<GuildVieMemberList>();
	
	public GuildVie(Packet p){
		// EGuildStatus.get returns null for any byte it does not map.
		state =EGuildStatus.get(p.decodeByte());
		starttime= p.decodeString();
		endtime = p.decodeString();
		inspireNum = p.decodeByte();
		vipInspireNum = p.decodeByte();
		inspireNeedGold = p.decodeInt();
		inspireNeedCoin = p.decodeInt();
		count = p.decodeByte();
		for(int i = 0 ;i < count ;i ++){
			list.add(new GuildVieMemberList(p));
		}
	}
}
