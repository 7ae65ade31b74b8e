/*
 * Shows one ranking list at a time: showBoard throws away the old HRlist and builds one for the
 * chosen board, and every frame, paint and touch goes to the current list. Button presses switch
 * board or close. List selections set the name shown under the buttons, read from the list by the
 * data type that board holds.
 */
package com.evrabex.game.square.halloffame;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.game.user.ActivityBg;
import com.evrabex.net.ConnPool;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import javax.microedition.lcdui.Graphics;

/**
 * The hall of fame: four boards (role level, guild, love, hero) picked on the left, the picked
 * board's HRlist on the right with the own rank, and the selected row's name. Item 4 closes.
 */
public class HallOfFame extends Activity implements IAbsoluteLayoutItem, IEventCallback {
	private static final String[] BOARDS = { "冲级榜", "宗室榜", "爱情榜", "英雄榜" };
	/** The HRlist sortBy of each board (curState 1 to 4). */
	private static final byte[] SORT_BY = { 1, 3, 1, 4 };

	private ActivityBg activityBg = new ActivityBg();
	private ButtonLayout btnLayout = new ButtonLayout(null, this);
	/**
	 * Never null after init, since init always shows board 1.
	 */
	private HRlist hrList;
	/**
	 * The board shown, 1 to 4; button curState - 1 is drawn highlighted.
	 */
	private byte curState;
	private String selected = "";

	@Override
	public void init() {
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		for (int i = 0; i < BOARDS.length; i++) {
			btnLayout.addItem(60, 120 + i * 60, 200, 48);
		}
		btnLayout.addItem(730, 10, 60, 40);
		showBoard((byte) 1);
	}

	/** Replaces the list by board state's; the hero board's first page is asked for here. */
	private void showBoard(byte state) {
		if (hrList != null) {
			hrList.destroy();
		}
		curState = state;
		selected = "";
		// The handler's love list is emptied on every switch so the new list does not start with
		// another board's rows.
		ConnPool.getFameHallHandler().loveRankList.clear();
		// The board picks its sortBy: board 2 gets 3, board 4 gets 4, boards 1 and 3 get 1.
		hrList = new HRlist(SORT_BY[state - 1], state, this);
		hrList.setEventCallback(this);
		if (state == 4) {
			hrList.reqHeroRankingList((byte) 1);
		}
	}

	@Override
	public void doing() {
		hrList.doing();
	}

	@Override
	public void paint(Graphics g) {
		activityBg.draw(g);
		g.setFont(SimpleUtil.MEDIUM_FONT);
		HighGraphics.drawString(g, "名人堂", 400, 40, 1, 0xFFFF00);
		g.setFont(SimpleUtil.SMALL_FONT);
		btnLayout.draw(g);
		// The selected name is drawn at y 370, under the last board button, which ends at y 348.
		HighGraphics.drawString(g, selected, 160, 370, 1, 0xFFFFFF);
		hrList.draw(g);
	}

	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean pressed) {
		g.setColor(pressed || index == curState - 1 ? 0x8A5A1A : 0xC8882A);
		g.fillRoundRect(x, y, w, h, 12, 12);
		HighGraphics.drawString(g, index < BOARDS.length ? BOARDS[index] : "关闭", x + w / 2, y + 10, 1, 0xFFFFFF);
	}

	public void eventCallback(EventResult result, Object sender) {
		if (sender == btnLayout) {
			if (result.value == BOARDS.length) {
				destroy();
			} else if (result.value >= 0 && result.value != curState - 1) {
				showBoard((byte) (result.value + 1));
			}
		} else if (sender == hrList && hrList.getSelectIndex() >= 0) {
			switch (curState) {
			case 2:
				selected = hrList.getGuildRankData().name;
				break;
			case 3:
				selected = hrList.getLoveData().name;
				break;
			case 4:
				selected = hrList.getCRoleData().name;
				break;
			default:
				selected = hrList.getRoleData().name;
				break;
			}
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
		hrList.pointerPressed(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
		hrList.pointerDragged(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
		hrList.pointerReleased(x, y);
	}

	@Override
	public void destroy() {
		super.destroy();
		hrList.destroy();
		activityBg.destroy();
		btnLayout.removeALl();
	}
}
