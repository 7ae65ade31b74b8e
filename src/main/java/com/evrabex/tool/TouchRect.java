/*
 * Keeps a scaled hit rectangle and two flags: pressed follows the current press, while selected
 * stays on after any press inside until setSelected clears it.
 */
package com.evrabex.tool;

/**
 * A touch area that becomes selected when a press starts inside it; the hit area is the rectangle
 * scaled about its centre.
 */
public class TouchRect {

	private int x, y, w, h;
	private boolean pressed;
	private boolean selected;

	public TouchRect(int x, int y, int w, int h, float scale) {
		// The hit size is truncated and then centred on the given rectangle: w 100 with scale 0.8
		// gives width 80, starting 10 to the right of x.
		this.w = (int) (w * scale);
		this.h = (int) (h * scale);
		this.x = x + (w - this.w) / 2;
		this.y = y + (h - this.h) / 2;
	}

	private boolean contains(int px, int py) {
		// The left and top edges count as inside, the right and bottom edges as outside.
		return px >= x && px < x + w && py >= y && py < y + h;
	}

	/** True (and selected) when the press is inside. */
	public boolean pointerPressed(int px, int py) {
		// A press outside clears pressed but leaves selected as it was.
		pressed = contains(px, py);
		if (pressed) {
			selected = true;
		}
		return pressed;
	}

	/** True while a press that started inside is dragged inside. */
	public boolean pointerDragged(int px, int py) {
		return pressed && contains(px, py);
	}

	/** True when this release ends a press that started inside. */
	public boolean pointerReleased(int px, int py) {
		// The release position is not checked: a release after a press inside returns true once,
		// then false until the next press.
		boolean was = pressed;
		pressed = false;
		return was;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
