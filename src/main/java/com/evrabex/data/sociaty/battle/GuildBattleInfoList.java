/*
 * Decodes the current battle setup from a Packet: the timers, the active operator, both guild
 * names and the current point id, then byte-counted lists of building points, red members and blue
 * members.
 */
package com.evrabex.data.sociaty.battle;

import com.evrabex.net.Packet;

import java.util.ArrayList;

public class GuildBattleInfoList {	
	
	public int startBattleLeftTime;
	//现在时间操作者
	public byte curOperater;
	//竞标剩余时间
	public int leftTime;
	
	public String redGuildName;
	public String blueGuildName;
	
	//当前建筑点Id
	public byte currPointId;
	
	
	//建筑点状态
	public ArrayList<GuildPoint> pointList = new ArrayList<GuildPoint>();
	
	//成员信息
	public ArrayList<ChangePosList> list_red = new ArrayList<ChangePosList>();
	public ArrayList<ChangePosList> list_blue = new ArrayList<ChangePosList>();
	
	
	public GuildBattleInfoList(Packet p){
		startBattleLeftTime = p.decodeInt();
		curOperater = p.decodeByte();
		leftTime = p.decodeInt();
		redGuildName = p.decodeString();
		blueGuildName = p.decodeString();
		
		currPointId = p.decodeByte();
		
		// Each count byte is read just before its own list, and the reused count variable is
		// overwritten before the next list.
		byte count = p.decodeByte();
		for(int i = 0; i < count ; i ++){
			pointList.add(new GuildPoint(p));
		}
		count = p.decodeByte();
		for(int i = 0; i < count ; i ++) {
			list_red.add(new ChangePosList(p));
		}
		count = p.decodeByte();
		for(int i = 0; i < count ; i ++){
			list_blue.add(new ChangePosList(p));
		}
	}
	
	

}
