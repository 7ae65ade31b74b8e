/*
 * Button look shared by the welcome screens' ButtonLayouts. The layout calls drawLayoutItem once
 * per item with its box and pressed state, and the item's index picks its label. Labels must
 * therefore be given in the order the items are added.
 */
package com.evrabex.welcome;

import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import javax.microedition.lcdui.Graphics;

/**
 * Draws the items of a ButtonLayout as plain buttons: a filled box with labels[index] in it. A
 * pressed item and the item at index selected are lighter.
 */
public class TextButtons implements IAbsoluteLayoutItem {

	public String[] labels;
	/**
	 * -1 lights no item; PerformanceTip sets it to mark the chosen level.
	 */
	public int selected = -1;

	public TextButtons(String... labels) {
		this.labels = labels;
	}

	@Override
	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean isPressed) {
		// Pressed wins over selected, which wins over the plain colour.
		HighGraphics.fillRect(g, x, y, w, h, isPressed ? 0x5a96e6 : index == selected ? 0x3c78c8 : 0x1e4b8c);
		g.setColor(0xe0f1fe);
		// w - 1 and h - 1 keep the outline inside the filled box.
		g.drawRect(x, y, w - 1, h - 1);
		g.setFont(SimpleUtil.SMALL_FONT);
		HighGraphics.drawString(g, labels[index], x + w / 2, y + h / 2, Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
	}
}
