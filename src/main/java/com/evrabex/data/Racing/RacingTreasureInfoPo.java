/*
 * Reads exactly as petDropTreasureInfoPo does; the subclass only gives the record a type of its
 * own.
 */
package com.evrabex.data.Racing;

import com.evrabex.data.pet.petDropTreasureInfoPo;
import com.evrabex.net.Packet;

/**
 * A reward chest's contents (arena rewards, world boss chests): the same record as the pet
 * treasure-hunt chest, int count then count ItemValues.
 */
public class RacingTreasureInfoPo extends petDropTreasureInfoPo {

	public RacingTreasureInfoPo(Packet in) {
		super(in);
	}
}
