/*
 * Fills plain rectangles in fixed colours straight onto the Graphics. No state is kept between
 * calls, so destroy has nothing to release.
 */
package com.evrabex.window.control.specialdraw;

import android.graphics.Paint;

import javax.microedition.lcdui.Graphics;

/**
 * Plain separators and list row bars drawn with shapes: divider lines, short vertical
 * isolation marks between columns, and the background bar of a list row.
 */
public class BarDraw {

	/** A horizontal divider at (x, y), w long and h thick. */
	public void draw(Graphics g, int x, int y, int w, int h) {
		g.setColor(0x8C6A3C);
		g.fillRect(x, y, w, h);
		g.setColor(0xE8C98A);
		// One-pixel light line over the first row of the dark fill, marking its top edge.
		g.fillRect(x, y, w, 1);
	}

	/** A thin horizontal line, w long. */
	public void drawHorLineShort(Graphics g, int x, int y, int w) {
		g.setColor(0x8C6A3C);
		g.fillRect(x, y, w, 1);
	}

	/** A short vertical mark between two columns, centred on (x, y). */
	public void drawIsolation(Graphics g, int x, int y) {
		g.setColor(0x8C6A3C);
		// A mark 20 pixels high, from y - 10 to y + 9.
		g.fillRect(x, y - 10, 1, 20);
	}

	/** The background bar of a list row; the selected row is highlighted. */
	public void drawListBar(Graphics g, int x, int y, int w, int h, boolean selected, Paint paint) {
		g.setColor(selected ? 0x2E6FB8 : 0xE6D3A8);
		// The fill leaves one pixel free at the top and bottom; for h 40 it covers y + 1 to y +
		// 38.
		g.fillRect(x, y + 1, w, h - 2);
		g.setColor(0x8C6A3C);
		// drawRect covers one pixel more than its width and height, so w - 1 and h - 3 put the
		// outline exactly on the fill's outer columns and rows.
		g.drawRect(x, y + 1, w - 1, h - 3);
	}

	public void destroy() {
	}
}
