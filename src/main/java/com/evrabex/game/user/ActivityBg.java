/*
 * Paints one solid dark colour over the whole 800 by 480 screen, so a screen must draw it before
 * anything else it shows.
 */
package com.evrabex.game.user;

import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;

/**
 * Plain full-screen backdrop that game screens draw first.
 */
public class ActivityBg {

	public void draw(Graphics g) {
		HighGraphics.fillRect(g, 0, 0, 800, 480, 0x1B2A44);
	}

	/** Holds no images, so there is nothing to free. */
	public void destroy() {
	}
}
