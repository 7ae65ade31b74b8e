/*
 * Draws the chest's items in rows of five inside the box, each with its count and name, from the
 * reward info read once at construction.
 */
package com.evrabex.game.square.Racing;

import com.evrabex.data.Racing.RacingTreasureInfoPo;
import com.evrabex.data.item.ItemValue;
import com.evrabex.net.ConnPool;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.Activity;
import com.evrabex.window.control.popbox.PopBox;

import javax.microedition.lcdui.Graphics;

/**
 * Reward items popup: the items of a reward chest (type 1: the pet arena reward that
 * PetHandler.RacingTreasureInfo holds) with their names; a tap closes it.
 */
public class RacingWaward extends PopBox {

	private RacingTreasureInfoPo info;

	public RacingWaward(Activity activity, byte type) {
		// Keeps the object the handler holds now; if the handler's field is later set to another
		// object, this box still shows the first.
		info = ConnPool.getPetHandler().RacingTreasureInfo;
		setBoxRectangle(200, 120, 400, 220);
	}

	@Override
	public void draw(Graphics g) {
		super.draw(g);
		HighGraphics.drawString(g, "奖励物品", rectX + rectW / 2, rectY + 15, Graphics.TOP | Graphics.HCENTER, 0xFFDA44);
		for (int i = 0; i < info.arrayItemInfo.length; i++) {
			ItemValue iv = info.arrayItemInfo[i];
			// With the box at 200, 120, item 0 is at x 250, y 195, and item 5 starts the second
			// row at y 285.
			int x = rectX + 50 + i % 5 * 75, y = rectY + 75 + i / 5 * 90;
			iv.draw(g, x, y, true);
			iv.drawCount(g, x, y);
			HighGraphics.drawString(g, iv.getItemBase().getName(), x, y + 32, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		closeBox();
	}
}
