/*
 * Pop box whose constructor requests the award list from the shared WorldBossHandler and shows the
 * waiting mark. On every frame doing() polls the handler's ready flag and sizes the RectList once
 * the reply is in. The list then draws each row straight from the handler's worldBossAwardList by
 * index. Pointer events go to the list first and then to the box, so scrolling works inside the
 * box while a release outside it closes the box.
 */
package com.evrabex.game.square.worldBoss;

import com.evrabex.data.worldboss.WorldBossAwardPo;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.WorldBossHandler;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.control.list.RectList;
import com.evrabex.window.control.popbox.PopBox;

import javax.microedition.lcdui.Graphics;

/**
 * The world boss award list box: asks for the list and shows one row per award (the ranks it
 * covers and the award). A tap outside the box closes it.
 */
public class WorldAwardList extends PopBox implements IListDrawLine {
	private WorldBossHandler worldBossHandler = ConnPool.getWorldBossHandler();
	private RectList rectList;

	public WorldAwardList(Activity act) {
		setBoxRectangle(200, 70, 400, 340);
		rectList = new RectList(rectX + 15, rectY + 50, rectW - 30, rectH - 70, 0, 37, true);
		rectList.setListDrawLine(this);
		// The flag is cleared before the request, so an earlier reply left set is dropped and
		// doing() reacts only to this request's answer.
		worldBossHandler.worldBossListEnable = false;
		worldBossHandler.reqAwardList();
		WaitingShow.show();
	}

	@Override
	public void doing() {
		if (worldBossHandler.worldBossListEnable) {
			worldBossHandler.worldBossListEnable = false;
			// drawLine indexes worldBossAwardList by row, so the count given to the list must be
			// that list's size at the moment the reply is taken.
			rectList.resumeCount(worldBossHandler.worldBossAwardList.size());
		}
	}

	@Override
	protected void drawBackground(Graphics g) {
		super.drawBackground(g);
		g.setFont(SimpleUtil.SMALL_FONT);
		HighGraphics.drawString(g, "奖励列表", rectX + rectW / 2, rectY + 15, 1, 0xFFFF00);
		rectList.draw(g);
	}

	public void drawLine(Graphics g, int index, int x, int y, boolean selected) {
		WorldBossAwardPo po = worldBossHandler.worldBossAwardList.get(index);
		HighGraphics.drawString(g, po.ranking, x + 10, y + 8, 0x2CBEDE);
		HighGraphics.drawString(g, po.award, x + 120, y + 8, 0xFFFFFF);
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		rectList.pointerPressed(x, y);
		return super.pointerPressed(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		rectList.pointerDragged(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		rectList.pointerReleased(x, y);
		// Only a release outside the box rectangle closes it. A release inside only finishes the
		// list's scroll or pick.
		if (!isPressIn(x, y)) {
			closeBox();
		}
	}
}
