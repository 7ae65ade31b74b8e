/*
 * Reads an int count followed by that many ItemValue records into a fixed-size array.
 */
package com.evrabex.data.pet;

import com.evrabex.data.item.ItemValue;
import com.evrabex.net.Packet;

public class petDropTreasureInfoPo {
	
	public int dropCount;
	public ItemValue[] arrayItemInfo;
	
	public petDropTreasureInfoPo(Packet in){
		
		dropCount = in.decodeInt();
		// A negative count yields an empty array instead of an exception.
		arrayItemInfo = new ItemValue[Math.max(0, dropCount)];
		
		for(int i = 0; i < dropCount; i++){
			arrayItemInfo[i] = new ItemValue(in);
		}
	}
}
