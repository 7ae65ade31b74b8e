/*
 * Mutable box with static hit tests that treat the right and bottom edges as outside.
 */
package com.evrabex.common;

/**
 * A rectangle in the 800x480 game space, with hit tests.
 */
public class Rectangle {
	public int x;
	public int y;
	public int w;
	public int h;

	public Rectangle() {
	}

	public Rectangle(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}

	public static boolean isIn(int px, int py, int x, int y, int w, int h) {
		// Half-open ranges: with x 10 and w 5, px 10 to 14 hits and px 15 misses; a zero or
		// negative width never hits.
		return px >= x && px < x + w && py >= y && py < y + h;
	}

	public static boolean isIn(int px, int py, Rectangle r) {
		return isIn(px, py, r.x, r.y, r.w, r.h);
	}

	/**
	 * True when the two rectangles overlap.
	 */
	public static boolean collision(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		// Edges that only touch do not count: x1 0, w1 10 and x2 10 give 10 < 10, which is false.
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}
}
