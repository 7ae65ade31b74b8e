/*
 * Builds a RoleShow from the role's gender, equipment and level and advances it in doing(). It is
 * drawn with a level-and-gender line inside drawBackground, right after the base background.
 */
package com.evrabex.game.square.community;

import com.evrabex.data.citysuqare.RDetData;
import com.evrabex.resource.show.RoleShow;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.control.popbox.PopBox;

import javax.microedition.lcdui.Graphics;

/**
 * Another role's details in a box at (x, y): the role wearing its equipment, its level and gender.
 * A tap closes it. Type 1 is the recommended-friends caller, whose box has a title.
 */
public class CRoleEActivity extends PopBox {
	private RDetData data;
	private RoleShow roleShow;
	/**
	 * Stays 0 unless setType is called, and only 1 adds the title.
	 */
	private byte type;

	public CRoleEActivity(int x, int y, RDetData data) {
		this.data = data;
		setBoxRectangle(x, y, 400, 372);
		roleShow = new RoleShow(data.gender, data.equipData, data.level);
	}

	public void setType(byte type) {
		this.type = type;
	}

	@Override
	public void doing() {
		roleShow.doing();
	}

	@Override
	protected void drawBackground(Graphics g) {
		super.drawBackground(g);
		g.setFont(SimpleUtil.SMALL_FONT);
		if (type == 1) {
			HighGraphics.drawString(g, "推荐好友", rectX + rectW / 2, rectY + 15, 1, 0xFFFF00);
		}
		roleShow.draw(g, rectX + rectW / 2, rectY + 260, false, false);
		// Gender 0 shows the first label, any other value the second.
		HighGraphics.drawString(g, "Lv" + data.level + (data.gender == 0 ? "  男" : "  女"), rectX + rectW / 2,
				rectY + 300, 1, 0xFFFFFF);
	}

	@Override
	public void pointerReleased(int x, int y) {
		closeBox();
	}

	@Override
	public void destroy() {
		// The role show is released after the box itself.
		super.destroy();
		roleShow.destroy();
	}
}
