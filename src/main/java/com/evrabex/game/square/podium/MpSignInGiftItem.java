/*
 * Shows up to three sign-in gift slots taken from the shared podium handler's signTimesAward, plus
 * a VIP double-reward badge when the VIP level is above zero. Touches are forwarded to a
 * ButtonLayout, which calls drawLayoutItem for each slot and reports taps through eventCallback. A
 * tap on a filled slot opens an ItemInfoBox inside a TipActivity. While that box is held, no
 * further box can open. When the box is the sender, it is destroyed and the field is cleared, so
 * another slot can open.
 */
package com.evrabex.game.square.podium;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.item.ItemValue;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.PodiumHandler;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.Activity;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.popbox.ItemInfoBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MpSignInGiftItem extends Control implements
		IAbsoluteLayoutItem, IEventCallback {
	private Activity activityView;
	private Image item_bg;
	private Image ui_qd_icon_no;
	private Image ui_qd_double;
	private PodiumHandler podiumHandler;
	private ButtonLayout btnLayout;
	private Boxes boxes;

	public MpSignInGiftItem(Activity _activity) {
		activityView = _activity;
		item_bg = ImagesUtil.createImage(R.drawable.item_selected_bg);
		ui_qd_icon_no = ImagesUtil.createImage(R.drawable.ui_qd_icon_no);
		ui_qd_double = ImagesUtil.createImage(R.drawable.ui_qd_double);
		podiumHandler = ConnPool.getPodiumHandler();
		btnLayout = new ButtonLayout(null, this);
		// The hit area covers the full 800x480 screen, so the layout tests every touch against the
		// slot rectangles added in init.
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		boxes = new Boxes();
		// This is paired with destroyBoxImg26 in destroy. Box style 51, used in draw, relies on
		// this set.
		boxes.loadBoxImg26();
		init();
	}

	private void init() {
		// There are three 55x55 slots on one row, 61 px apart. The order they are added gives the
		// index that drawLayoutItem and eventCallback receive, and that index matches a position
		// in giftItems.
		btnLayout.addItem(102, 327, 55, 55);
		btnLayout.addItem(163, 327, 55, 55);
		btnLayout.addItem(224, 327, 55, 55);
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
		// The layout sees the press first. The result returned is the superclass's, not the
		// layout's.
		return super.pointerPressed(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
	}

	@Override
	public void doing() {

	}

	@Override
	public void draw(Graphics g) {
		boxes.draw(g, (byte) 51, 92, 324, 198, 65);
		btnLayout.draw(g);
		if (podiumHandler.signTimesAward != null
				&& podiumHandler.signTimesAward.vipLevel > 0) {
			HighGraphics.drawImage(g, ui_qd_double, 87, 312);
			// The icon strip holds 32x26 frames side by side, one per VIP level. For example,
			// vipLevel 3 gives source x (3-1)*32 = 64, which is the third frame.
			HighGraphics.drawFillImage(g, ui_qd_icon_no, 81, 334, 32, 26,
					((podiumHandler.signTimesAward.vipLevel) - 1) * 32, 0, 32,
					26);
		}
	}

	/**
	 * A non-null value means an info popup is open. The guard in eventCallback uses it to block a
	 * second one.
	 */
	private ItemInfoBox itemInfoBox;
	/**
	 * This is scratch state, reassigned on every drawLayoutItem call.
	 */
	private ItemValue iv;

	@Override
	public void eventCallback(EventResult result, Object sender) {
		if (sender == btnLayout) {
			if (itemInfoBox == null
					&& podiumHandler.signTimesAward != null
					&& podiumHandler.signTimesAward.giftItems.size() > 0) {
				int findIndex = result.value;
				// The layout reports a slot index even when there is no gift behind it. With two
				// gifts, tapping the third slot gives index 2, which fails size() > 2, so no popup
				// opens.
				if (findIndex >= 0 && podiumHandler.signTimesAward.giftItems.size() > findIndex) {
					itemInfoBox = new ItemInfoBox(
							podiumHandler.signTimesAward.giftItems
									.get(findIndex), eventCallback);
					itemInfoBox.init((byte) 0);
					activityView.show(new TipActivity(itemInfoBox, this));
				}
			}
		} else if (sender == itemInfoBox) {
			itemInfoBox.destroy();
			itemInfoBox = null;
		}
	}

	@Override
	public void destroy() {
		// After destroy, the images and boxes are null, so draw and drawLayoutItem must not run
		// again.
		item_bg.recycle();
		item_bg = null;
		ui_qd_icon_no.recycle();
		ui_qd_icon_no = null;
		ui_qd_double.recycle();
		ui_qd_double = null;
		boxes.destroyBoxImg26();
		boxes = null;
		btnLayout.removeALl();
	}

	@Override
	public void drawLayoutItem(Graphics g, int index, int x, int y, int w,
			int h, boolean isPressed) {
		HighGraphics.clipGame(g);
		// A slot beyond the gift count, or one whose entry is null, draws nothing, not even its
		// background.
		if (podiumHandler.signTimesAward != null
				&& podiumHandler.signTimesAward.giftItems.size() > index) {
			iv = podiumHandler.signTimesAward.giftItems.get(index);
			if (iv == null) {
				return;
			}
			// All three cases draw the same way. item_bg holds two 82x82 frames, and the pressed
			// state picks the one at source x 82. The -14/-12 offset lets the larger frame
			// surround the 55 px slot. A count is shown only when it is above one.
			switch (index) {
			case 0:
				HighGraphics.drawImage(g, item_bg, x - 14, y - 12, isPressed ? 82 : 0, 0, 82, 82);
				iv.draw(g, x + 26, y + 28, true);
				if (iv.getItemBase().getCount() > 1) {
					HighGraphics.drawString(g, iv.getItemBase().getCount() + "",
							x + 42, y + 38, 1, 0xffffff);
				}
				break;
			case 1:
				HighGraphics.drawImage(g, item_bg, x - 14, y - 12, isPressed ? 82 : 0, 0, 82, 82);
				iv.draw(g, x + 26, y + 28, true);
				if (iv.getItemBase().getCount() > 1) {
					HighGraphics.drawString(g, iv.getItemBase().getCount() + "",
							x + 42, y + 38, 1, 0xffffff);
				}
				break;
			case 2:
				HighGraphics.drawImage(g, item_bg, x - 14, y - 12, isPressed ? 82 : 0, 0, 82, 82);
				iv.draw(g, x + 26, y + 28, true);
				if (iv.getItemBase().getCount() > 1) {
					HighGraphics.drawString(g, iv.getItemBase().getCount() + "",
							x + 42, y + 38, 1, 0xffffff);
				}
				break;

			}
		}
	}
}
