/*
 * UIEditor.draw has already added the layout offset to x and y; w and h are passed exactly as read
 * from the file.
 */
package com.evrabex.window.uieditor;

import javax.microedition.lcdui.Graphics;

/**
 * Draws the content of a UIEditor rect widget: called per rect widget, in file order, with its
 * key and screen rectangle.
 */
public interface IDrawUIEditor {

	void drawUIEditor(Graphics g, short key, int x, int y, short w, short h);
}
