/*
 * Wraps one reward item tagged with a type chosen by the caller, then overwrites the item's count
 * with an int read after the item.
 */
package com.evrabex.data.podium;

import com.evrabex.data.item.ItemValue;
import com.evrabex.net.Packet;

/**
 * 奖励的类型 某一天签到的 奖励
 */
public class MpAllGiftData {

	public byte aa;
	public byte Type; // 5,6,7,8,9
	public ItemValue giftItem;

	public MpAllGiftData(byte nType, Packet in) {
		this.Type = nType;
		giftItem = new ItemValue(in);
		// The int is narrowed to short, so counts above 32767 wrap.
		giftItem.getItemBase().setCount((short)in.decodeInt());
	}
}
