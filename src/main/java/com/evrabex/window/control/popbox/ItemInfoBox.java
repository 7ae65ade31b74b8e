/*
 * Draws an item's icon, name and count in a fixed box and handles its one or two buttons itself.
 * buttonAt() and drawBackground() share the same button geometry, and pressIndex remembers which
 * button a press began on. A release on that same button sends the result. resumeValue() moves the
 * box sideways and swaps the item, so one box can be reused.
 */
package com.evrabex.window.control.popbox;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.item.ItemValue;

import javax.microedition.lcdui.Graphics;

/**
 * An item's details (icon, name, count). Mode 0 only shows them; any other mode adds a confirm
 * button for the caller's action (EventResult(0)). Closing sends EventResult(1). Unless only
 * presses on the box itself count (setOnlySelfPress(true)), a tap outside closes it.
 */
public class ItemInfoBox extends PopBox {

	private static final int BTN_W = 110, BTN_H = 40;

	private ItemValue iv;
	private byte mode;
	private boolean onlySelfPress;
	private int pressIndex = -1;

	public ItemInfoBox(ItemValue iv) {
		this.iv = iv;
		setBoxRectangle(250, 120, 300, 220);
	}

	public ItemInfoBox(ItemValue iv, IEventCallback eventCallback) {
		this(iv);
		this.eventCallback = eventCallback;
	}

	public void init(byte mode) {
		this.mode = mode;
		// init() sets visible together with the mode.
		visible = true;
	}

	public void setOnlySelfPress(boolean onlySelfPress) {
		this.onlySelfPress = onlySelfPress;
	}

	/** Places the box's left edge at x. */
	public void setLocation(int x) {
		rectX = x;
	}

	/** Shows iv at x, reusing the box. */
	public void resumeValue(int x, ItemValue iv) {
		this.iv = iv;
		setLocation(x);
	}

	/** Button i (0 close, 1 confirm) at the bottom; the confirm button exists outside mode 0. */
	private int buttonAt(int x, int y) {
		int by = rectY + rectH - BTN_H - 15;
		for (int i = mode == 0 ? 0 : 1; i >= 0; i--) {
			// Buttons are laid out from the right, 110 px wide with 20 px gaps. With rectX 250 and
			// rectW 300, close (0) spans 420 to 530 and confirm (1) spans 290 to 400, both at y
			// 285.
			int bx = rectX + rectW - (i + 1) * (BTN_W + 20);
			if (x >= bx && x < bx + BTN_W && y >= by && y < by + BTN_H) {
				return i;
			}
		}
		return -1;
	}

	@Override
	protected void drawBackground(Graphics g) {
		super.drawBackground(g);
		iv.draw(g, rectX + 50, rectY + 55, false);
		g.setColor(0xFFFF00);
		g.drawString(iv.getItemBase().getName(), rectX + 100, rectY + 30, Graphics.TOP | Graphics.LEFT);
		g.setColor(0xFFFFFF);
		g.drawString("x" + iv.getCount(), rectX + 100, rectY + 60, Graphics.TOP | Graphics.LEFT);
		int by = rectY + rectH - BTN_H - 15;
		// This loop must match buttonAt() so that the buttons drawn are the ones that react.
		for (int i = mode == 0 ? 0 : 1; i >= 0; i--) {
			int bx = rectX + rectW - (i + 1) * (BTN_W + 20);
			g.setColor(i == pressIndex ? 0x8A5A1A : 0xC8882A);
			g.fillRoundRect(bx, by, BTN_W, BTN_H, 12, 12);
			g.setColor(0xFFFFFF);
			g.drawString(i == 0 ? "关闭" : "确定", bx + BTN_W / 2, by + 10, Graphics.TOP | Graphics.HCENTER);
		}
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		pressIndex = buttonAt(x, y);
		return super.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		int i = pressIndex;
		pressIndex = -1;
		if (i >= 0 && buttonAt(x, y) == i) {
			sendResult(new EventResult(i == 0 ? 1 : 0));
		} else if (!onlySelfPress && !isPressIn(x, y)) {
			closeBox();
		}
	}
}
