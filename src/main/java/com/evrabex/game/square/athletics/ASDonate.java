/*
 * Draws the win-point or honour lines by type, and a single button whose press it passes on, with
 * itself as sender, to the callback set by setEventCallback. The owner sets type to switch both
 * the text and the button label; touches go straight to the button layout.
 */
package com.evrabex.game.square.athletics;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.role.HeroData;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.control.Control;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import javax.microedition.lcdui.Graphics;

/**
 * The left panel of AthleticsShop: the hero's win points (type 0, win-point tab) or honour and
 * honour level (type 1, goods tab), and one action button that sends EventResult(0, 0): to the
 * arena on tab 0, buy honour on tab 1.
 */
public class ASDonate extends Control implements IAbsoluteLayoutItem, IEventCallback {
	/** The shop's selected tab. */
	public int type;
	private ButtonLayout btnLayout = new ButtonLayout(null, this);

	public ASDonate() {
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		btnLayout.addItem(56, 330, 140, 44);
	}

	public void setEventCallback(IEventCallback callback) {
		eventCallback = callback;
	}

	@Override
	public void draw(Graphics g) {
		HeroData hero = HeroData.getInstance();
		g.setFont(SimpleUtil.SMALL_FONT);
		if (type == 0) {
			// Anchor 1 is Graphics.HCENTER, so the text is centred on x 126.
			HighGraphics.drawString(g, "胜点: " + hero.winpoint, 126, 110, 1, 0xFFFF00);
		} else {
			HighGraphics.drawString(g, "荣誉: " + hero.honor, 126, 110, 1, 0xFFFF00);
			HighGraphics.drawString(g, "荣誉等级: " + hero.rankLevel, 126, 140, 1, 0xFFFFFF);
		}
		btnLayout.draw(g);
	}

	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean pressed) {
		g.setColor(pressed ? 0x8A5A1A : 0xC8882A);
		g.fillRoundRect(x, y, w, h, 12, 12);
		// The label is read from type on each draw, so switching tabs relabels the button at once.
		HighGraphics.drawString(g, type == 0 ? "去竞技场" : "购买荣誉", x + w / 2, y + 10, 1, 0xFFFFFF);
	}

	public void eventCallback(EventResult result, Object sender) {
		// Only item 0 exists; with no callback set the press is dropped.
		if (result.value == 0 && eventCallback != null) {
			eventCallback.eventCallback(new EventResult(0, 0), this);
		}
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		// Returns the layout's answer for the press.
		return btnLayout.pointerPressed(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
	}

	@Override
	public void destroy() {
		// Only the layout's items are removed; the callback and type are left as they are.
		btnLayout.removeALl();
	}
}
