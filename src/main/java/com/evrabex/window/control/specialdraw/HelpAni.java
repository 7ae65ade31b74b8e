/*
 * doing advances a frame counter once per tick, and draw derives the arrow's height from that
 * counter. Both must be called for the arrow to bob.
 */
package com.evrabex.window.control.specialdraw;

import javax.microedition.lcdui.Graphics;

/**
 * The new-player guide's pointer: a yellow arrow that bobs above the point it shows.
 */
public class HelpAni {

	private int frame;

	public void doing() {
		frame++;
	}

	/** Draws the arrow with its tip just above (x, y). */
	public void draw(Graphics g, int x, int y) {
		// frame % 16 - 8 runs from -8 to 7, so the tip sits between 4 and 12 pixels above y and
		// swings back and forth every 16 frames.
		int tip = y - 4 - Math.abs(frame % 16 - 8);
		g.setColor(0xFFE000);
		g.fillRect(x - 5, tip - 40, 10, 22);
		// Arrow head: row i is 2i + 1 pixels wide, widening upward from the tip to 35 pixels.
		for (int i = 0; i < 18; i++) {
			g.fillRect(x - i, tip - i, 2 * i + 1, 1);
		}
	}

	public void destroy() {
	}
}
