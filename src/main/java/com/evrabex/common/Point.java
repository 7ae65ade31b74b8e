/*
 * Mutable pair of ints; the no-argument constructor leaves both at 0.
 */
package com.evrabex.common;

/**
 * A point in the 800x480 game space.
 */
public class Point {
	public int x;
	public int y;

	public Point() {
	}

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
