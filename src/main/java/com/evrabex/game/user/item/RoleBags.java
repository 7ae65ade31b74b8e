/*
 * Full-screen bag view. init sizes a five-column ScrollGrid once from BagItems, and each cell is
 * drawn by index straight from BagItems. When the grid reports a pick, an ItemInfoBox opens over
 * the screen in a TipActivity. The back button is hit-tested by hand on release before the grid
 * sees the event.
 */
package com.evrabex.game.user.item;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.item.BagItems;
import com.evrabex.data.item.ItemValue;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.Activity;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.grid.IGridDraw;
import com.evrabex.window.control.list.ScrollGrid;
import com.evrabex.window.control.popbox.ItemInfoBox;

import javax.microedition.lcdui.Graphics;

/** The bag screen: the slots of BagItems in a grid; a tapped item shows its info box. */
public class RoleBags extends Activity implements IGridDraw, IEventCallback {
	private static final int CELL = 82, BACK_X = 680, BACK_Y = 20, BACK_W = 100, BACK_H = 44;

	private ScrollGrid grid;

	@Override
	public void init() {
		BagItems bag = BagItems.getInstance();
		// 5 cells of 82 px make the grid 410 wide, so starting at x=195 centres it on 800.
		// Math.max shows empty cells up to capacity and still reaches every item if there are more
		// items than capacity. The cell count is fixed here, so a later change in bag size does
		// not resize it.
		grid = new ScrollGrid(195, 80, CELL * 5, 380, Math.max(bag.getMaxCount(), bag.getSize()), CELL, 5, true);
		grid.setGridDraw(this);
		grid.setEventCallback(this);
	}

	@Override
	public void paint(Graphics g) {
		HighGraphics.fillRect(g, 0, 0, 800, 480, 0x1E2A3A);
		HighGraphics.drawString(g, "背包", 400, 30, Graphics.TOP | Graphics.HCENTER, 0xFFFF00);
		g.setColor(0xC8882A);
		g.fillRoundRect(BACK_X, BACK_Y, BACK_W, BACK_H, 12, 12);
		HighGraphics.drawString(g, "返回", BACK_X + BACK_W / 2, BACK_Y + 12, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF);
		grid.draw(g);
	}

	public void drawGridBackground(Graphics g, boolean selected, int index, int x, int y) {
		g.setColor(selected ? 0x5A7AA0 : 0x33465E);
		g.fillRect(x + 2, y + 2, CELL - 4, CELL - 4);
	}

	public void drawGrid(Graphics g, boolean selected, int index, int x, int y) {
		ItemValue iv = BagItems.getInstance().getByIndex(index);
		// An empty slot returns null, so only the cell background shows.
		if (iv != null) {
			iv.draw(g, x + CELL / 2, y + CELL / 2, true);
			iv.drawCount(g, x + CELL / 2, y + CELL / 2);
		}
	}

	public void eventCallback(EventResult result, Object sender) {
		// Only a pick from this grid with event 0 and a real cell index opens the info box; an
		// empty cell opens nothing.
		if (sender == grid && result.event == 0 && result.value >= 0) {
			ItemValue iv = BagItems.getInstance().getByIndex(result.value);
			if (iv != null) {
				ItemInfoBox box = new ItemInfoBox(iv);
				box.init((byte) 0);
				show(new TipActivity(box, null));
			}
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		grid.pointerPressed(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		grid.pointerDragged(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		// The back button is checked first. Any other release, including one on a cell, goes to
		// the grid.
		if (x >= BACK_X && x < BACK_X + BACK_W && y >= BACK_Y && y < BACK_Y + BACK_H) {
			destroy();
		} else {
			grid.pointerReleased(x, y);
		}
	}
}
