/*
 * Keeps parallel lists of item rectangles and visible flags, in which an item's index is its add
 * order. draw paints the background and then hands each visible item's screen rectangle and
 * isPressed state to layoutItem. getItemAt maps a screen point back to an index, which is the base
 * that subclasses such as ButtonLayout build their input handling on. Every add and clear must
 * touch all the parallel lists so that they stay aligned.
 */
package com.evrabex.window.layout;

import com.evrabex.common.Rectangle;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

/**
 * Items placed at fixed rectangles relative to the draw rectangle's corner; draw() hands each
 * visible item, by add order, to the IAbsoluteLayoutItem.
 */
public class AbsoluteLayout {

	protected ILayoutBackground background;
	protected IAbsoluteLayoutItem layoutItem;
	/**
	 * Covers 0, 0 to 800 by 480 until setDrawRect is called.
	 */
	protected Rectangle drawRect = new Rectangle(0, 0, 800, 480);
	protected ArrayList<Rectangle> items = new ArrayList<Rectangle>();
	/**
	 * Same indexes as items; addItem starts every item as visible.
	 */
	protected ArrayList<Boolean> visibles = new ArrayList<Boolean>();

	public AbsoluteLayout(ILayoutBackground background, IAbsoluteLayoutItem layoutItem) {
		this.background = background;
		this.layoutItem = layoutItem;
	}

	public void setDrawRect(int x, int y, int w, int h) {
		// Moves every item along with it, since item rectangles are relative to this corner.
		drawRect = new Rectangle(x, y, w, h);
	}

	public Rectangle getDrawRect() {
		return drawRect;
	}

	public void setIAbsoluteLayoutItem(IAbsoluteLayoutItem layoutItem) {
		this.layoutItem = layoutItem;
	}

	public void addItem(Rectangle rect) {
		items.add(rect);
		visibles.add(Boolean.TRUE);
	}

	public void addItem(int x, int y, int w, int h) {
		addItem(new Rectangle(x, y, w, h));
	}

	/** The item's rectangle, relative to the draw rectangle's corner. */
	public Rectangle getRectangle(int index) {
		return items.get(index);
	}

	public void setItemVisible(int index, boolean visible) {
		// The index must already exist, or ArrayList.set throws.
		visibles.set(index, visible);
	}

	public void removeALl() {
		items.clear();
		visibles.clear();
	}

	/** Whether the item is drawn pressed (or selected). */
	protected boolean isPressed(int index) {
		return false;
	}

	public void draw(Graphics g) {
		if (background != null) {
			background.drawBackground(g, drawRect.x, drawRect.y, drawRect.w, drawRect.h);
		}
		// Without an item drawer, only the background is drawn.
		if (layoutItem == null) {
			return;
		}
		for (int i = 0; i < items.size(); i++) {
			if (visibles.get(i)) {
				Rectangle r = items.get(i);
				// With the draw rectangle at (100, 50), an item at (10, 20) is drawn at (110, 70).
				layoutItem.drawLayoutItem(g, i, drawRect.x + r.x, drawRect.y + r.y, r.w, r.h, isPressed(i));
			}
		}
	}

	/** The visible item under the screen point, or -1. */
	protected int getItemAt(int x, int y) {
		for (int i = 0; i < items.size(); i++) {
			// The point is shifted into layout coordinates. When items overlap, the first visible
			// match in add order wins.
			if (visibles.get(i) && Rectangle.isIn(x - drawRect.x, y - drawRect.y, items.get(i))) {
				return i;
			}
		}
		return -1;
	}
}
