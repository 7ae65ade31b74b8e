/*
 * Decodes a pet's treasure-hunt state: header fields, then treasureCount stage records read one
 * after another with PetTreasureInfoPo.
 */
package com.evrabex.data.pet;

import com.evrabex.net.Packet;

import java.util.ArrayList;

public class petDropInfoPo {
	
	public int petID;		// 宠物ID
	public byte isVip;		// 是否是VIP
	public int currentTime;
	public int finnishTime;	// 完成寻宝时间
	public byte treasureCount ;	// 寻宝阶段数
	
	public ArrayList<PetTreasureInfoPo> petTreasureInfo;
	
	public petDropInfoPo(Packet in){
		petID = in.decodeInt();
		isVip = in.decodeByte();
		currentTime = in.decodeInt();
		finnishTime = in.decodeInt();
		treasureCount = in.decodeByte();
		
		petTreasureInfo = new ArrayList<PetTreasureInfoPo>();
		petTreasureInfo.clear();
		
		// treasureCount is a signed byte, so a negative value leaves the list empty.
		for(int i = 0; i < treasureCount; i++){
			petTreasureInfo.add(new PetTreasureInfoPo(in));
		}
	}
}
