/*
 * UIEditor.read fills every field from one layout line; getRectangle builds a new Rectangle on
 * each call.
 */
package com.evrabex.window.uieditor;

import com.evrabex.common.Rectangle;

/**
 * A UIEditor widget: its key and its rectangle in the layout's coordinates.
 */
public class RectWidget {

	public short key;
	public int x, y;
	public short w, h;

	public Rectangle getRectangle() {
		return new Rectangle(x, y, w, h);
	}
}
