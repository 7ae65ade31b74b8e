/*
 * Shows a variant of the prize-wheel screen that asks the handler for item set 2 and spins with
 * reqErniePlay(2). The start button is greyed out unless ErnieData reports fullOfRP, and presses
 * are ignored while a spin is moving. A handler result of 22 starts prizeGrid with the distance
 * stored in ErnieData. Going back restores the item array that was current when this view was
 * built, then refreshes the parent and closes.
 */
package com.evrabex.game.user.ernie;

import com.evrabex.common.EventResult;
import com.evrabex.common.Rectangle;
import com.evrabex.data.item.ItemsArray;
import com.evrabex.data.role.ErnieData;
import com.evrabex.net.ConnPool;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.uieditor.ImageModule;
import com.evrabex.window.uieditor.ImageWidget;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RPErnieView extends ErnieView {
	private Image imgRoomBtnStart;
	private Image imgRPText;

	private Image as_back_btn;

	private ErnieView parent;

	private ItemsArray parentItem;

	public RPErnieView(ErnieView parentView) {
		parent = parentView;
		// Saved so that the back button can put ErnieData.items back to the array that was there
		// before this view made its own item request.
		parentItem = ErnieData.getInstance().items;
	}

	@Override
	protected void initBtn() {
		handler = ConnPool.getErnieHandler();
		handler.callback = this;
		handler.reqErnieItems((byte) 2);

		imgRoomBtnStart = ImagesUtil.createImage(R.drawable.room_btn_start);

		imgRPText = ImagesUtil.createImage(R.drawable.ui_zz_rpzz0);
		imgTitle = ImagesUtil.createImage(R.drawable.ui_zz_rpzz);

		as_back_btn = ImagesUtil.createImage(R.drawable.as_back_btn);
		// The order of addItem calls fixes the button indices: layout widget 8 becomes index 0
		// (start) and the next item becomes index 1 (back).
		Rectangle rect = ue.getRectWidget(8).getRectangle();
		btnLayout.addItem(rect);
		// The back image holds two frames side by side, so each button is half the image wide and
		// sits 16 pixels past the right edge minus its width.
		btnLayout.addItem(rectW - as_back_btn.getWidth() / 2 + 16, 8, as_back_btn.getWidth() / 2, as_back_btn.getHeight());
	}

	@Override
	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean isPress) {
		switch (index) {
		case 0:
			// The button and its text overlay share the same condition, so both are greyed
			// together when fullOfRP is false.
			HighGraphics.drawImage(g, imgRoomBtnStart, x, y, 0, 0, w, h,
					ErnieData.getInstance().fullOfRP() ? null : UIUtil.getGrayPaint());
			HighGraphics.drawImage(g, imgRPText, x + 25, y + 25, 0, 0, w, h,
					ErnieData.getInstance().fullOfRP() ? null : UIUtil.getGrayPaint());
			break;
		case 1:
			// The pressed state uses the right-hand frame, starting w pixels into the image.
			HighGraphics.drawImage(g, as_back_btn, x, y, isPress ? w : 0, 0, w, h);
			break;
		}
	}

	@Override
	public void drawImageWidget(Graphics g, ImageWidget iw, int sx, int sy) {
		ImageModule im = iw.module;
		// Widgets keyed 9 and 10 are skipped, and every other widget is drawn with its module's
		// clip.
		if (iw.key == 10 || iw.key == 9) {
		} else {
			iw.draw(g, sx, sy, iw.scale, im.clipX, im.clipY, im.clipW, im.clipH, iw.rotate);
		}
	}

	@Override
	public void drawUIEditor(Graphics g, short key, int x, int y, short w, short h) {
		switch (key) {
		case 2:
			boxes.draw(g, (byte) 49, x + 4, y, w - 8, h);
			break;
		case 21:
			boxes.draw(g, (byte) 52, x + 2, y, w - 4, h);
			break;
		case 15:
			g.setFont(SimpleUtil.SSMALL_FONT);
			// Re-read on every paint so that text set later in ErnieData shows without extra
			// wiring, and the font is put back to medium afterwards.
			mt = ErnieData.getInstance().mt;
			if (mt != null) {
				mt.draw(g, x, y, 28, 0xffffff);
			}
			g.setFont(SimpleUtil.MEDIUM_FONT);
			break;
		}
	}

	@Override
	public void eventCallback(EventResult er, Object obj) {
		if (er.event == 0 && obj == btnLayout) {
			switch (er.value) {
			case 0:
				// A new play request is not sent while the wheel is still moving.
				if (!ErnieData.getInstance().isMoving) {
					ConnPool.getErnieHandler().reqErniePlay((byte) 2);
				}
				break;
			case 1: // 返回上一界面
				ErnieData.getInstance().items = parentItem;
				parent.update();
				closeBox();
				break;

			}
		} else if (obj == handler) {
			switch (er.value) {

			case 22: // 服务器返回摇奖结果
				// Both checks keep the grid from starting before items have loaded or before the
				// grid exists.
				if (ErnieData.getInstance().items != null && prizeGrid != null) {
					prizeGrid.start(ErnieData.getInstance().moveDistance);
				}
				break;
			}
		}

	}

	@Override
	public void destroy() {
		super.destroy();
		imgRoomBtnStart.recycle();
		imgRoomBtnStart = null;
		as_back_btn.recycle();
		as_back_btn = null;

		imgRPText.recycle();
		imgRPText = null;
	}

}
