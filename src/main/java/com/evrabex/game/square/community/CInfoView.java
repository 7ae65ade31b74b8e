/*
 * Sends the nearby-players request on construction and shows the returned list in a scrolling
 * RectList with a back button. The handler's list and flag are cleared before the request. doing()
 * watches the flag and sizes the list once the reply is in, and drawLine reads each row straight
 * from the handler's list.
 */
package com.evrabex.game.square.community;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.citysuqare.PeopleVo;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.RoleHandler;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.welcome.TextButtons;
import com.evrabex.window.Activity;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.control.list.RectList;
import com.evrabex.window.layout.ButtonLayout;

import javax.microedition.lcdui.Graphics;

/**
 * Community list of players (type 6: the players nearby): the reply of
 * RoleHandler.reqNearbyPlayers(type) with each player's name, level, place and distance.
 */
public class CInfoView extends Activity implements IEventCallback, IListDrawLine {

	private RoleHandler roleHandler = ConnPool.getRoleHandler();
	private RectList rectList;
	private ButtonLayout btnLayout;

	public CInfoView(byte type) {
		// Cleared before sending so rows from an earlier reply never show and an old flag is not
		// taken for this reply.
		roleHandler.peopleVoList.clear();
		roleHandler.nearbyPlayersEnable = false;
		roleHandler.reqNearbyPlayers(type);
		rectList = new RectList(100, 80, 600, 360, 0, 44);
		rectList.setListDrawLine(this);
		btnLayout = new ButtonLayout(null, new TextButtons("返回"));
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		btnLayout.addItem(720, 10, 70, 40);
	}

	@Override
	public void doing() {
		if (roleHandler.nearbyPlayersEnable) {
			roleHandler.nearbyPlayersEnable = false;
			// The flag is lowered at once so the list is resized once per reply, to the number of
			// players received.
			rectList.resumeCount(roleHandler.peopleVoList.size());
		}
		rectList.doing();
	}

	@Override
	public void paint(Graphics g) {
		HighGraphics.fillRect(g, 0, 0, 800, 480, 0x1E2A3A);
		g.setFont(SimpleUtil.MEDIUM_FONT);
		HighGraphics.drawString(g, "附近的人", 400, 20, Graphics.TOP | Graphics.HCENTER, 0xFFFF00);
		rectList.draw(g);
		btnLayout.draw(g);
	}

	public void drawLine(Graphics g, int index, int linex, int liney, boolean isClicked) {
		PeopleVo vo = roleHandler.peopleVoList.get(index);
		// Each row is a 40-high bar 2 below the row's top, with columns at 10, 200, 290 and 480.
		HighGraphics.fillRect(g, linex, liney + 2, 600, 40, 0x2E3E5A);
		g.setFont(SimpleUtil.SSMALL_FONT);
		// Gender 1 is drawn pink, any other value blue.
		HighGraphics.drawString(g, vo.name, linex + 10, liney + 12, vo.gender == 1 ? 0xFF9FD0 : 0x9FD0FF);
		HighGraphics.drawString(g, "Lv" + vo.level, linex + 200, liney + 12, 0xFFFFFF);
		HighGraphics.drawString(g, vo.location, linex + 290, liney + 12, 0xFFFFFF);
		HighGraphics.drawString(g, vo.distance, linex + 480, liney + 12, 0xFFFFFF);
	}

	@Override
	public void pointerPressed(int x, int y) {
		// List and button both receive every touch.
		rectList.pointerPressed(x, y);
		btnLayout.pointerPressed(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		rectList.pointerDragged(x, y);
		btnLayout.pointerDragged(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		rectList.pointerReleased(x, y);
		btnLayout.pointerReleased(x, y);
	}

	public void eventCallback(EventResult result, Object sender) {
		// Item 0, the only button, closes the view.
		if (result.value == 0) {
			destroy();
		}
	}
}
