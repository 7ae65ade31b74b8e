/*
 * Gives MessageBox a sized rectangle to place: the box reads rect.w and rect.h, sets rect.x and
 * rect.y, and only then calls init().
 */
package com.evrabex.window.control.popbox;

import com.evrabex.common.Rectangle;

import javax.microedition.lcdui.Graphics;

/**
 * Custom content of a MessageBox: the subclass sets rect.w and rect.h; the box places it
 * (rect.x, rect.y), then calls init() and draws it each frame.
 */
public class BoxDraw {

	public Rectangle rect = new Rectangle(0, 0, 0, 0);

	/** owner is not used by this content. */
	public BoxDraw(Object owner) {
	}

	/** Builds the content once rect is placed. */
	protected void init() {
	}

	public void draw(Graphics g) {
	}
}
