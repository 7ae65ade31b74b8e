/*
 * addStratPoint and addEndPoint set the path, and startFly puts curP back at the start. Each call
 * to doing then moves curP one of eight equal steps, so a caller ticks it until isDoingOver
 * reports true.
 */
package com.evrabex.window.element;

import com.evrabex.common.Point;

/**
 * Moves a point in a straight line from a start to an end point over a fixed number of frames;
 * curP is where the flying thing is drawn.
 */
public class FlyDoing {

	private static final int STEPS = 8;

	public Point curP = new Point(0, 0);
	private Point start = new Point(0, 0);
	private Point end = new Point(0, 0);
	private int step;
	private boolean starting;
	private boolean over;

	public void addStratPoint(Point p) {
		start = p;
	}

	public void addEndPoint(Point p) {
		end = p;
	}

	public void startFly() {
		step = 0;
		curP = new Point(start.x, start.y);
		// starting stays true after the flight ends; only over tells that it has finished.
		starting = true;
		over = false;
	}

	public boolean isStarting() {
		return starting;
	}

	public boolean isDoingOver() {
		return over;
	}

	public void doing() {
		step++;
		// Integer division truncates. From 0 to 100, step 3 gives 37 rather than 37.5, and step 8
		// lands exactly on the end.
		curP.x = start.x + (end.x - start.x) * step / STEPS;
		curP.y = start.y + (end.y - start.y) * step / STEPS;
		if (step >= STEPS) {
			over = true;
		}
	}
}
