/*
 * Gives guild building screens a common frame. Subclasses fill header and rows from their replies
 * and react to button taps. This class draws up to ten rows, scrolls and selects them, and lays
 * out the buttons. init adds the back button first and the subclass labels after it, then calls
 * request(). The layout reports taps through eventCallback by item index, so index 0 always closes
 * the screen and index n calls onButton(n - 1).
 */
package com.evrabex.game.sociaty.mainview;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.SociatyHandler;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

/**
 * Plain screen of a guild building: a title, a header line, rows of text (a tap selects one,
 * a drag scrolls), text buttons along the bottom and back at the top right.
 */
public abstract class SBuildView extends Activity implements IEventCallback, IAbsoluteLayoutItem {
	private static final int ROW_Y = 96, ROW_H = 30, ROWS = 10;

	protected SociatyHandler handler = ConnPool.getSociatyHandler();
	protected String header = "";
	protected ArrayList<String> rows = new ArrayList<String>();
	protected int selected = -1;
	private String title;
	private String[] labels;
	private ButtonLayout btnLayout = new ButtonLayout(null, this);
	/**
	 * top is the first visible row. pressY is the y of the current press, or -1 once a drag has
	 * scrolled; -1 stops the release from selecting.
	 */
	private int top, pressY = -1;

	protected SBuildView(String title, String... labels) {
		this.title = title;
		this.labels = labels;
	}

	/** Sends the screen's requests. */
	protected abstract void request();

	/** Button i (0-based, in the order of the labels) was tapped. */
	protected abstract void onButton(int i);

	@Override
	public void init() {
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		btnLayout.addItem(700, 10, 90, 40);
		for (int i = 0; i < labels.length; i++) {
			btnLayout.addItem(20 + i * 130, 420, 120, 44);
		}
		request();
	}

	@Override
	public void eventCallback(EventResult result, Object sender) {
		// Negative values are ignored.
		if (result.value == 0) {
			destroy();
		} else if (result.value > 0) {
			onButton(result.value - 1);
		}
	}

	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean pressed) {
		g.setColor(pressed ? 0x996600 : 0xCC8833);
		g.fillRoundRect(x, y, w, h, 12, 12);
		HighGraphics.drawString(g, index == 0 ? "返回" : labels[index - 1], x + w / 2, y + (h - SimpleUtil.SMALL_FONT_HEIGHT) / 2, Graphics.HCENTER | Graphics.TOP, 0xFFFFFF);
	}

	@Override
	public void paint(Graphics g) {
		g.setFont(SimpleUtil.SMALL_FONT);
		HighGraphics.fillRect(g, 0, 0, 800, 480, 0x2A3A4A);
		HighGraphics.drawString(g, title, 400, 18, Graphics.HCENTER | Graphics.TOP, 0xFFEE99);
		HighGraphics.drawString(g, header, 30, 62, 0xDDEEFF);
		for (int i = 0; i < ROWS && top + i < rows.size(); i++) {
			int y = ROW_Y + i * ROW_H;
			HighGraphics.fillRect(g, 20, y, 760, ROW_H - 2, top + i == selected ? 0x4477AA : 0x34485C);
			HighGraphics.drawString(g, rows.get(top + i), 30, y + (ROW_H - SimpleUtil.SMALL_FONT_HEIGHT) / 2, 0xFFFFFF);
		}
		btnLayout.draw(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
		pressY = y;
	}

	@Override
	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
		if (pressY >= 0 && Math.abs(y - pressY) >= ROW_H) {
			// Moves whole rows the way the finger went, clamped so the last screen stays full;
			// with ten rows or fewer, top stays 0. For example, a drag from y 300 up to 235 gives
			// (300 - 235) / 30 = 2 rows further down.
			top = Math.max(0, Math.min(rows.size() - ROWS, top + (pressY - y) / ROW_H));
			pressY = -1;
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
		int i = (y - ROW_Y) / ROW_H;
		// A release selects a row only if no drag scrolled. The y >= ROW_Y check stops a tap just
		// above the first row from rounding to row 0.
		if (pressY >= 0 && y >= ROW_Y && i < ROWS && top + i < rows.size()) {
			selected = top + i;
		}
		pressY = -1;
	}

	@Override
	public void destroy() {
		super.destroy();
		btnLayout.removeALl();
	}
}
