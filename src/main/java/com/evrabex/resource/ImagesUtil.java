/*
 * The createImage overloads forward to Image. The load methods fill private statics that the draw
 * methods then use, so each draw needs its loader to have run first or it meets a null image. The
 * digits come from Numbers in styles 3 and 4, whose strips are built on demand. drawFillImage is a
 * standalone helper that stretches a bar image to any width.
 */
package com.evrabex.resource;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Image loading (drawables and asset files) and the shared small images that many screens draw:
 * the level plate, wealth icons, VIP badge and chat button, loaded once at boot.
 */
public class ImagesUtil {
	public static Image imgChatButton;
	/**
	 * Set by loadLevelBackground and loadVipLevel; each call replaces the previous image without
	 * freeing it.
	 */
	private static Image imgLevelBg, imgVipLevel;
	private static Image[] imgWealth;

	/** A drawable of the app (R.drawable id). */
	public static Image createImage(int resId) {
		return Image.createImage(resId);
	}

	/** The asset image dir/name.png ("" = the assets root); null if there is none. */
	public static Image createImage(String dir, String name) {
		return Image.createImage(dir, name);
	}

	public static void loadLevelBackground() {
		// Must run before drawRoleLevel.
		imgLevelBg = createImage(R.drawable.role_level_bg);
	}

	/** Icons of ticket, gold, gifts and honor, by drawWealth's type 0..3. */
	public static void loadWealthIcos() {
		// Array order must match drawWealth's type (0 ticket, 1 gold, 2 gifts, 3 honor); a type
		// outside 0..3 throws.
		imgWealth = new Image[] { createImage(R.drawable.wealth_ticket), createImage(R.drawable.wealth_gold),
				createImage(R.drawable.wealth_gifts), createImage(R.drawable.wealth_honor) };
	}

	public static void loadBtnMenu() {
		// Only the chat button is loaded; there is no separate menu image.
		loadChatButton();
	}

	public static void loadVipLevel() {
		imgVipLevel = createImage(R.drawable.vip_level_badge);
	}

	/** The chat button: normal and pressed halves stacked. */
	public static void loadChatButton() {
		// Loaded once; drawChatBtn needs it.
		if (imgChatButton == null) {
			imgChatButton = createImage(R.drawable.chat_button);
		}
	}

	/** Draws the chat button (normal half) with its word at (10, 10), where screens put its hit area. */
	public static void drawChatBtn(Graphics g) {
		// Only the top half is drawn, the normal state above the pressed one; e.g. a 60 px tall
		// image draws rows 0..29.
		int h = imgChatButton.getHeight() / 2;
		g.drawRegion(imgChatButton, 0, 0, imgChatButton.getWidth(), h, 0, 10, 10, Graphics.TOP | Graphics.LEFT);
		g.setColor(0xFFFFFF);
		// Centred in the drawn half: x at 10 plus half the width, y at 10 plus a quarter of the
		// full height.
		g.drawString("聊天", 10 + imgChatButton.getWidth() / 2, 10 + h / 2, Graphics.HCENTER | Graphics.VCENTER);
	}

	/** The role level on its plate, top-left at (x, y). */
	public static void drawRoleLevel(Graphics g, int level, int x, int y) {
		g.drawImage(imgLevelBg, x, y, Graphics.TOP | Graphics.LEFT);
		Numbers.draw(g, (byte) 3, level, x + imgLevelBg.getWidth() / 2, y + imgLevelBg.getHeight() / 2,
				Graphics.HCENTER | Graphics.VCENTER);
	}

	/** A pet element level: its digits, top-left at (x, y). */
	public static void drawPetElementLeve(Graphics g, int x, int y, int level) {
		Numbers.draw(g, (byte) 3, level, x, y);
	}

	/** The wealth icon of type (0 ticket, 1 gold, 2 gifts, 3 honor) centred at (iconX, iconY), the value left-aligned at (x, y). */
	public static void drawWealth(Graphics g, int iconX, int iconY, int x, int y, int type, int value) {
		g.drawImage(imgWealth[type], iconX, iconY, Graphics.HCENTER | Graphics.VCENTER);
		Numbers.draw(g, (byte) 4, value, x, y, Graphics.LEFT | Graphics.VCENTER);
	}

	/** The VIP badge with its level centred at (x, y); grey when the VIP has lapsed. */
	public static void drawVipLevel(Graphics g, int x, int y, int level, boolean isVip) {
		if (isVip) {
			g.drawImage(imgVipLevel, x, y, Graphics.HCENTER | Graphics.VCENTER);
		} else {
			// The grey route draws straight on the Android canvas with a paint, so the centring is
			// done by hand by subtracting half the width and height.
			g.getCanvas().drawBitmap(imgVipLevel.getBitmap(), x - imgVipLevel.getWidth() / 2,
					y - imgVipLevel.getHeight() / 2, UIUtil.getGrayPaint());
		}
		Numbers.draw(g, (byte) 3, level, x, y, Graphics.HCENTER | Graphics.VCENTER);
	}

	/**
	 * Fills (x, y, w, h) as a 3-slice: the cap (cx, cy, cw, ch) at the left and mirrored at the
	 * right, the tile (tx, ty, tw, th) repeated between them.
	 */
	public static void drawFillImage(Graphics g, Image img, int x, int y, int w, int h, int cx, int cy, int cw,
			int ch, int tx, int ty, int tw, int th) {
		g.drawRegion(img, cx, cy, cw, ch, 0, x, y, Graphics.TOP | Graphics.LEFT);
		// Tiles run from after the left cap up to the right cap. E.g. x 0, w 100, cw 10 and tw 30
		// give tiles at 10, 40 and 70, the last cut to 20 px so it ends at 90. When w is under
		// 2*cw no tile is drawn and the caps overlap.
		for (int px = x + cw; px < x + w - cw; px += tw) {
			g.drawRegion(img, tx, ty, Math.min(tw, x + w - cw - px), th, 0, px, y, Graphics.TOP | Graphics.LEFT);
		}
		// Transform 2 is MIDP's TRANS_MIRROR, which flips the cap left-right for the right end.
		g.drawRegion(img, cx, cy, cw, ch, 2, x + w - cw, y, Graphics.TOP | Graphics.LEFT);
	}
}
