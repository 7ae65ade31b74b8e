/*
 * AbsoluteLayout.draw calls this once per visible item, passing the item's index and a rectangle
 * already converted to screen coordinates.
 */
package com.evrabex.window.layout;

import javax.microedition.lcdui.Graphics;

/**
 * Draws the items of a layout: called for each item with its screen rectangle and pressed or
 * selected state.
 */
public interface IAbsoluteLayoutItem {

	void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean pressed);
}
