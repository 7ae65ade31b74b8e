/*
 * Lays out count lines of lineHeight pixels in the rectangle x, y, w, h and scrolls them by
 * scrollY, which stays between 0 and maxScroll(). A press inside marks the line under it as
 * selected, and moving more than DRAG_SLOP turns the gesture into a scroll. On release, a drag
 * that overshot the end asks for more data, while a gesture that never dragged reports a tap.
 * rowOf(), rowCount(), indexAt() and drawRow() are the hooks that ScrollGrid overrides to put
 * several items on one row.
 */
package com.evrabex.window.control.list;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.window.control.Control;

import javax.microedition.lcdui.Graphics;

/**
 * A vertical list of equal-height lines in a clipped rectangle, scrolled by dragging. A press
 * selects the line under it; a tap (release without drag) inside the rectangle fires
 * EventResult(0, line) to eventCallback with the list as sender, line -1 when below the last line.
 * Dragging past the end asks the IListDownloadMore for the next page.
 */
public class RectList extends Control {

	/** Drag distance in pixels after which a press no longer counts as a tap. */
	private static final int DRAG_SLOP = 8;

	protected int x, y, w, h;
	protected int count;
	protected int lineHeight;
	/** Draws a scroll bar at the right edge when the lines do not fit. */
	protected boolean scrollBar;
	/** Screen x of the scroll bar. */
	protected int barX;
	protected int scrollY;
	protected int selectedIndex = -1;
	protected IListDrawLine listDrawLine;
	protected IListDownloadMore listDownloadMore;
	/** Where the last press and the last tap happened, in screen coordinates. */
	public int pressed_x, pressed_y, click_x, click_y;
	/**
	 * pressing marks a gesture that began inside the rectangle, and overEnd records an upward drag
	 * that tried to go past maxScroll().
	 */
	private boolean pressing, dragged, overEnd;
	/**
	 * Holds the last drag y, so each move scrolls by its own delta.
	 */
	private int lastY;

	public RectList() {
		this(0, 0, 0, 0, 0, 1, false);
	}

	public RectList(int x, int y, int w, int h, int count, int lineHeight) {
		this(x, y, w, h, count, lineHeight, false);
	}

	public RectList(int x, int y, int w, int h, int count, int lineHeight, boolean scrollBar) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		this.count = count;
		this.lineHeight = lineHeight;
		this.scrollBar = scrollBar;
		// By default the 4 px bar lies just inside the right edge.
		barX = x + w - 4;
	}

	public void setListDrawLine(IListDrawLine listDrawLine) {
		this.listDrawLine = listDrawLine;
	}

	public void setListDownloadMore(IListDownloadMore listDownloadMore) {
		this.listDownloadMore = listDownloadMore;
	}

	public void setEventCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}

	/** Sets the number of items; the scroll and the selection are kept where still valid. */
	public void resumeCount(int count) {
		this.count = count;
		if (selectedIndex >= count) {
			selectedIndex = -1;
		}
		// Clamping keeps the scroll valid when the list shrinks: with lineHeight 40, h 120 and 4
		// lines, maxScroll is 40, so scrollY 200 becomes 40.
		scrollY = Math.max(0, Math.min(scrollY, maxScroll()));
	}

	/** The owner got the page asked for by downloadMoreList(). */
	public void downloadFinish() {
		if (listDownloadMore != null) {
			listDownloadMore.downloadFinish();
		}
	}

	public int getLineCount() {
		return count;
	}

	public int getLineHeight() {
		return lineHeight;
	}

	public Rectangle getRectArea() {
		return new Rectangle(x, y, w, h);
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public int getLineX() {
		return x;
	}

	/** Screen y of the selected line's top (of the first line when none is selected). */
	public int getLineY() {
		return y + rowOf(Math.max(selectedIndex, 0)) * lineHeight - scrollY;
	}

	public int getSelectY() {
		return getLineY();
	}

	public int getSelectedLineY() {
		return getLineY();
	}

	protected int rowOf(int index) {
		return index;
	}

	protected int rowCount() {
		return count;
	}

	private int maxScroll() {
		// For example, 10 rows of 40 px in h 120 allow 280 px of scroll, and a list that fits
		// gives 0.
		return Math.max(0, rowCount() * lineHeight - h);
	}

	/** The item under the screen point inside the rectangle, or -1. */
	protected int indexAt(int px, int py) {
		int i = (py - y + scrollY) / lineHeight;
		return i < count ? i : -1;
	}

	protected boolean isIn(int px, int py) {
		return px >= x && px < x + w && py >= y && py < y + h;
	}

	@Override
	public void draw(Graphics g) {
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		// Only a list that scrolls is clipped: cells of a fixed grid may be drawn around their corner.
		if (maxScroll() > 0) {
			g.clipRect(x, y, w, h);
		}
		// Rows are drawn from the first one scrolled into view until a row's top passes the
		// bottom, and the saved clip is restored before the bar is drawn.
		int first = scrollY / lineHeight;
		for (int row = first; row < rowCount() && row * lineHeight - scrollY < h; row++) {
			drawRow(g, row, y + row * lineHeight - scrollY);
		}
		g.setClip(cx, cy, cw, ch);
		if (scrollBar && maxScroll() > 0) {
			// The thumb is proportional with a 10 px minimum: h 120 over 400 px of rows gives 36
			// px, and at scrollY 140 of 280 it sits 42 px down.
			int barH = Math.max(10, h * h / (rowCount() * lineHeight));
			g.setColor(0x404040);
			g.fillRect(barX, y, 4, h);
			g.setColor(0xC0C0C0);
			g.fillRect(barX, y + (h - barH) * scrollY / maxScroll(), 4, barH);
		}
	}

	protected void drawRow(Graphics g, int row, int lineY) {
		if (listDrawLine != null) {
			listDrawLine.drawLine(g, row, x, lineY, row == selectedIndex);
		}
	}

	@Override
	public boolean pointerPressed(int px, int py) {
		pressing = isIn(px, py);
		if (pressing) {
			pressed_x = px;
			pressed_y = py;
			lastY = py;
			dragged = false;
			overEnd = false;
			// Selecting on press gives the line its highlight before the release.
			selectedIndex = indexAt(px, py);
		}
		return pressing;
	}

	@Override
	public void pointerDragged(int px, int py) {
		if (!pressing) {
			return;
		}
		if (Math.abs(py - pressed_y) > DRAG_SLOP) {
			dragged = true;
		}
		if (dragged) {
			// Moving the finger up raises scrollY, and the unclamped s shows whether the drag
			// pushed past the end.
			int s = scrollY + lastY - py;
			overEnd |= s > maxScroll() && py < lastY;
			scrollY = Math.max(0, Math.min(s, maxScroll()));
			lastY = py;
		}
	}

	@Override
	public void pointerReleased(int px, int py) {
		if (!pressing) {
			return;
		}
		pressing = false;
		// A release after a drag never counts as a tap. A release outside the rectangle without a
		// drag keeps the press's selection and sends nothing.
		if (dragged) {
			if (overEnd && listDownloadMore != null) {
				listDownloadMore.downloadMoreList();
			}
		} else if (isIn(px, py)) {
			click_x = px;
			click_y = py;
			selectedIndex = indexAt(px, py);
			if (eventCallback != null) {
				eventCallback.eventCallback(new EventResult(0, selectedIndex), this);
			}
		}
	}
}
