/*
 * Read-only popup that lists the team's selected and unselected item battle skills in two
 * scrolling grids, with a close button. The constructor sizes both grids from the RoomHandler
 * lists as they are at that moment and gives each grid its own IGridDraw. Each cell looks up its
 * entry in itemBattleSkillList by skillId before drawing it. Pointer events and doing are
 * forwarded to both grids and the button layout, and slot 0 (close) destroys the box.
 */
package com.evrabex.game.room.popbox;

import com.evrabex.common.EventResult;
import com.evrabex.data.room.BaseItemBattleSkillPO;
import com.evrabex.data.room.ItemBattleSkillPO;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.RoomHandler;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.control.grid.IGridDraw;
import com.evrabex.window.control.list.ScrollGrid;
import com.evrabex.window.control.popbox.InfoBox;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 查看队伍中选择的道具技能
 */
public class WatchTeamItemBattleSkillPopBox extends InfoBox {
	private Image bgImage = ImagesUtil.createImage(R.drawable.ui_djz_dydj);
	private Image imgItemBg = ImagesUtil.createImage(R.drawable.item_selected_bg);
	private Image closeImage = ImagesUtil.createImage(R.drawable.box_close_2);
	private RoomHandler roomHandler;

	private ScrollGrid selectSkillGrides;
	private ScrollGrid unSelectSkillGrides;

	public WatchTeamItemBattleSkillPopBox() {
		rectW = bgImage.getWidth();
		rectH = bgImage.getHeight();

		rectX = 400 - bgImage.getWidth() / 2;
		rectY = 240 - bgImage.getHeight() / 2;

		// Both grids get identical arguments except their top y, which differs by 195 px (74 vs
		// 269).
		selectSkillGrides = new ScrollGrid(rectX + 32, rectY + 74, 266, 142, 0, 68, 4, true);
		unSelectSkillGrides = new ScrollGrid(rectX + 32, rectY + 269, 266, 142, 0, 68, 4, true);

		selectSkillGrides.setGridDraw(new TeamSelectItemBattleSkillGrid());
		selectSkillGrides.setEventCallback(this);
		roomHandler = ConnPool.getRoomHandler();
		// The counts are read only here, and drawGrid later indexes the same lists by cell index,
		// so each list must still hold at least that many entries.
		if (roomHandler.teamSelectSkillList != null)
			selectSkillGrides.resumeCount(roomHandler.teamSelectSkillList.size());

		unSelectSkillGrides.setGridDraw(new TeamUnSelectItemBattleSkillGrid());
		unSelectSkillGrides.setEventCallback(this);
		if (roomHandler.teamUnSelectSkillList != null)
			unSelectSkillGrides.resumeCount(roomHandler.teamUnSelectSkillList.size());

		// The close slot sits at the top-right corner and uses half the close image's width.
		// drawLayoutItem reads a 35x32 region at x 10 when normal and at x 45 when pressed.
		btnLayout.addItem(rectX + rectW - closeImage.getWidth() / 2, rectY, closeImage.getWidth() / 2, closeImage.getHeight());//关闭
		roomHandler = ConnPool.getRoomHandler();
	}

	@Override
	public void pointerReleased(int x, int y) {
		selectSkillGrides.pointerReleased(x, y);
		unSelectSkillGrides.pointerReleased(x, y);
		btnLayout.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		selectSkillGrides.pointerDragged(x, y);
		unSelectSkillGrides.pointerDragged(x, y);
		btnLayout.pointerDragged(x, y);
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		selectSkillGrides.pointerPressed(x, y);
		unSelectSkillGrides.pointerPressed(x, y);
		btnLayout.pointerPressed(x, y);
		return super.pointerPressed(x, y);
	}

	@Override
	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean isPressed) {
		super.drawLayoutItem(g, index, x, y, w, h, isPressed);
		HighGraphics.drawImage(g, closeImage, x + w + 2, y, isPressed ? 45 : 10, 11, 35, 32, 24);
	}

	@Override
	public void doing() {
		super.doing();
		selectSkillGrides.doing();
		unSelectSkillGrides.doing();
	}

	@Override
	public void draw(Graphics g) {
		HighGraphics.drawImage(g, bgImage, rectX, rectY);
		selectSkillGrides.draw(g);
		unSelectSkillGrides.draw(g);
		btnLayout.draw(g);
	}

	@Override
	public void eventCallback(EventResult result, Object sender) {
		super.eventCallback(result, sender);
		// Grid events also arrive here because both grids use this callback, but only event 0 from
		// btnLayout is acted on.
		if (result.event == 0 && sender == btnLayout) {
			switch (result.value) {
			case 0:
				this.destroy();
				break;
			}
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		bgImage.recycle();
		bgImage = null;
		imgItemBg.recycle();
		imgItemBg = null;
		closeImage.recycle();
		closeImage = null;
		
		// The grids are destroyed after the images are recycled. Their cell drawers use imgItemBg,
		// so no grid draw may follow.
		selectSkillGrides.destroy();
		unSelectSkillGrides.destroy();
	}

	private class TeamSelectItemBattleSkillGrid implements IGridDraw {
		@Override
		public void drawGrid(Graphics g, boolean isSelected, int index, int x, int y) {
			int cx = x + 33;
			int cy = y + 35;
			// Each cell draws item_selected_bg cropped from x 82 when selected and from x 0
			// otherwise, then the skill's team icon at (x+33, y+35).
			ItemBattleSkillPO po = getItemBattleSkill(roomHandler.teamSelectSkillList.get(index));
			HighGraphics.drawImage(g, imgItemBg, cx, cy, isSelected ? 82 : 0, 0, 82, 82, 3);
			po.drawTeamPo(g, cx, cy);
		}

		@Override
		public void drawGridBackground(Graphics g, boolean isSelected, int index, int x, int y) {
		}
	}

	private class TeamUnSelectItemBattleSkillGrid implements IGridDraw {
		@Override
		public void drawGrid(Graphics g, boolean isSelected, int index, int x, int y) {
			int cx = x + 33;
			int cy = y + 35;
			ItemBattleSkillPO po = getItemBattleSkill(roomHandler.teamUnSelectSkillList.get(index));
			HighGraphics.drawImage(g, imgItemBg, cx, cy, isSelected ? 82 : 0, 0, 82, 82, 3);
			po.drawTeamPo(g, cx, cy);
		}

		@Override
		public void drawGridBackground(Graphics g, boolean isSelected, int index, int x, int y) {
		}
	}

	/**
	 * Linear search of itemBattleSkillList by skillId that returns the first match, or null when
	 * nothing matches; drawGrid calls it for every cell it draws.
	 */
	private ItemBattleSkillPO getItemBattleSkill(BaseItemBattleSkillPO basePo) {
		int length = roomHandler.itemBattleSkillList.size();
		ItemBattleSkillPO po;
		for (int i = 0; i < length; i++) {
			po = roomHandler.itemBattleSkillList.get(i);
			if (basePo.skillId == po.skillId)
				return po;
		}
		return null;
	}
}
