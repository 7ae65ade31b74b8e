/*
 * Holds one treasure-hunt stage of a pet, read as byte and int fields in declared order.
 * petDropInfoPo reads these records back to back, so changing what this constructor reads shifts
 * every later stage.
 */
package com.evrabex.data.pet;

import com.evrabex.net.Packet;

public class PetTreasureInfoPo {
	
	public byte stage;			// 该宠物寻宝阶段
	public int dropID;			// 普通物品dropId
	public int vipDropID;		// Vip 物品DropId
	public byte dropCount;		// 掉落几次
	public int speedUpcost;		// 快速寻宝 
	public int treasureCost;	// 单次寻宝 铜钱
	public int treasureCostFood;	// 单次快速寻宝  粮食
	public int gold;			// 获得金钱
	public int honor;			// 获得荣誉值
	public int exp;				// 获得经验值
	
	public PetTreasureInfoPo(Packet in){
		
		this.stage = in.decodeByte();
		this.dropID=in.decodeInt();
		this.vipDropID=in.decodeInt();
		this.dropCount=in.decodeByte();
		this.speedUpcost=in.decodeInt();
		this.treasureCost=in.decodeInt();
		this.treasureCostFood=in.decodeInt();
		this.gold=in.decodeInt();
		this.honor=in.decodeInt();
		this.exp=in.decodeInt();
	}
}
