/*
 * Reads five training results from the packet in this order: fight, defense, agile, lucky,
 * fightStrength.
 */
package com.evrabex.data.pet;

import com.evrabex.net.Packet;

public class PetTrainPo {

	public int fight;
	public int defense;
	public int agile;
	public int lucky;
	public int fightStrength;
	
	public PetTrainPo(Packet in){
		fight = in.decodeInt();
		defense = in.decodeInt();
		agile = in.decodeInt();
		lucky = in.decodeInt();
		fightStrength = in.decodeInt();
	}
}
