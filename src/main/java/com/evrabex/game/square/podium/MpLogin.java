/*
 * Shows a sign-in activity's text and a single button. The activity's MpData is looked up once
 * from the handler's list by index, and the same index is handed to MpSignIn when the button is
 * tapped.
 */
package com.evrabex.game.square.podium;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.podium.MpData;
import com.evrabex.net.ConnPool;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.control.Control;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import javax.microedition.lcdui.Graphics;

/**
 * The right panel of MpView for a sign-in activity (isSignActive 2): its detail text and a button
 * that opens the sign-in calendar (MpSignIn) for the activity's list index.
 */
public class MpLogin extends Control implements IAbsoluteLayoutItem, IEventCallback {
	/**
	 * Kept so that MpSignIn receives the same list index.
	 */
	private int index;
	private Activity activity;
	private MpData data;
	private ButtonLayout btnLayout = new ButtonLayout(null, this);

	public MpLogin(int index, Activity activity) {
		this.index = index;
		this.activity = activity;
		// Read once; index must be valid in mpDatas when this panel is built.
		data = ConnPool.getPodiumHandler().mpDatas.get(index);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		// This is the only item, so value 0 in eventCallback always means this button.
		btnLayout.addItem(370, 385, 100, 44);
	}

	@Override
	public void draw(Graphics g) {
		g.setFont(SimpleUtil.SMALL_FONT);
		// The whole text is drawn at once with no scrolling, unlike MpInfo.
		data.mt.draw(g, 245, 135, SimpleUtil.SMALL_FONT_HEIGHT + 4, 0xFFFFFF);
		btnLayout.draw(g);
	}

	public void drawLayoutItem(Graphics g, int i, int x, int y, int w, int h, boolean pressed) {
		MpImg.drawBtn(g, "签到", x, y, w, h, pressed);
	}

	public void eventCallback(EventResult result, Object sender) {
		if (result.value == 0) {
			// Each tap opens a new MpSignIn on the given activity.
			activity.show(new MpSignIn(index));
		}
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		return btnLayout.pointerPressed(x, y);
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
	public void destroy() {
		btnLayout.removeALl();
	}
}
