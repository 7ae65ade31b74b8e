/*
 * Moves three clouds one pixel right on each doing(). A cloud past x 800 restarts at -120, its own
 * width, so it re-enters from off screen. destroy empties the list, so after that nothing moves or
 * draws.
 */
package com.evrabex.game.sociaty.mainview;

import javax.microedition.lcdui.Graphics;

/**
 * Clouds drifting right over the guild hall's sky, wrapping around the 800 wide screen.
 */
public class SClouds {
	private int[] x = { 40, 330, 610 };
	private final int[] y = { 20, 60, 35 };

	public void doing() {
		for (int i = 0; i < x.length; i++) {
			x[i] = x[i] > 800 ? -120 : x[i] + 1;
		}
	}

	public void draw(Graphics g) {
		g.setColor(0xF0F8FF);
		for (int i = 0; i < x.length; i++) {
			g.fillRoundRect(x[i], y[i], 120, 36, 36, 36);
		}
	}

	public void destroy() {
		x = new int[0];
	}
}
