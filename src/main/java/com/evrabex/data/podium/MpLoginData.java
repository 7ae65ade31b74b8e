/*
 * Decodes a login reward activity: header fields, then, for each reward package, a byte count of
 * items, each item read as an MpAllGiftData tagged with its type.
 */
package com.evrabex.data.podium;

import com.evrabex.adapter.Debug;
import com.evrabex.net.Packet;

import java.util.ArrayList;

/**
 * 首次登录礼包
 */
public class MpLoginData {

	public int activityId; // 活动id
	public String activityName; // 活动名
	public String title;
	public boolean hasAward; // 是否领取过
	public byte loginCount; // 累计登录天数

	public byte loginPackageCount;
	public ArrayList<MpAllGiftData> mpAllGifItemDatas; // 奖励列表

	public MpLoginData(Packet in) {
		activityId = in.decodeInt();
		activityName = in.decodeString();
		title = in.decodeString();
		hasAward = in.decodeBoolean();
		loginCount = in.decodeByte(); // 已累计登陆天数
		loginPackageCount = in.decodeByte(); // 奖励种类数
		mpAllGifItemDatas = new ArrayList<MpAllGiftData>();
		/*
		 * 解析 礼包奖励类型列表【1->7】 该物品类型下的奖励列表 和类型 相差4 type=7
		 */

		for (int signNum = 1; signNum <= loginPackageCount; signNum++) {
			byte itemTypeCount = in.decodeByte(); // 该类型 奖品的数量
			for (int GiftNum = 0; GiftNum < itemTypeCount; GiftNum++) {
				// The type is the package number plus four, so the first package gets 5, matching
				// MP_GIFT_TYPE_LOGIN_ONE, and the seventh gets 11.
				int type = signNum + 4;
				Debug.w("................................... = " + type);
				mpAllGifItemDatas.add(new MpAllGiftData((byte) type, in));
			}
		}

	}

}
