/*
 * Runs the propose tab. The constructor clears the player list and its flag, then asks for nearby
 * players and rings. doing resizes the list when players arrive, and draw paints the list, the
 * ring row, the vow field and the button. Two selections are kept, pressIndex for the player and
 * ringIndex for the ring, and the propose button needs both.
 */
package com.evrabex.game.square.marry;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.data.citysuqare.PeopleVo;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.square.edit.EditTextShow;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.RoleHandler;
import com.evrabex.net.handler.WeddingHandler;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.welcome.TextButtons;
import com.evrabex.window.Activity;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.control.list.RectList;
import com.evrabex.window.layout.ButtonLayout;

import javax.microedition.lcdui.Graphics;

/**
 * Role tab of the wedding hall: the players listed by RoleHandler.reqNearbyPlayers(type), the
 * rings of reqRingItems and a vow text; the propose button sends reqMaring for the chosen pair.
 */
public class WeddingInfoView extends Control implements IEventCallback, IListDrawLine {

	private RoleHandler roleHandler = ConnPool.getRoleHandler();
	private WeddingHandler weddingHandler = ConnPool.getWeddingHandler();
	private RectList rectList;
	private ButtonLayout btnLayout;
	private EditTextShow editText;
	/**
	 * This is -1 until a row is tapped, and while it stays -1 the propose button sends nothing.
	 */
	private int pressIndex = -1;
	/**
	 * An index into ringList that starts at 0. It can point past the end while the ring list is
	 * empty, so every read of it is checked against the list size.
	 */
	private int ringIndex;

	public WeddingInfoView(byte type, Activity act) {
		// The old list and flag are cleared before the request so earlier players are not shown as
		// this reply.
		roleHandler.peopleVoList.clear();
		roleHandler.nearbyPlayersEnable = false;
		roleHandler.reqNearbyPlayers(type);
		// No flag is watched for the ring reply; draw reads ringList on each frame, so rings
		// appear whenever the list fills.
		weddingHandler.reqRingItems();
		// Rows are 40 high, and the row count stays 0 until the players arrive.
		rectList = new RectList(30, 110, 360, 290, 0, 40);
		rectList.setListDrawLine(this);
		rectList.setEventCallback(this);
		btnLayout = new ButtonLayout(null, new TextButtons("求婚"));
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		btnLayout.addItem(560, 340, 140, 44);
		editText = new EditTextShow("", new Rectangle(420, 270, 340, 40), 30, false, SimpleUtil.SSMALL_FONT);
		editText.setHintStr("输入求婚誓言", 0xFF888888);
	}

	@Override
	public void doing() {
		if (roleHandler.nearbyPlayersEnable) {
			roleHandler.nearbyPlayersEnable = false;
			// The row count is set from the reply's list size, so drawLine's index is always
			// within the list.
			rectList.resumeCount(roleHandler.peopleVoList.size());
		}
		rectList.doing();
	}

	@Override
	public void draw(Graphics g) {
		rectList.draw(g);
		g.setFont(SimpleUtil.SMALL_FONT);
		HighGraphics.drawString(g, "选择戒指", 420, 85, 0xFFFF00);
		// Ring i occupies a 70-pixel square at x 420 + i*80: ring 0 at 420, ring 1 at 500. A
		// 62-pixel square inset by 4 goes on top, and the icon is centred at 455 + i*80, which is
		// 424 + 31.
		for (int i = 0; i < weddingHandler.ringList.size(); i++) {
			if (i == ringIndex) {
				HighGraphics.fillRect(g, 420 + i * 80, 110, 70, 70, 0xE04A6A);
			}
			HighGraphics.fillRect(g, 424 + i * 80, 114, 62, 62, 0x3A2A4A);
			weddingHandler.ringList.get(i).ringItem.draw(g, 455 + i * 80, 145, false);
		}
		if (ringIndex < weddingHandler.ringList.size()) {
			HighGraphics.drawString(g, weddingHandler.ringList.get(ringIndex).ringItem.getItemBase().getName() + "  "
					+ weddingHandler.ringList.get(ringIndex).marryPrice + "点券", 420, 195, 0xFFFFFF);
		}
		HighGraphics.fillRect(g, 420, 270, 340, 40, 0xFFFFFF);
		editText.draw(g);
		btnLayout.draw(g);
	}

	public void drawLine(Graphics g, int index, int linex, int liney, boolean isClicked) {
		PeopleVo vo = roleHandler.peopleVoList.get(index);
		// The tapped player's row is drawn in yellow.
		int color = index == pressIndex ? 0xFFFF00 : 0xFFFFFF;
		g.setFont(SimpleUtil.SSMALL_FONT);
		HighGraphics.drawString(g, vo.name, linex + 10, liney + 10, color);
		HighGraphics.drawString(g, "Lv" + vo.level, linex + 150, liney + 10, color);
		HighGraphics.drawString(g, vo.distance, linex + 230, liney + 10, color);
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		rectList.pointerPressed(x, y);
		btnLayout.pointerPressed(x, y);
		editText.pointerPressed(x, y);
		return true;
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
		editText.pointerReleased(x, y);
		// The hit boxes match the highlight squares drawn above. A release outside every box
		// leaves ringIndex unchanged.
		for (int i = 0; i < weddingHandler.ringList.size(); i++) {
			if (Rectangle.isIn(x, y, 420 + i * 80, 110, 70, 70)) {
				ringIndex = i;
			}
		}
	}

	public void eventCallback(EventResult result, Object sender) {
		// Negative values from the list are ignored, so a release that picks no row keeps the
		// previous choice.
		if (sender == rectList && result.value >= 0) {
			pressIndex = result.value;
		} else if (sender == btnLayout && result.value == 0 && pressIndex >= 0 && ringIndex < weddingHandler.ringList.size()) {
			// Sends this hero's id, the chosen player's id, the chosen ring's level and the vow as
			// typed.
			weddingHandler.reqMaring(HeroData.getInstance().id, roleHandler.peopleVoList.get(pressIndex).id,
					weddingHandler.ringList.get(ringIndex).level, editText.getInputStr());
		}
	}

	@Override
	public void destroy() {
		editText.destroy();
		rectList.destroy();
		btnLayout.removeALl();
	}
}
