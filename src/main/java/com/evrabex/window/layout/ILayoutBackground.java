/*
 * AbsoluteLayout.draw calls this first, with its draw rectangle, and only when a background is
 * set.
 */
package com.evrabex.window.layout;

import javax.microedition.lcdui.Graphics;

/**
 * Draws a layout's background over its draw rectangle, before the items.
 */
public interface ILayoutBackground {

	void drawBackground(Graphics g, int x, int y, int w, int h);
}
