/*
 * Shows one page of rooms of its mode and lets the player page, refresh, search, create or tap a
 * row to join. Every action is a request on the shared room handler rh, and the replies come back
 * as flags that doing() reads each frame. A successful join opens the room view over this list.
 * When a child closes, resume marks the list stale, and the next doing() asks again for the
 * current page. In mode 2 every request carries the pass chosen in DuplicateController, and a
 * seventh button picks another.
 */
package com.evrabex.game.room;

import android.text.InputType;

import com.evrabex.common.Rectangle;
import com.evrabex.data.duplicate.MainlandDatas;
import com.evrabex.data.room.RoomInfo;
import com.evrabex.game.duplicate.DuplicateController;
import com.evrabex.game.duplicate.popbox.DuplicateSelect;
import com.evrabex.game.room.roomview.ArenaView;
import com.evrabex.game.square.edit.EditTextShow;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;

import javax.microedition.lcdui.Graphics;

/**
 * The room list of a mode (0 arena, 2 duplicate, for the chosen pass): pages of rooms to join,
 * search by room id, create; a joined room opens over it.
 */
public class RoomList extends RoomActivity {
	/**
	 * Room rows start at y 60 and are 44 high. The tap test in pointerReleased uses the same
	 * numbers as paint, so change them together.
	 */
	private static final int ROW_Y = 60, ROW_H = 44;
	private final byte model;
	private static final Rectangle SEARCH = new Rectangle(480, 350, 190, 44);
	private EditTextShow searchText;
	/** Set on resume; the list is asked for in the next doing(), once what closed the child has run. */
	private boolean listEnable;

	public RoomList(byte model) {
		this.model = model;
		labels = new String[] { "上一页", "下一页", "刷新", "创建", "搜索", "返回", "选择副本" };
	}

	@Override
	public void init() {
		// Six buttons sit 110 apart from x 20, the last at x 570. The pass button joins them at x
		// 680 only in mode 2, so button 6 exists in no other mode.
		for (int i = 0; i < 6; i++) {
			addButton(20 + i * 110, 410, 100, 50);
		}
		if (model == 2) {
			addButton(680, 410, 100, 50);
		}
		searchText = new EditTextShow("", SEARCH, 5);
		searchText.setInputType(InputType.TYPE_CLASS_NUMBER);
		searchText.setHintStr("房间号", 0x808080);
		request(0);
	}

	/**
	 * Zero outside duplicate mode.
	 */
	private short passId() {
		return model == 2 ? DuplicateController.getInstance().pass.id : 0;
	}

	private void request(int page) {
		rh.reqRoomList(model, page, passId());
	}

	@Override
	public void resume() {
		searchText.resume();
		listEnable = true;
	}

	@Override
	public void doing() {
		if (listEnable) {
			listEnable = false;
			request(rh.pageIndex);
		}
		// A create reply only closes the waiting box here; nothing else is read from it.
		if (rh.createHandlerEnable) {
			rh.createHandlerEnable = false;
			WaitingShow.cancel();
		}
		if (rh.joinHandlerEnable) {
			rh.joinHandlerEnable = false;
			// Only option 0, a successful join, opens the room. The joined room's mode is copied
			// into rh.roomMode before the room view is built.
			if (rh.joinOption == 0) {
				rh.roomMode = rh.joinRoom.model;
				show(new ArenaView());
			}
		}
		// The list reply needs no handling, since paint reads rh.roomInfos directly, so its flag
		// is dropped every frame.
		rh.roomHandlerEnable = false;
	}

	@Override
	protected void onButton(int index) {
		switch (index) {
		case 0:
			if (rh.pageIndex > 0) {
				request(rh.pageIndex - 1);
			}
			break;
		case 1:
			// Page indexes are 0-based. With 3 pages, next works from index 0 and 1 but not from
			// 2.
			if (rh.pageIndex + 1 < rh.pageTotalCount) {
				request(rh.pageIndex + 1);
			}
			break;
		case 2:
			request(rh.pageIndex);
			break;
		case 3:
			WaitingShow.show();
			if (model == 2) {
				DuplicateController dc = DuplicateController.getInstance();
				rh.reqCreateRoom(model, dc.pass.id, dc.dif);
			} else {
				rh.reqCreateRoom(model);
			}
			break;
		case 4:
			// The box takes at most five digits, so a value over 32767 fails parseShort. That tap
			// is ignored without a message, like an empty box.
			if (searchText.getInputStr().length() > 0) {
				short roomId;
				try {
					roomId = Short.parseShort(searchText.getInputStr());
				} catch (NumberFormatException e) {
					break;
				}
				WaitingShow.show();
				rh.reqSearchRoom(model, roomId, passId());
			}
			break;
		case 5:
			gotoCitySquare();
			break;
		case 6:
			DuplicateController dc = DuplicateController.getInstance();
			show(new TipActivity(new DuplicateSelect(dc.dup, dc.pass, dc.dif), null));
			break;
		}
	}

	@Override
	public void paint(Graphics g) {
		HighGraphics.fillRect(g, 0, 0, 800, 480, 0x20303A);
		g.setFont(SimpleUtil.MEDIUM_FONT);
		// The page is shown 1-based and never as fewer than one page: with total 0, the title
		// reads 1/1.
		String title = RoomInfo.getRoomMode(model) + "房间列表  第" + (rh.pageIndex + 1) + "/" + Math.max(1, rh.pageTotalCount) + "页";
		if (model == 2) {
			DuplicateController dc = DuplicateController.getInstance();
			title += "  " + dc.dup.name + " 关卡" + dc.pass.id + " " + MainlandDatas.getDifStr(dc.dif);
		}
		HighGraphics.drawString(g, title, 20, 15, 0xFFFFFF);
		g.setFont(SimpleUtil.SMALL_FONT);
		for (int i = 0; i < rh.roomInfos.size(); i++) {
			RoomInfo ri = rh.roomInfos.get(i);
			int y = ROW_Y + i * ROW_H;
			// Full rooms are drawn red, and pointerReleased refuses to join them.
			HighGraphics.fillRect(g, 20, y, 760, ROW_H - 4, ri.currentPCount >= ri.allPCounts ? 0x503030 : 0x304860);
			HighGraphics.drawString(g, ri.id + "  " + ri.name + "  " + RoomInfo.getRoomMode(ri.model) + "  "
					+ ri.currentPCount + "/" + ri.allPCounts, 30, y + 10, 0xFFFFFF);
		}
		searchText.draw(g);
		buttons.draw(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		super.pointerPressed(x, y);
		searchText.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		super.pointerReleased(x, y);
		searchText.pointerReleased(x, y);
		// The y >= ROW_Y check matters because integer division rounds toward zero: a tap at y 40
		// would give row 0 and join the first room. For example, y 150 gives (150 - 60) / 44 = 2,
		// the third row.
		int row = (y - ROW_Y) / ROW_H;
		if (y >= ROW_Y && row < rh.roomInfos.size() && x >= 20 && x < 780) {
			RoomInfo ri = rh.roomInfos.get(row);
			if (ri.currentPCount >= ri.allPCounts) {
				MessageManager.getInstance().addMessageItem(new MessageItem("房间已满"));
			} else {
				WaitingShow.show();
				rh.reqJoinRoom(ri.id);
			}
		}
	}

	/** Back leaves the rooms. */
	@Override
	public void back() {
		gotoCitySquare();
	}

	@Override
	public void destroy() {
		searchText.destroy();
		super.destroy();
	}
}
