/*
 * Loads three button images when each box is created and recycles them in destroy(), so every
 * ItemBox owns its own copies and frees them with itself.
 */
package com.evrabex.window.control.popbox;

import com.evrabex.resource.ImagesUtil;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An InfoBox for item dialogs, with the shared button images: imgBtnBg1 and imgBtnBg2 hold a
 * button's normal and pressed halves stacked, imgBtnClose the close button's two frames side by
 * side.
 */
public class ItemBox extends InfoBox {

	public Image imgBtnBg1 = ImagesUtil.createImage(R.drawable.btn_bg_2t_1);
	public Image imgBtnBg2 = ImagesUtil.createImage(R.drawable.btn_bg_2t_2);
	public Image imgBtnClose = ImagesUtil.createImage(R.drawable.box_close);

	/** As a layout's background (ILayoutBackground of subclasses) it draws nothing: the box draws its frame. */
	public void drawBackground(Graphics g, int x, int y, int w, int h) {
	}

	@Override
	public void destroy() {
		super.destroy();
		// The parent's destroy() runs first, and the images are recycled after it.
		imgBtnBg1.recycle();
		imgBtnBg2.recycle();
		imgBtnClose.recycle();
	}
}
