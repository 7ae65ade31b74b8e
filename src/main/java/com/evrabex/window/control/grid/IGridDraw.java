/*
 * ScrollGrid calls both methods for every cell of each drawn row, background first and then
 * content, at the same corner.
 */
package com.evrabex.window.control.grid;

import javax.microedition.lcdui.Graphics;

/**
 * Draws the cells of a ScrollGrid at their top-left screen corner: first the background, then the
 * content; selected is true for the tapped cell.
 */
public interface IGridDraw {

	void drawGrid(Graphics g, boolean selected, int index, int x, int y);

	void drawGridBackground(Graphics g, boolean selected, int index, int x, int y);
}
