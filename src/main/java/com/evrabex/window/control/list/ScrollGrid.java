/*
 * Reuses RectList's scrolling with rows of cols cells. rowOf() and rowCount() turn item indexes
 * into rows, indexAt() maps a point to a cell, and drawRow() draws each cell of a row through
 * gridDraw.
 */
package com.evrabex.window.control.list;

import com.evrabex.common.Rectangle;
import com.evrabex.window.control.grid.IGridDraw;

import javax.microedition.lcdui.Graphics;

/**
 * A RectList whose rows hold cols cells of width w / cols, filled left to right; cells are drawn
 * by gridDraw and a tap fires EventResult(0, cell) (-1 between cells).
 */
public class ScrollGrid extends RectList {

	protected int cols;
	public IGridDraw gridDraw;

	public ScrollGrid(int x, int y, int w, int h, int count, int cellHeight, int cols, boolean scrollBar) {
		super(x, y, w, h, count, cellHeight, scrollBar);
		this.cols = cols;
	}

	public void setGridDraw(IGridDraw gridDraw) {
		this.gridDraw = gridDraw;
	}

	/** The scroll bar settings: this grid. */
	public ScrollGrid getScroll() {
		return this;
	}

	/** Screen x where the scroll bar is drawn. */
	public void setScrollX(int scrollX) {
		barX = scrollX;
	}

	/** Clears the selection. */
	public void setPressIDNull() {
		selectedIndex = -1;
	}

	/** Screen rectangle of cell index. */
	public Rectangle getGridRect(int index) {
		int cw = w / cols;
		// Cell 6 of a 4-column grid 400 px wide is column 2 of row 1, so its rectangle is at x +
		// 200, y + lineHeight - scrollY, 100 px wide.
		return new Rectangle(x + index % cols * cw, y + index / cols * lineHeight - scrollY, cw, lineHeight);
	}

	@Override
	public int getLineX() {
		return x + Math.max(selectedIndex, 0) % cols * (w / cols);
	}

	@Override
	protected int rowOf(int index) {
		return index / cols;
	}

	@Override
	protected int rowCount() {
		// Rounds up so a partial last row counts: 10 items in 4 columns make 3 rows.
		return (count + cols - 1) / cols;
	}

	@Override
	protected int indexAt(int px, int py) {
		int col = (px - x) / (w / cols);
		int i = (py - y + scrollY) / lineHeight * cols + col;
		// col < cols rejects the leftover strip when w does not divide evenly (w 410 in 4 columns
		// at offset 408 gives column 4). i < count rejects the empty cells of the last row.
		return col < cols && i < count ? i : -1;
	}

	@Override
	protected void drawRow(Graphics g, int row, int lineY) {
		if (gridDraw == null) {
			return;
		}
		int cw = w / cols;
		for (int i = row * cols; i < Math.min(count, row * cols + cols); i++) {
			gridDraw.drawGridBackground(g, i == selectedIndex, i, x + i % cols * cw, lineY);
			gridDraw.drawGrid(g, i == selectedIndex, i, x + i % cols * cw, lineY);
		}
	}
}
