/*
 * RectList passes the item index, the list's left x and the line's scrolled top y.
 */
package com.evrabex.window.control.list;

import javax.microedition.lcdui.Graphics;

/**
 * Draws one line of a RectList at its screen position; selected is true for the tapped line.
 */
public interface IListDrawLine {

	void drawLine(Graphics g, int index, int x, int y, boolean selected);
}
