/*
 * Small black popup that shows the login_bind string in a text list and forwards touch input to
 * that list. Any touch release closes it. From 15 seconds after creation on, every doing tick
 * reports event 1 to its callback until something removes the popup.
 */
package com.evrabex.welcome;

import com.evrabex.common.EventResult;
import com.evrabex.common.Rectangle;
import com.evrabex.game.sociaty.baseinfo.TextList;
import com.evrabex.resource.Strings;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.control.popbox.PopBox;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;

public class TipToast extends PopBox {

	private TextList textList;

	/**
	 * Despite the name, holds the creation time; doing measures elapsed time against it.
	 */
	private long closeTime;

	public TipToast() {

		boxes.loadBoxBlack();
		setBoxRectangle(290, 220, 220, 80);

		textList = new TextList(Strings.getString(R.string.login_bind), new Rectangle(308, 229,
				190, 70), SimpleUtil.SSMALL_FONT, false);
		textList.setTextColor(0xffffffff);
		closeTime = System.currentTimeMillis();
	}

	@Override
	public void doing() {
		textList.doing();

		if (System.currentTimeMillis() - closeTime > 15000 && eventCallback != null) {// 15秒后自动关闭
			eventCallback.eventCallback(new EventResult(1), this);
		}
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		textList.pointerPressed(x, y);
		return super.pointerPressed(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		textList.pointerDragged(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		textList.pointerReleased(x, y);
		// Any release closes the box, even one that ends a drag inside the text list.
		closeBox();
	}

	@Override
	public void draw(Graphics g) {
		boxes.draw(g, (byte) 65, rectX, rectY, rectW, rectH);
		textList.draw(g);
	}

	@Override
	public void destroy() {
		super.destroy();
		boxes.destoryBoxBlack();
		textList = null;
	}
}
