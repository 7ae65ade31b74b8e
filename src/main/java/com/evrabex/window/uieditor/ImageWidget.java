/*
 * UIEditor creates one for each layout line with more than five fields and fills module and image
 * from that line. initImages sets img and recycle clears it. The shorter draw overloads pass the
 * widget's own img to the full one.
 */
package com.evrabex.window.uieditor;

import android.graphics.Paint;

import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A UIEditor widget showing the region module of one of the layout's images (index image of
 * initImages), unscaled and unrotated as laid out.
 */
public class ImageWidget extends RectWidget {

	public ImageModule module = new ImageModule();
	/** Index in the layout's initImages array. */
	public int image;
	public Image img;
	public float scale = 1f;
	/** MIDP transform of the region (0: none). */
	public int rotate;

	public void draw(Graphics g, int sx, int sy, float scale, int clipX, int clipY, int clipW, int clipH, int rotate) {
		draw(g, img, sx, sy, scale, clipX, clipY, clipW, clipH, rotate, null);
	}

	public void draw(Graphics g, int sx, int sy, float scale, int clipX, int clipY, int clipW, int clipH, int rotate,
			Paint paint) {
		draw(g, img, sx, sy, scale, clipX, clipY, clipW, clipH, rotate, paint);
	}

	/**
	 * Draws region (clipX, clipY, clipW, clipH) of img, cut to the image's size, at (sx, sy), turned
	 * by rotate, with paint when given. Nothing is drawn before initImages or for an empty region.
	 */
	public void draw(Graphics g, Image img, int sx, int sy, float scale, int clipX, int clipY, int clipW, int clipH,
			int rotate, Paint paint) {
		if (img != null) {
			// Cuts the region to the image's size: with a width of 100, clipX 80 and clipW 40
			// leave a width of 20, while clipX 120 leaves -20 and nothing is drawn.
			clipW = Math.min(clipW, img.getWidth() - clipX);
			clipH = Math.min(clipH, img.getHeight() - clipY);
		}
		if (img == null || clipW <= 0 || clipH <= 0) {
			return;
		}
		if (paint != null) {
			// With a paint, the region goes through HighGraphics.drawImage, which is given no
			// rotate argument.
			HighGraphics.drawImage(g, img, sx, sy, clipX, clipY, clipW, clipH, paint);
		} else {
			HighGraphics.drawImageRotate(g, img, sx, sy, clipW, clipH, clipX, clipY, rotate);
		}
	}
}
