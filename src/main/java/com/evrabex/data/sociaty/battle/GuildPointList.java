/*
 * Decodes the current phase, the current point id and a byte-counted list of GuildPoint records.
 */
package com.evrabex.data.sociaty.battle;

import com.evrabex.net.Packet;

import java.util.ArrayList;

public class GuildPointList {
	
	//当前状态
	public EGuildStatus state;
	//当前战场建筑点Id
	public byte curPoint;
		
	//建筑点状态
	public ArrayList<GuildPoint> pointList = new ArrayList<GuildPoint>();

	
	public GuildPointList(Packet p){
		// An unknown status byte makes state null.
		state = EGuildStatus.get(p.decodeByte());
		curPoint = p.decodeByte();
		byte count = p.decodeByte();
		for(int i = 0 ;i < count ; i++){
			pointList.add(new GuildPoint(p));
		}
	}
}
