/*
 * Decodes one contest member in this order: byte index, int rid, name, short level, int fighting
 * and gender byte. The empty constructor leaves every field at its default.
 */
package com.evrabex.data.sociaty.battle;

import com.evrabex.net.Packet;

public class GuildVieMemberList {
	
	
	//军团战成员名单游戏位置
	public byte index;
	
	//请求上阵
	public int rid;
	public String roleName;
	
	//装备鼓舞请求入场
	public short level;
	public int fighting;
	
	//0女 1 男
	public byte gender;
	
	public GuildVieMemberList(){}
	
	public GuildVieMemberList(Packet p){
		index = p.decodeByte();
		rid = p.decodeInt();
		roleName = p.decodeString();
		level = p.decodeShort();
		fighting = p.decodeInt();
		gender = p.decodeByte();
	}

}
