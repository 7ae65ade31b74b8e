/*
 * STYLES and strips run in parallel. index() maps a style number to its row, and strips holds that
 * style's built image or null. The named load and destroy methods cover groups of styles, and
 * draw() also loads its own style, so a destroyed strip is rebuilt on its next draw. Each digit is
 * one cell of the strip, copied by drawRegion or, with a paint, through the Android canvas.
 */
package com.evrabex.resource;

import android.graphics.Paint;
import android.graphics.Rect;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Bitmap numbers: each style is a strip of the cells "0123456789-" with a fixed cell size and
 * colour, built by the style group's loader (or on first use) and freed by its destroyer.
 */
public class Numbers {
	/** {style, cell width, cell height, colour}. */
	private static final int[][] STYLES = { { 0, 20, 28, 0xFFE040 }, { 1, 16, 22, 0xFF4030 },
			{ 2, 24, 32, 0xFFFFFF }, { 3, 9, 14, 0xFFFFFF }, { 4, 9, 14, 0xFFE9A0 }, { 5, 9, 14, 0x80FF80 },
			{ 6, 12, 16, 0xFFC040 }, { 13, 10, 14, 0xFFD700 }, { 14, 10, 14, 0xE0E0E0 },
			{ 15, 10, 14, 0xD08040 }, { 18, 16, 22, 0xFFE040 }, { 34, 12, 16, 0x80E0FF },
			{ 22, 10, 14, 0xFFE9A0 }, { 29, 9, 14, 0xFF6080 }, { 30, 10, 14, 0x80C0FF },
			{ 32, 10, 14, 0xFFF0A0 }, { 35, 8, 12, 0xFF80C0 } };
	/**
	 * Null until built; destroy() recycles the image and nulls the slot again.
	 */
	private static final Image[] strips = new Image[STYLES.length];

	public static void loadImgRoleLevel() {
		// Builds seven styles in one call; any already built are left as they are.
		load(3, 13, 14, 15, 22, 30, 35);
	}

	public static void loadRoleWealth() {
		load(4);
	}

	public static void loadImgCountdown() {
		load(0);
	}

	public static void loadImgDamage() {
		load(1);
	}

	public static void loadImgRoomWaitNumber() {
		load(2);
	}

	public static void destroyRoom() {
		destroy(2);
	}

	public static void loadHallLevelNum() {
		load(32);
	}

	public static void loadHallM() {
		load(18);
	}

	public static void destroyHallLevelNum() {
		// Frees the strips of both loadHallM and loadHallLevelNum.
		destroy(18, 32);
	}

	public static void loadImgSpringNumber() {
		load(34);
	}

	public static void destroySpringNumber() {
		destroy(34);
	}

	public static void loadRedPacketNumbers() {
		load(29);
	}

	public static void loadImgEquipLevel() {
		load(5);
	}

	public static void loadSmithyStrengthLevel() {
		load(6);
	}

	public static void draw(Graphics g, byte style, int value, int x, int y) {
		draw(g, style, value, x, y, Graphics.TOP | Graphics.LEFT, 0, null);
	}

	public static void draw(Graphics g, byte style, int value, int x, int y, int anchor) {
		draw(g, style, value, x, y, anchor, 0, null);
	}

	/** Draws value by the anchor, with gap pixels between digits; a paint (may be null) filters the digits. */
	public static void draw(Graphics g, byte style, int value, int x, int y, int anchor, int gap, Paint paint) {
		// Builds the strip if it is absent, so draw never finds it null.
		load(style);
		int i = index(style);
		int[] s = STYLES[i];
		String text = String.valueOf(value);
		// E.g. value -25 in style 3 (cell width 9) with gap 0: "-25" has 3 characters, so the
		// width is 27, and HCENTER moves x left by 13.
		int w = text.length() * (s[1] + gap) - gap;
		x -= (anchor & Graphics.HCENTER) != 0 ? w / 2 : (anchor & Graphics.RIGHT) != 0 ? w : 0;
		// VCENTER moves y up by half the cell height, e.g. 7 for style 3's 14; BOTTOM moves it up
		// by the whole height.
		y -= (anchor & Graphics.VCENTER) != 0 ? s[2] / 2 : (anchor & Graphics.BOTTOM) != 0 ? s[2] : 0;
		for (int k = 0; k < text.length(); k++, x += s[1] + gap) {
			// '-' is cell 10, the last in the strip; every other character is taken as a digit
			// 0..9.
			int c = text.charAt(k) == '-' ? 10 : text.charAt(k) - '0';
			if (paint == null) {
				g.drawRegion(strips[i], c * s[1], 0, s[1], s[2], 0, x, y, Graphics.TOP | Graphics.LEFT);
			} else {
				// The same cell rectangle is drawn straight on the canvas, so that the paint's
				// filter applies.
				g.getCanvas().drawBitmap(strips[i].getBitmap(), new Rect(c * s[1], 0, (c + 1) * s[1], s[2]),
						new Rect(x, y, x + s[1], y + s[2]), paint);
			}
		}
	}

	private static void load(int... styles) {
		for (int style : styles) {
			int i = index(style);
			if (strips[i] == null) {
				strips[i] = build(STYLES[i]);
			}
		}
	}

	private static void destroy(int... styles) {
		for (int style : styles) {
			int i = index(style);
			if (strips[i] != null) {
				strips[i].recycle();
				strips[i] = null;
			}
		}
	}

	private static int index(int style) {
		int i = 0;
		// A style missing from STYLES runs i past the table and throws
		// ArrayIndexOutOfBoundsException. The table's order doesn't matter, since the search is
		// linear.
		while (STYLES[i][0] != style) {
			i++;
		}
		return i;
	}

	/**
	 * Draws the 11 cells of a style into a new transparent image: digits of a pixel size 5/4 of
	 * the cell height (their height is about 0.7 of it) on a baseline 1 px above the cell bottom.
	 */
	private static Image build(int[] s) {
		Image img = Image.createImage("numbers" + s[0], s[1] * 11, s[2]);
		Graphics g = img.getGraphics();
		// E.g. a cell height of 14 gives a 17 px bold font.
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, s[2] * 5 / 4));
		g.setColor(s[3]);
		for (int c = 0; c < 11; c++) {
			// Cell c is centred at c*width + width/2; e.g. style 3, cell 5 is centred at x 49.
			g.drawString(c == 10 ? "-" : String.valueOf(c), c * s[1] + s[1] / 2, s[2] - 1, Graphics.BASELINE | Graphics.HCENTER);
		}
		return img;
	}
}
