/*
 * Decodes one battlefield record from a Packet: header strings and a win flag, four life values,
 * then three byte-counted lists read in order (red roster, blue roster, building points). Each
 * nested constructor consumes its own bytes from the same Packet, so the sequence of reads here
 * must match the sender exactly.
 */
package com.evrabex.data.sociaty.battle;

import com.evrabex.net.Packet;

import java.util.ArrayList;

public class GuildBattleField {
	
	
	public String date;
	
	public byte pointId;
	public String pointName;
	
	public String redGuildName;
	public String blueGuildName;
	public boolean redWin;
	
	//红色成员名单
	public ArrayList<ChangePosList> redTeamList = new ArrayList<ChangePosList>();
	//蓝色成员名单
	public ArrayList<ChangePosList> blueTeamList = new ArrayList<ChangePosList>();
	
	public int redTotalLife;
	public int redLeftLife;
	public int blueTotalLife;
	public int blueLeftLife;
	
	//建筑点
	public ArrayList<GuildPoint> list_points = new ArrayList<GuildPoint>();
	

	public GuildBattleField(Packet p){
		date = p.decodeString();
		pointId = p.decodeByte();
		pointName = p.decodeString();
		redGuildName = p.decodeString();
		blueGuildName = p.decodeString();
		redWin = p.decodeBoolean();
		
		redTotalLife = p.decodeInt();
		redLeftLife = p.decodeInt();
		blueTotalLife = p.decodeInt();
		blueLeftLife = p.decodeInt();
		
		// Counts are signed bytes, so a value above 127 decodes as negative and the loop adds
		// nothing; for example 200 reads as -56.
		byte count = p.decodeByte();
		for(int i = 0; i < count; i ++){
			redTeamList.add(new ChangePosList(p));
		}
		count = p.decodeByte();
		for(int i = 0; i < count; i ++){
			blueTeamList.add(new ChangePosList(p));
		}
		
		count = p.decodeByte();
		for(int i = 0; i < count; i ++){
			list_points.add(new GuildPoint(p));
		}
 	}
}
