/*
 * The grey paint is built on first request and then shared. drawShadowFrame sets the colour of the
 * one shared shadowPaint on every call. drawTraceString completes the anchor with fixAnchor, then
 * layers outline copies under the main text.
 */
package com.evrabex.resource;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import javax.microedition.lcdui.Graphics;

/**
 * Drawing helpers: the grey paint for disabled images, outlined text and translucent frames.
 */
public class UIUtil {
	private static Paint grayPaint;
	private static final Paint shadowPaint = new Paint();

	/** A paint that draws images in grey (saturation 0). */
	public static Paint getGrayPaint() {
		if (grayPaint == null) {
			// Saturation 0 maps every colour to its grey level.
			ColorMatrix cm = new ColorMatrix();
			cm.setSaturation(0);
			grayPaint = new Paint();
			grayPaint.setColorFilter(new ColorMatrixColorFilter(cm));
		}
		return grayPaint;
	}

	public static void drawTraceString(Graphics g, String s, int type, int x, int y, int color, int outline) {
		drawTraceString(g, s, type, x, y, color, outline, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Draws s in color over an outline colour: type 0 rings the text, type 1 drops a shadow to
	 * the lower right. An anchor without a vertical part is taken as TOP, without a horizontal
	 * part as LEFT.
	 */
	public static void drawTraceString(Graphics g, String s, int type, int x, int y, int color, int outline,
			int anchor) {
		anchor = fixAnchor(anchor);
		g.setColor(outline);
		// Type 0 adds left, right and up copies, which with the two copies below ring the text.
		// Any other type gets only the down and down-right copies, a shadow.
		if (type == 0) {
			g.drawString(s, x - 1, y, anchor);
			g.drawString(s, x + 1, y, anchor);
			g.drawString(s, x, y - 1, anchor);
		}
		g.drawString(s, x, y + 1, anchor);
		g.drawString(s, x + 1, y + 1, anchor);
		g.setColor(color);
		// Drawn last, so the main text sits on top of its outline.
		g.drawString(s, x, y, anchor);
	}

	/** Fills the rectangle with color at the given alpha (0..255). */
	public static void drawShadowFrame(Graphics g, int x, int y, int w, int h, int color, int alpha) {
		// alpha takes the top byte and only the low 24 bits of color are kept, so alpha must be
		// 0..255; e.g. alpha 180 with color 0x1F2B3F gives 0xB41F2B3F.
		shadowPaint.setColor(alpha << 24 | color & 0xFFFFFF);
		// Android's drawRect takes right and bottom edges, not width and height.
		g.getCanvas().drawRect(x, y, x + w, y + h, shadowPaint);
	}

	/** Completes an anchor missing its vertical (TOP) or horizontal (LEFT) part. */
	static int fixAnchor(int anchor) {
		if ((anchor & (Graphics.TOP | Graphics.BOTTOM | Graphics.VCENTER | Graphics.BASELINE)) == 0) {
			// E.g. HCENTER alone becomes HCENTER | TOP.
			anchor |= Graphics.TOP;
		}
		if ((anchor & (Graphics.LEFT | Graphics.RIGHT | Graphics.HCENTER)) == 0) {
			anchor |= Graphics.LEFT;
		}
		return anchor;
	}
}
