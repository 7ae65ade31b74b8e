/*
 * Shows an activity's detail text, already split into lines in data.mt, through a RectList with
 * one row per line. The row count is fixed in the constructor, so showing a different activity
 * needs a new MpInfo.
 */
package com.evrabex.game.square.podium;

import com.evrabex.data.podium.MpData;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.control.list.RectList;

import javax.microedition.lcdui.Graphics;

/** The right panel of MpView for an ordinary activity: its title and its scrolling detail text. */
public class MpInfo extends Control implements IListDrawLine {
	private MpData data;
	private RectList rectList;

	/** data may be null: the panel is then empty until an activity is picked. */
	public MpInfo(MpData data, Activity activity) {
		this.data = data;
		// Each row is one text line, the font height plus 4 pixels tall. With null data there are
		// 0 rows.
		rectList = new RectList(250, 135, 490, 295, data == null ? 0 : data.mt.getLineCount(),
				SimpleUtil.SMALL_FONT_HEIGHT + 4, true);
		rectList.setListDrawLine(this);
	}

	/** Called when MpView is on top again; the panel keeps its state. */
	public void resume() {
	}

	@Override
	public void draw(Graphics g) {
		// With null data nothing is drawn. The list then has no rows, so drawLine is never reached
		// and never reads the null data.
		if (data != null) {
			g.setFont(SimpleUtil.SMALL_FONT);
			HighGraphics.drawString(g, data.title, 490, 100, 1, 0xFFFF00);
			rectList.draw(g);
		}
	}

	public void drawLine(Graphics g, int index, int x, int y, boolean selected) {
		g.setFont(SimpleUtil.SMALL_FONT);
		data.mt.drawLine(g, index, x, y, 0xFFFFFF);
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		// The list's own result is returned, so only presses the list takes count as handled.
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
