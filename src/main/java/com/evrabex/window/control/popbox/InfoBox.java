/*
 * Pairs a PopBox with a ButtonLayout. The box registers itself as the layout's event callback and
 * passes itself as the layout's second constructor argument, so both layout drawing and events
 * come back to the box's empty hooks, which subclasses fill in.
 */
package com.evrabex.window.control.popbox;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import javax.microedition.lcdui.Graphics;

/**
 * A PopBox with a button layout that draws its items through the box and reports to it.
 * Subclasses call init(type) at the end of their constructor: initRect() sets the rectangle,
 * then initBtn() adds the buttons; they forward input to btnLayout and draw it themselves.
 */
public class InfoBox extends PopBox implements IAbsoluteLayoutItem, IEventCallback {

	public ButtonLayout btnLayout = new ButtonLayout(null, this);
	/** The mode passed to init. */
	protected byte type;

	public InfoBox() {
		btnLayout.setIEventCallback(this);
	}

	public void init(byte type) {
		this.type = type;
		// The rectangle is set first so initBtn() can place buttons from rectX, rectY, rectW and
		// rectH.
		initRect();
		initBtn();
	}

	/** Sets rectX, rectY, rectW and rectH; centred 500 x 320 by default. */
	protected void initRect() {
		setBoxRectangle(150, 80, 500, 320);
	}

	protected void initBtn() {
	}

	public Rectangle getRect() {
		// Builds a new Rectangle from the current fields on each call.
		return new Rectangle(rectX, rectY, rectW, rectH);
	}

	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean pressed) {
	}

	public void eventCallback(EventResult result, Object sender) {
	}
}
