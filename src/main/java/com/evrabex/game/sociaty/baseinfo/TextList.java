/*
 * Shows a long text in a scrolling rectangle. The text is split into lines once, in the
 * constructor, and a RectList does the scrolling and input, with one row per line, each a font
 * height tall. The list calls back drawLine for each visible row, which draws that line in the
 * current colour. The owner must forward doing, draw and pointer events, since nothing runs
 * otherwise.
 */
package com.evrabex.game.sociaty.baseinfo;

import com.evrabex.common.Rectangle;
import com.evrabex.tool.text.MultiText;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.control.list.RectList;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text wrapped to a rectangle's width ("/m" breaks lines) that scrolls inside it: the lines of a
 * MultiText in a RectList, as MainMenu shows its service message.
 */
public class TextList implements IListDrawLine {

	private MultiText mt;
	private RectList rectList;
	private int textColor = 0xffffff;

	/** listFlag is handed to the RectList as it is. */
	public TextList(String text, Rectangle rect, Font font, boolean listFlag) {
		mt = MultiText.parse(text, font, rect.w);
		rectList = new RectList(rect.x, rect.y, rect.w, rect.h, mt.getLineCount(), font.getHeight(), listFlag);
		rectList.setListDrawLine(this);
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	@Override
	public void drawLine(Graphics g, int i, int x, int y, boolean isClicked) {
		// isClicked is ignored, so a tapped line looks the same as the others.
		mt.drawLine(g, i, x, y, textColor);
	}

	public void doing() {
		rectList.doing();
	}

	public void draw(Graphics g) {
		rectList.draw(g);
	}

	public void pointerPressed(int x, int y) {
		rectList.pointerPressed(x, y);
	}

	public void pointerDragged(int x, int y) {
		rectList.pointerDragged(x, y);
	}

	public void pointerReleased(int x, int y) {
		rectList.pointerReleased(x, y);
	}
}
