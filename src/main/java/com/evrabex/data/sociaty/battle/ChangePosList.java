/*
 * Holds one team-roster entry decoded from a Packet in a fixed order: an int index, an int rid,
 * then roleName.
 */
package com.evrabex.data.sociaty.battle;

import com.evrabex.net.Packet;

public class ChangePosList {
	
	//军团战成员名单游戏位置
	public int index;
	
	//请求上阵
	public int rid;
	public String roleName;
	
	
	
	public ChangePosList(){}
	
	public ChangePosList(Packet p){
		index = p.decodeInt();
		rid = p.decodeInt();
		roleName = p.decodeString();
	}

}
