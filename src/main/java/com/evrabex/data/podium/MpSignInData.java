/*
 * Decodes the sign-in activity: the total count, byte-counted continuous rewards, today's flag,
 * month and day, then one MpMonthData per signed day. These reads must follow the packet's order.
 */
package com.evrabex.data.podium;

import com.evrabex.net.Packet;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到活动
 */
public class MpSignInData {

	// 签到
	public int totalSignedCount; // 签到次数
	public List<MpContinueGiftData> mpAllGifItemDatas; // 奖励列表
	public boolean currSigined; // 今天是否已经签到
	public byte currMonth;
	public byte curDays;
	public ArrayList<MpMonthData> mpMonthDatas;

	public MpSignInData(Packet in) {

		totalSignedCount = in.decodeInt();
		byte awardSize = in.decodeByte();
		mpAllGifItemDatas = new ArrayList<MpContinueGiftData>();
		for (int i = 0; i < awardSize; i++) {
			mpAllGifItemDatas.add(new MpContinueGiftData(in));
		}
		currSigined = in.decodeBoolean();

		currMonth = in.decodeByte();
		curDays = in.decodeByte();

		mpMonthDatas = new ArrayList<MpMonthData>();

		// totalSignedCount also sets how many day records follow, so a total of 5 reads five
		// MpMonthData entries.
		for (int i = 0; i < totalSignedCount; i++) {
			MpMonthData tmp = new MpMonthData(in);
			mpMonthDatas.add(tmp);
		}

	}

	// 连续登录的领取标记
	public enum EReceiveAwardType {
		RECEIVED(1, "已领取"), UN_RECEIVED(2, "可领取"), OTHER(3, "不可领取"),;

		private int flag;
		private String msg;

		private EReceiveAwardType(int flag, String msg) {
			this.flag = flag;
			this.msg = msg;
		}

		/**
		 * Checks the byte against each flag in turn and returns null when none matches.
		 */
		public static EReceiveAwardType get(byte status) {
			for (EReceiveAwardType et : EReceiveAwardType.values()) {
				if (et.flag == status)
					return et;
			}
			return null;
		}
	}

}
