/*
 * Keeps one lazily created set of lottery state: progress (currentRP, isFull), free and paid draw
 * counts, cost, items and display text. initData reads the progress int, the full flag and the two
 * counts from a packet in that order. ticketOk compares the hero's ticket balance against cost.
 * clean drops the shared instance so the next getInstance builds a new one.
 */
package com.evrabex.data.role;

import com.evrabex.data.item.ItemsArray;
import com.evrabex.net.Packet;
import com.evrabex.tool.text.MultiText;

/**
 * 抽奖数据
 */
public class ErnieData {

	private static ErnieData instance;

	public static ErnieData getInstance() {
		if (instance == null) {
			instance = new ErnieData();
		}
		return instance;
	}

	public int currentRP;

	public boolean isFull;

	public int maxRP;

	public int moveDistance;

	public int freeTimes;

	public int payTimes;

	public int cost;

	public String message;

	public String tip;

	// 表示数据状态
	public static final byte FLAG_FREE = 0; // 有免费抽奖次数

	public static final byte FLAG_PAY = 1; // 有需要消耗点卷次数

	public static final byte FLAG_RP = 2; // 有进度条缺失数据

	public int flagType;

	public boolean isAgain;

	public ItemsArray items;

	public boolean isMoving;

	public int tempFreeTimaes;

	public MultiText mt;

	public void initData(Packet p) {
		currentRP = p.decodeInt();
		isFull = p.decodeBoolean();
		// decodeByte widens into the int field, so counts are limited to the signed byte range.
		freeTimes = p.decodeByte();
		payTimes = p.decodeByte();
	}

	public boolean fullOfRP() {
		return isFull ? true : false;
	}

	public boolean ticketOk() {
		return HeroData.getInstance().ticket >= cost ? true : false;
	}

	/**
	 * items must be set before this runs, because cleanAll is called on it directly.
	 */
	public void clean() {
		instance = null;
		items.cleanAll();
		items = null;
	}
}
