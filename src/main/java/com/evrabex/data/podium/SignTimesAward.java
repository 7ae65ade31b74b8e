/*
 * Decodes a sign-in reward for a VIP level: a byte count of items, the items, then a tip string
 * read after them.
 */
package com.evrabex.data.podium;

import com.evrabex.data.item.ItemValue;
import com.evrabex.net.Packet;

import java.util.ArrayList;

public class SignTimesAward {

	public byte vipLevel; 										// 当前用户vip可以获得礼包
	public byte count;
	public ArrayList<ItemValue> giftItems = new ArrayList<ItemValue>(); 	// 礼包内容
	public String receiveTip; 									// 提示信息

	public SignTimesAward(Packet in) {
		vipLevel = in.decodeByte();
		count = in.decodeByte();
		// count is a signed byte, so a negative value reads no items.
		for (int i = 0; i < count; i++) {
			giftItems.add(new ItemValue(in));
		}
		receiveTip = in.decodeString();
	}
}
