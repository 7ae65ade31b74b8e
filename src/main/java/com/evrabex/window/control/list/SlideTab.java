/*
 * Shows page curIndex through item.drawLayoutItem, shifted by the current horizontal drag so it
 * follows the finger, with a row of page dots below. pressX is -1 except during a gesture that
 * began inside rect. On release the page is chosen from dragX and the drag is reset, and the
 * callback fires only when the page changes to one in range. resumeCount() has to set the page
 * count, which starts at 0.
 */
package com.evrabex.window.control.list;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.window.control.Control;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import javax.microedition.lcdui.Graphics;

/**
 * Pages shown one at a time in a rectangle, drawn by an IAbsoluteLayoutItem; a horizontal swipe
 * of more than 30 px turns to the next or previous page and reports EventResult(0, page).
 */
public class SlideTab extends Control {

	private int curIndex;
	private int count;
	private Rectangle rect;
	private IAbsoluteLayoutItem item;
	private int pressX = -1, dragX;

	public SlideTab(int curIndex, Rectangle rect, IAbsoluteLayoutItem item) {
		this.curIndex = curIndex;
		this.rect = rect;
		this.item = item;
	}

	public void setCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}

	public void resumeCount(int count) {
		this.count = count;
		// With count 0 this gives -1, which draw() treats as nothing to show.
		curIndex = Math.min(Math.max(curIndex, 0), count - 1);
	}

	/** The page shown, or -1 without pages. */
	public int getCurIndex() {
		return curIndex;
	}

	@Override
	public void draw(Graphics g) {
		if (curIndex < 0) {
			return;
		}
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		g.clipRect(rect.x, rect.y, rect.w, rect.h);
		item.drawLayoutItem(g, curIndex, rect.x + dragX, rect.y, rect.w, rect.h, pressX >= 0);
		g.setClip(cx, cy, cw, ch);
		for (int i = 0; i < count; i++) {
			g.setColor(i == curIndex ? 0xFFFFFF : 0x808080);
			// Dots are 6 px wide at a 12 px pitch, starting count * 6 left of the middle, so 3
			// pages put them at -18, -6 and 6.
			g.fillRect(rect.x + rect.w / 2 - count * 6 + i * 12, rect.y + rect.h - 8, 6, 6);
		}
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		if (x >= rect.x && x < rect.x + rect.w && y >= rect.y && y < rect.y + rect.h) {
			pressX = x;
			return true;
		}
		return false;
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (pressX >= 0) {
			dragX = x - pressX;
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (pressX < 0) {
			return;
		}
		// A swipe left (dragX below -30) goes forward. A turn past either end leaves the page
		// unchanged.
		int page = dragX < -30 ? curIndex + 1 : dragX > 30 ? curIndex - 1 : curIndex;
		pressX = -1;
		dragX = 0;
		if (page != curIndex && page >= 0 && page < count) {
			curIndex = page;
			if (eventCallback != null) {
				eventCallback.eventCallback(new EventResult(0, page), this);
			}
		}
	}
}
