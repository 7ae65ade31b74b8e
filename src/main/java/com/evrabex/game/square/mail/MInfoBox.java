/*
 * Shows one item in a pop-up box built on InfoBox. initRect fixes the box and wraps the intro text
 * to it, initBtn places the two buttons, and drawBackground paints the item and then the buttons
 * on every frame. Pointer input goes to btnLayout, whose button events come back through
 * eventCallback.
 */
package com.evrabex.game.square.mail;

import com.evrabex.common.EventResult;
import com.evrabex.data.item.ItemValue;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;
import com.evrabex.window.control.popbox.InfoBox;

import javax.microedition.lcdui.Graphics;

/**
 * An item's info box: icon, name, count and intro, with an action button (labelled by the caller)
 * and a close button. The action sends EventResult(0, type), type being init's argument; close
 * sends EventResult(1). setCanClick(false) greys the action out.
 */
public class MInfoBox extends InfoBox {
	/**
	 * Both buttons share this size; initBtn places them side by side, 10 pixels either side of the
	 * box's centre line.
	 */
	private static final int BTN_W = 110, BTN_H = 40;

	private final ItemValue iv;
	private final String btnName;
	private boolean canClick = true;
	private MultiText intro;

	public MInfoBox(ItemValue iv, String btnName) {
		this.iv = iv;
		this.btnName = btnName;
	}

	@Override
	protected void initRect() {
		setBoxRectangle(230, 100, 340, 280);
		btnLayout.setDrawRect(rectX, rectY, rectW, rectH);
		// The intro wraps 40 pixels narrower than the box, so with the x offset of 20 in
		// drawBackground it keeps a 20-pixel margin on each side.
		intro = MultiText.parse(iv.getItemBase().intro, SimpleUtil.SSMALL_FONT, rectW - 40);
	}

	@Override
	protected void initBtn() {
		// The add order makes index 0 the action button and index 1 the close button, which
		// eventCallback and drawLayoutItem rely on. For a box 340 wide and 280 high, the action
		// button sits at x 340/2-110-10 = 50, the close button at x 180, and both at y 280-40-15 =
		// 225.
		btnLayout.addItem(rectW / 2 - BTN_W - 10, rectH - BTN_H - 15, BTN_W, BTN_H);
		btnLayout.addItem(rectW / 2 + 10, rectH - BTN_H - 15, BTN_W, BTN_H);
	}

	public ItemValue getItemValue() {
		return iv;
	}

	public void setCanClick(boolean canClick) {
		this.canClick = canClick;
		// Keeps layout item 0 in step with the flag that drawLayoutItem reads to pick the disabled
		// colour.
		btnLayout.setItemFocus(0, canClick);
	}

	@Override
	public void eventCallback(EventResult result, Object sender) {
		if (result.value == 0) {
			// The action is passed on and the box stays open; only the close button calls
			// closeBox.
			sendResult(new EventResult(0, type));
		} else if (result.value == 1) {
			closeBox();
		}
	}

	@Override
	protected void drawBackground(Graphics g) {
		super.drawBackground(g);
		iv.draw(g, rectX + 60, rectY + 60, true);
		g.setFont(SimpleUtil.SMALL_FONT);
		HighGraphics.drawString(g, iv.getItemBase().getName(), rectX + 110, rectY + 30, 0xFFFF00);
		HighGraphics.drawString(g, "x" + iv.getCount(), rectX + 110, rectY + 65, 0xFFFFFF);
		intro.draw(g, rectX + 20, rectY + 110, SimpleUtil.SSMALL_FONT_HEIGHT + 2, 0xFFFFFF);
		btnLayout.draw(g);
	}

	@Override
	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean pressed) {
		// The disabled colour takes precedence over the pressed colour, so a greyed action button
		// looks the same when tapped.
		int color = index == 0 && !canClick ? 0x808080 : pressed ? 0x8A5A1A : 0xC8882A;
		g.setColor(color);
		g.fillRoundRect(x, y, w, h, 12, 12);
		HighGraphics.drawString(g, index == 0 ? btnName : "关闭", x + w / 2, y + 10,
				Graphics.TOP | Graphics.HCENTER, 0xFFFFFF);
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
		// The layout sees the press first; InfoBox's own handling then decides the return value.
		return super.pointerPressed(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
	}
}
