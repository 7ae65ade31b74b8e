/*
 * draw() looks the style up in STYLES, fills the rectangle, then strokes two nested rectangles in
 * the border colour. The fill's alpha byte picks the route: an opaque fill goes through Graphics,
 * any other through UIUtil's translucent fill. The load and destroy pairs have empty bodies, so
 * calling them or not changes nothing. Only loadDialog and loadDialog2 create images, kept in
 * public statics and loaded at most once.
 */
package com.evrabex.resource;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Framed boxes by style number, drawn with plain fills and borders. Screens pair a loadX() with a
 * destroyX() for the box groups they draw; as the frames need no images, those hold nothing, except
 * the dialog images (speech bubble and guide arrow) that callers slice themselves.
 * The speech bubble (style 4) is filled and framed in box_dialog's colour, so it and its tail
 * read as one shape.
 */
public class Boxes {
	/** {style, fill (ARGB), border (RGB)}; other styles use the first entry. */
	private static final int[][] STYLES = { { 46, 0xFF1F2B3F, 0xC8A050 }, { 3, 0xFF2A1E12, 0xE0B060 },
			{ 4, 0xFFEBEBDC, 0xEBEBDC }, { 5, 0xFF2A1E12, 0xE0B060 }, { 10, 0xFF1E2C40, 0x8AA0C0 },
			{ 42, 0xFF2B3A55, 0xC8A050 }, { 47, 0xFF3A4E6E, 0xDCC890 }, { 49, 0xFF263248, 0x8AA0C0 },
			{ 50, 0xFF30405A, 0xC8A050 }, { 51, 0xFF12202F, 0x6A88A8 }, { 52, 0xFF34465F, 0xE0D0A0 },
			{ 53, 0xFF4A3A28, 0xE0B060 }, { 54, 0xFF283A50, 0xA0B8D0 }, { 56, 0xFF1A2636, 0x7890B0 },
			{ 57, 0xFF3E2E4E, 0xC0A0E0 }, { 61, 0xFF402030, 0xE09090 }, { 64, 0xFF203040, 0x90B0E0 },
			{ 65, 0xB4000000, 0x606060 }, { 66, 0xFF1B4F8A, 0x9CC8F0 }, { 67, 0xC00E2A4A, 0x5A8AB8 },
			{ 71, 0xFF3A2A10, 0xF0C060 } };
	/**
	 * Null until loadDialog() runs; nothing here ever releases it.
	 */
	public static Image imgBoxDialog;
	public static Image imgBoxDialog2;

	/** The chat speech bubble that RoomSender slices. */
	public static void loadDialog() {
		// Guard: repeated calls reuse the first image.
		if (imgBoxDialog == null) {
			imgBoxDialog = Image.createImage(R.drawable.box_dialog);
		}
	}

	/** The guide arrow strip that NewHandHelp slices. */
	public static void loadDialog2() {
		if (imgBoxDialog2 == null) {
			imgBoxDialog2 = Image.createImage(R.drawable.box_dialog2);
		}
	}

	/** The box groups: nothing to hold, see the class comment. */
	public void loadBoxBlack() {}
	public void loadBoxImg21() {}
	public void loadBoxImg22() {}
	public void loadBoxImg24() {}
	public void loadBoxImg25() {}
	public void loadBoxImg26() {}
	public void loadBoxImg27() {}
	public void loadBoxImg28() {}
	public void loadBoxImg31() {}
	public void loadBoxImg71() {}
	public void loadBoxImgAs() {}
	public void loadBoxImgMsg() {}
	public void loadBoxPayAlpha() {}
	public void loadBoxPayBlue() {}
	public void loadBoxPayImg() {}
	public void loadBoxPop() {}
	public void loadBoxPop2() {}
	public void loadBoxQ4() {}
	public void loadBoxQ5() {}
	public void loadBoxQ6() {}
	public void loadBoxServerBg() {}
	public void loadListBg() {}
	public void destoryBoxBlack() {}
	public void destoryBoxPayBlue() {}
	public void destoryBoxPayImg() {}
	public void destoryPayAlpha() {}
	public void destroyBoxImg21() {}
	public void destroyBoxImg22() {}
	public void destroyBoxImg24() {}
	public void destroyBoxImg25() {}
	public void destroyBoxImg26() {}
	public void destroyBoxImg27() {}
	public void destroyBoxImg28() {}
	public void destroyBoxImg31() {}
	public void destroyBoxImg71() {}
	public void destroyBoxImgAs() {}
	public void destroyBoxImgMsg() {}
	public void destroyBoxPop() {}
	public void destroyBoxPop2() {}
	public void destroyBoxQ4() {}
	public void destroyBoxQ5() {}
	public void destroyBoxServerBg() {}
	public void destroyListBg() {}

	/** Draws the box of the given style over (x, y, w, h): a fill (translucent where its alpha says) and a double border. */
	public void draw(Graphics g, byte style, int x, int y, int w, int h) {
		// An unknown style falls back to the first entry, style 46.
		int[] s = STYLES[0];
		// The scan does not stop at a match; the styles are unique, so the one match is what gets
		// used.
		for (int[] e : STYLES) {
			if (e[0] == style) {
				s = e;
			}
		}
		// E.g. 0xFF1F2B3F has alpha 0xFF and is filled opaque. Style 65's 0xB4000000 has alpha 180
		// (0xB4) and goes through drawShadowFrame with that alpha.
		if (s[1] >>> 24 == 0xFF) {
			g.setColor(s[1]);
			g.fillRect(x, y, w, h);
		} else {
			UIUtil.drawShadowFrame(g, x, y, w, h, s[1], s[1] >>> 24);
		}
		g.setColor(s[2]);
		// drawRect covers one pixel more than its width and height, hence the - 1; with w 100 the
		// outer line spans x to x+99.
		g.drawRect(x, y, w - 1, h - 1);
		// The inner line sits 3 px inside on every side: with w 100 it runs from x+3 to x+3+93 =
		// x+96.
		g.drawRect(x + 3, y + 3, w - 7, h - 7);
	}
}
