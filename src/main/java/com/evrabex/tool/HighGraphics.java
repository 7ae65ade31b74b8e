/*
 * Static wrappers that turn short argument lists into Graphics calls, with a top-left default
 * anchor and no transform. Graphics.drawRegion takes no Paint, so the Paint overloads work out the
 * top-left corner from the MIDP anchor themselves and draw straight onto the Android canvas;
 * without a paint they fall back to drawRegion. The clip helpers reset the clip to the fixed
 * 800x480 area.
 */
package com.evrabex.tool;

import android.graphics.Paint;
import android.graphics.Rect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drawing shortcuts over Graphics in the 800x480 game space: images and image regions with MIDP
 * anchors and transforms, optionally through an Android Paint, tiled regions, coloured text and
 * rectangles, and clip resets.
 */
public class HighGraphics {

	private static final int TOP_LEFT = Graphics.TOP | Graphics.LEFT;

	/** Resets the clip to the whole game area. */
	public static void clipGame(Graphics g) {
		g.setClip(0, 0, 800, 480);
	}

	/** Resets the clip to the whole screen, which is the game area scaled. */
	public static void clipScreen(Graphics g) {
		clipGame(g);
	}

	public static void drawImage(Graphics g, Image img, int x, int y) {
		g.drawImage(img, x, y, TOP_LEFT);
	}

	public static void drawImage(Graphics g, Image img, int x, int y, int anchor) {
		g.drawImage(img, x, y, anchor);
	}

	public static void drawImage(Graphics g, Image img, int x, int y, int anchor, Paint paint) {
		// The whole image is used as the region, so the anchor handling of the full overload
		// applies here too.
		drawImage(g, img, x, y, 0, 0, img.getWidth(), img.getHeight(), anchor, paint);
	}

	public static void drawImage(Graphics g, Image img, int x, int y, int sx, int sy, int sw, int sh) {
		g.drawRegion(img, sx, sy, sw, sh, 0, x, y, TOP_LEFT);
	}

	public static void drawImage(Graphics g, Image img, int x, int y, int sx, int sy, int sw, int sh,
			int anchor) {
		g.drawRegion(img, sx, sy, sw, sh, 0, x, y, anchor);
	}

	public static void drawImage(Graphics g, Image img, int x, int y, int sx, int sy, int sw, int sh,
			Paint paint) {
		drawImage(g, img, x, y, sx, sy, sw, sh, TOP_LEFT, paint);
	}

	/**
	 * Draws the region (sx, sy, sw, sh) anchored at (x, y); a non-null paint (for example a grey
	 * filter) is applied by drawing straight onto the Graphics' canvas.
	 */
	public static void drawImage(Graphics g, Image img, int x, int y, int sx, int sy, int sw, int sh,
			int anchor, Paint paint) {
		if (paint == null) {
			drawImage(g, img, x, y, sx, sy, sw, sh, anchor);
			return;
		}
		// HCENTER moves x left by half the width and RIGHT by the full width; e.g. sw 40 with
		// HCENTER at x 100 draws from 80 to 120, while LEFT keeps x as the corner.
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= sw / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= sw;
		}
		// The same holds vertically: BOTTOM with sh 30 at y 200 draws from 170 to 200, and VCENTER
		// shifts up by 15.
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= sh / 2;
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			y -= sh;
		}
		// Source and destination rectangles are the same size, so the region is copied unscaled
		// and only the paint changes its look.
		g.getCanvas().drawBitmap(img.getBitmap(), new Rect(sx, sy, sx + sw, sy + sh),
				new Rect(x, y, x + sw, y + sh), paint);
	}

	/**
	 * Draws the region (sx, sy, w, h) with its top-left corner at (x, y) after a MIDP Sprite
	 * transform (0 none, 1 flipped vertically, 2 mirrored, 3 turned 180, 5 turned 90...).
	 */
	public static void drawImageRotate(Graphics g, Image img, int x, int y, int w, int h, int sx, int sy,
			int transform) {
		// drawRegion applies the transform first and puts the transformed region's top-left at (x,
		// y); a quarter turn swaps the drawn width and height.
		g.drawRegion(img, sx, sy, w, h, transform, x, y, TOP_LEFT);
	}

	/** Fills the area (x, y, w, h) with copies of the region (sx, sy, sw, sh), cut at the edges. */
	public static void drawFillImage(Graphics g, Image img, int x, int y, int w, int h, int sx, int sy,
			int sw, int sh) {
		// Tiles run left to right, then downward; the last column and row take a smaller region,
		// e.g. w 100 with sw 40 draws widths 40, 40 and 20.
		for (int ty = 0; ty < h; ty += sh) {
			for (int tx = 0; tx < w; tx += sw) {
				g.drawRegion(img, sx, sy, Math.min(sw, w - tx), Math.min(sh, h - ty), 0, x + tx, y + ty,
						TOP_LEFT);
			}
		}
	}

	public static void drawString(Graphics g, String s, int x, int y, int color) {
		drawString(g, s, x, y, TOP_LEFT, color);
	}

	public static void drawString(Graphics g, String s, int x, int y, int anchor, int color) {
		// The colour stays set on g after the call.
		g.setColor(color);
		g.drawString(s, x, y, anchor);
	}

	public static void fillRect(Graphics g, int x, int y, int w, int h, int color) {
		g.setColor(color);
		g.fillRect(x, y, w, h);
	}
}
