/*
 * Base for modal boxes. draw dims the screen and then calls drawBackground, which subclasses
 * extend to paint their content. Every way out goes through sendResult, which turns visible off
 * before calling eventCallback, so a box reports at most one result. pointerPressed tells whether
 * a touch landed inside a box that is still visible, and subclasses return that as their own
 * answer.
 */
package com.evrabex.window.control.popbox;

import com.evrabex.common.EventResult;
import com.evrabex.resource.Boxes;
import com.evrabex.window.Activity;
import com.evrabex.window.control.Control;

import javax.microedition.lcdui.Graphics;

/**
 * A modal box drawn over the screen in the rectangle rectX, rectY, rectW, rectH. A TipActivity
 * hosts it: it sets activity (the host, on which the box shows further screens) and
 * eventCallback (where results go), and closes, destroying the box, when a result arrives or
 * visible turns false. A result is sent once, as eventCallback.eventCallback(result, box), after
 * visible has turned false; closeBox() sends EventResult(1). destroy() hides the box.
 */
public class PopBox extends Control {

	public Activity activity;
	/** The box's frame images, loaded by subclasses through its load methods. */
	public Boxes boxes = new Boxes();
	public int rectX, rectY, rectW, rectH;
	/**
	 * Cleared by sendResult and destroy. Once it is false, presses are no longer claimed and no
	 * result can be sent.
	 */
	public boolean visible = true;
	private boolean noShadow;

	public void setBoxRectangle(int x, int y, int w, int h) {
		rectX = x;
		rectY = y;
		rectW = w;
		rectH = h;
	}

	/** Without the shadow, the screen below is not dimmed. */
	public void setNoShadow(boolean noShadow) {
		this.noShadow = noShadow;
	}

	public Activity getActivity() {
		return activity;
	}

	public boolean isPressIn(int x, int y) {
		// Half-open: a touch at exactly x = rectX + rectW is outside the box.
		return x >= rectX && x < rectX + rectW && y >= rectY && y < rectY + rectH;
	}

	/** Hides the box and reports EventResult(1) (closed) once. */
	public void closeBox() {
		sendResult(new EventResult(1));
	}

	/** Hides the box and sends result, unless the box is already closed. */
	protected void sendResult(EventResult result) {
		if (visible) {
			// Cleared before the callback runs, so a callback that closes or destroys the box
			// again cannot cause a second result.
			visible = false;
			if (eventCallback != null) {
				eventCallback.eventCallback(result, this);
			}
		}
	}

	/** Back key: closes the box. */
	public void back() {
		closeBox();
	}

	@Override
	public void draw(Graphics g) {
		if (!noShadow) {
			// Half-transparent black (alpha 128 of 255) over the whole canvas, under the box.
			g.getCanvas().drawARGB(128, 0, 0, 0);
		}
		drawBackground(g);
	}

	/** The box's frame over the box rectangle. */
	protected void drawBackground(Graphics g) {
		boxes.draw(g, (byte) 5, rectX, rectY, rectW, rectH);
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		// A hidden box claims no press, even one inside its rectangle.
		return visible && isPressIn(x, y);
	}

	@Override
	public void destroy() {
		// Unlike closeBox, this sends no result.
		visible = false;
	}
}
