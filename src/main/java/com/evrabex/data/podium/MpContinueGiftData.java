/*
 * Decodes one consecutive sign-in reward: its index, a byte-counted item list, a claim flag and a
 * times count, in that order.
 */
package com.evrabex.data.podium;

import com.evrabex.data.item.ItemValue;
import com.evrabex.net.Packet;

import java.util.ArrayList;

public class MpContinueGiftData {
	
	
	private ItemValue giftItem = null;
	private byte size = 0;

	public byte index;								// 连续签到奖励的index---》连续签到天数
	public MpSignInData.EReceiveAwardType type;		// 是否已领取
	public ArrayList<ItemValue> giftItemList;		// 奖励列表
	public int times;								// 连续签到次数
	
	public MpContinueGiftData(Packet in) {
		
		this.index = in.decodeByte();
		
		giftItemList = new ArrayList<ItemValue>();
		this.size  = in.decodeByte();
		
		for(int i= 0;i < size; i++) {
			giftItem = new ItemValue(in);
			giftItemList.add(giftItem);
		}
		
		byte t = in.decodeByte();
		// Flags other than 1, 2 or 3 give a null type.
		type = MpSignInData.EReceiveAwardType.get(t);
		times = in.decodeInt();
		
	}
}
