/*
 * Held-item record. The constructor reads key, the equipped flag, time and bind, then hands the
 * same packet to ItemBase and stores key and bind on it. Buy id and price are set separately for
 * shop entries. Count and key live in itemBase, so itemBase must be set before they are used.
 */
package com.evrabex.data.item;

import android.graphics.Paint;

import com.evrabex.net.Packet;
import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;

/**
 * One item the player holds (or may buy): its key, state and ItemBase. The standard item record,
 * body (read by ItemValue(p)): i key (unique per held item), bool equiped, i timeRemain (seconds
 * left; -1 when the item has no time limit), bool bind, then ItemBase's body.
 */
public class ItemValue {
	public ItemBase itemBase;
	public boolean isBuy;
	private boolean equiped;
	/**
	 * -1 by default, so a bare ItemValue counts as not time-limited.
	 */
	private int timeRemain = -1;
	private short buyId;
	private int buyPrice;

	public ItemValue() {
	}

	public ItemValue(Packet p) {
		// The header fields are read before ItemBase's body, matching wire order; key and bind
		// wait in locals until itemBase exists.
		int key = p.decodeInt();
		equiped = p.decodeBoolean();
		timeRemain = p.decodeInt();
		boolean bind = p.decodeBoolean();
		itemBase = new ItemBase(p);
		itemBase.setBind(bind);
		itemBase.key = key;
	}

	public ItemBase getItemBase() {
		return itemBase;
	}

	public short getCount() {
		return itemBase.getCount();
	}

	public void setCount(short count) {
		itemBase.setCount(count);
	}

	/** Kept in itemBase, so that a StoreItemVo wrapping this item renews the same key. */
	public int getKey() {
		return itemBase.key;
	}

	public short getBuyId() {
		return buyId;
	}

	public void setBuyId(short buyId) {
		this.buyId = buyId;
	}

	public int getBuyPrice() {
		return buyPrice;
	}

	public void setBuyPrice(int buyPrice) {
		this.buyPrice = buyPrice;
	}

	public void setBuy(boolean isBuy) {
		this.isBuy = isBuy;
	}

	public boolean isEquiped() {
		return equiped;
	}

	public boolean isTimeLimit() {
		// Zero and up means time-limited: 3600 is an hour left, 0 is expired, and -1 means no
		// limit.
		return timeRemain >= 0;
	}

	/** True for a time-limited item whose time has run out. */
	public boolean isExired() {
		return timeRemain == 0;
	}

	public int getTimeRemain() {
		return timeRemain;
	}

	public void draw(Graphics g, int x, int y, boolean now) {
		draw(g, x, y, now, null);
	}

	/**
	 * Draws the icon centred on (x, y). now tells whether the icon may be fetched on this frame
	 * (PetEquipList lets its cells start one frame after another); DownloadImage is always ready,
	 * so the icon is the same either way. The count is the caller's to draw.
	 */
	public void draw(Graphics g, int x, int y, boolean now, Paint paint) {
		// Nothing is drawn when there is no icon or its image is not loaded.
		if (itemBase.di != null && itemBase.di.getImg() != null) {
			HighGraphics.drawImage(g, itemBase.di.getImg(), x, y, Graphics.HCENTER | Graphics.VCENTER, paint);
		}
	}

	/** Draws the count, if more than one, below right of an icon centred on (x, y). */
	public void drawCount(Graphics g, int x, int y) {
		if (getCount() > 1) {
			// Offsets of 26 put the number's bottom-right corner 26 pixels right of and below the
			// icon's centre, drawn in white.
			HighGraphics.drawString(g, String.valueOf(getCount()), x + 26, y + 26,
					Graphics.BOTTOM | Graphics.RIGHT, 0xFFFFFF);
		}
	}
}
