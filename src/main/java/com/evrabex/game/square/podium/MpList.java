/*
 * Lists the activity names from the shared PodiumHandler. The constructor clears the flag, asks
 * for the list and shows the waiting indicator; doing sees the reply, sizes the list and selects
 * the first entry. Taps on rows pass through eventCallback to the listener set with
 * setIEventCallback.
 */
package com.evrabex.game.square.podium;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.PodiumHandler;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.control.list.RectList;

import javax.microedition.lcdui.Graphics;

/**
 * The activity names down the left of MpView. Asks for the list; reports EventResult(0, index into
 * PodiumHandler.mpDatas) when a name is tapped, and index 0 when the list arrives.
 */
public class MpList extends Control implements IListDrawLine, IEventCallback {
	private PodiumHandler podiumHandler = ConnPool.getPodiumHandler();
	/**
	 * Rows are 60 high, and the row count stays 0 until the reply arrives.
	 */
	private RectList rectList = new RectList(55, 112, 165, 323, 0, 60, true);

	public MpList() {
		rectList.setListDrawLine(this);
		rectList.setEventCallback(this);
		// Cleared before the request so a flag left from earlier is not taken as this reply.
		podiumHandler.mpListEnable = false;
		podiumHandler.reqMpList();
		// The indicator stays up until doing sees the reply.
		WaitingShow.show();
	}

	public void setIEventCallback(IEventCallback callback) {
		eventCallback = callback;
	}

	@Override
	public void doing() {
		if (podiumHandler.mpListEnable) {
			podiumHandler.mpListEnable = false;
			WaitingShow.cancel();
			rectList.resumeCount(podiumHandler.mpDatas.size());
			if (podiumHandler.mpDatas.size() > 0) {
				// The listener is called here without a null check, so setIEventCallback must be
				// called before the reply arrives. An empty list selects nothing.
				eventCallback.eventCallback(new EventResult(0, 0), this);
			}
		}
	}

	@Override
	public void draw(Graphics g) {
		rectList.draw(g);
	}

	public void drawLine(Graphics g, int index, int x, int y, boolean selected) {
		// The selected row gets its own fill colour.
		g.setColor(selected ? 0x8A5A1A : 0x3A4A6A);
		g.fillRoundRect(x + 2, y + 3, 158, 54, 10, 10);
		g.setFont(SimpleUtil.SSMALL_FONT);
		podiumHandler.mpDatas.get(index).mtName.draw(g, x + 22, y + 10, SimpleUtil.SSMALL_FONT_HEIGHT, 0xFFFFFF);
		g.setFont(SimpleUtil.SMALL_FONT);
	}

	public void eventCallback(EventResult result, Object sender) {
		// Negative values from the list are dropped; a row index is passed on unchanged as the
		// event's value.
		if (result.value >= 0) {
			eventCallback.eventCallback(new EventResult(0, result.value), this);
		}
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		return rectList.pointerPressed(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		rectList.pointerDragged(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		rectList.pointerReleased(x, y);
	}
}
