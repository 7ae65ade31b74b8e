/*
 * Wraps its text once at construction. It counts its display time from the first doing() call, and
 * draws itself as a rounded box at a y chosen by its owner.
 */
package com.evrabex.window.control;

import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;

import javax.microedition.lcdui.Graphics;

/**
 * A short notice (toast): its text in a dark box, shown by MessageManager for a few seconds.
 */
public class MessageItem {

	private MultiText mt;
	private int width;
	/** How long the notice stays, in milliseconds, from when it is first shown. */
	private long showTime;
	private long endTime;

	public MessageItem(String text) {
		this(text, 3000L);
	}

	public MessageItem(String text, long showTime) {
		this.showTime = showTime;
		int w = SimpleUtil.SMALL_FONT.stringWidth(text);
		// Text width is capped at 440 and padded by 20 px on each side, so text 600 px wide gives
		// a 480 px box wrapped at 440.
		width = (w < 440 ? w : 440) + 40;
		mt = MultiText.parse(text, SimpleUtil.SMALL_FONT, width - 40);
	}

	/** Advances the clock; returns false once the notice is over. */
	public boolean doing() {
		long now = System.currentTimeMillis();
		// endTime 0 means not yet shown, so a queued toast keeps its full time until it is first
		// ticked.
		if (endTime == 0) {
			endTime = now + showTime;
		}
		return now < endTime;
	}

	public int getHeight() {
		// Adds 10 px of padding above and below the lines, matching the y + 10 used in draw().
		return mt.getLineCount() * SimpleUtil.SMALL_FONT_HEIGHT + 20;
	}

	/** Draws the box centred horizontally with its top at y. */
	public void draw(Graphics g, int y) {
		int x = 400 - width / 2;
		g.setColor(0xC0A060);
		g.fillRoundRect(x, y, width, getHeight(), 12, 12);
		g.setColor(0x202020);
		g.fillRoundRect(x + 2, y + 2, width - 4, getHeight() - 4, 10, 10);
		for (int i = 0; i < mt.getLineCount(); i++) {
			mt.drawLine(g, i, x + 20, y + 10 + i * SimpleUtil.SMALL_FONT_HEIGHT, 0xFFFFFF);
		}
	}
}
