/*
 * Holds an image and its module table, both set by callers. drawModule looks a module up by index
 * and copies that rectangle, working out the anchor itself so that drawRegion always gets TOP |
 * LEFT.
 */
package com.evrabex.resource.animi;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Named rectangles of one image: module i is {x, y, w, h} in img, drawn by index.
 */
public class AnimiModules {
	public Image img;
	public short[][] module;

	public void setModule(short[][] module) {
		this.module = module;
	}

	public void drawModule(Graphics g, int x, int y, int index) {
		drawModule(g, x, y, index, Graphics.TOP | Graphics.LEFT);
	}

	/** Draws module index at (x, y) by the anchor; a missing horizontal or vertical part means LEFT or TOP. */
	public void drawModule(Graphics g, int x, int y, int index, int anchor) {
		// index must lie within module, or this throws ArrayIndexOutOfBoundsException.
		short[] m = module[index];
		if ((anchor & Graphics.HCENTER) != 0) {
			// Integer halving: a 15 px wide module centred on x starts at x - 7.
			x -= m[2] / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= m[2];
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= m[3] / 2;
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			y -= m[3];
		}
		g.drawRegion(img, m[0], m[1], m[2], m[3], 0, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
