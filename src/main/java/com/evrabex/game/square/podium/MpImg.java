/*
 * Holds one static button image for the panels. loadImage must run before drawBtn, and
 * destroyImage sets the field back to null, so the image has to be loaded again before any further
 * drawing.
 */
package com.evrabex.game.square.podium;

import com.evrabex.resource.ImagesUtil;
import com.evrabex.tool.HighGraphics;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Images shared by the activity window's panels, loaded and released by MpView. */
public class MpImg {
	/** Button frame: normal on the top half, pressed on the bottom half. */
	public static Image imgBtn;

	public static void loadImage() {
		imgBtn = ImagesUtil.createImage(R.drawable.btn_2t_y);
	}

	public static void destroyImage() {
		imgBtn.recycle();
		imgBtn = null;
	}

	/** Draws the button frame centred in the rectangle with its label. */
	static void drawBtn(Graphics g, String text, int x, int y, int w, int h, boolean pressed) {
		// Each state uses half the image height; pressed reads the bottom half by starting at y =
		// ih.
		int ih = imgBtn.getHeight() / 2;
		// Anchor 3 combines the MIDP HCENTER (1) and VCENTER (2) flags, so the frame is centred on
		// the rectangle's midpoint.
		HighGraphics.drawImage(g, imgBtn, x + w / 2, y + h / 2, 0, pressed ? ih : 0, imgBtn.getWidth(), ih, 3);
		// The label's top sits 10 pixels above the centre line so that the text lands roughly in
		// the middle.
		HighGraphics.drawString(g, text, x + w / 2, y + h / 2 - 10, 1, 0xFFFFFF);
	}
}
