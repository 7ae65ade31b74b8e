/*
 * Keeps a process-wide pair of busy flags and a frame counter. show() and cancel() toggle the
 * flags, doing() advances the counter only while busy, and draw() paints the spinner only when
 * both flags are set.
 */
package com.evrabex.window;

import javax.microedition.lcdui.Graphics;

/**
 * Global busy state while a request is out: isShowing blocks input, isShowLoading also draws a
 * spinner over the screen.
 */
public class WaitingShow {

	public static boolean isShowing;
	public static boolean isShowLoading;
	private static int frame;

	public static void show() {
		isShowing = true;
		isShowLoading = true;
		// Starting at frame 0 puts the bright dot at index 0.
		frame = 0;
	}

	public static void cancel() {
		isShowing = false;
		isShowLoading = false;
	}

	public static void doing() {
		if (isShowing) {
			frame++;
		}
	}

	static void draw(Graphics g) {
		if (isShowing && isShowLoading) {
			drawBusy(g, frame);
		}
	}

	/**
	 * Dims the screen and draws eight dots in a ring, the bright one turning a step every two
	 * frames.
	 */
	static void drawBusy(Graphics g, int frame) {
		g.getCanvas().drawARGB(96, 0, 0, 0);
		for (int i = 0; i < 8; i++) {
			// The dots sit 45 degrees apart on a 24 px circle around (400, 240). At frame 5, (5 /
			// 2) % 8 = 2 lights the third dot.
			double a = Math.PI * i / 4;
			int x = 400 + (int) (24 * Math.cos(a));
			int y = 240 + (int) (24 * Math.sin(a));
			g.setColor(i == (frame / 2) % 8 ? 0xFFFFFF : 0x808080);
			g.fillRect(x - 4, y - 4, 8, 8);
		}
	}
}
