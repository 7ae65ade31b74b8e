/*
 * Owns the root of one screen stack and forwards the loop's ticks, paint, pointer and key events
 * to the top screen, found through Activity's child links. Activity writes root directly when a
 * screen is replaced or destroyed. With an empty stack, every forward does nothing.
 */
package com.evrabex.window;

import android.view.KeyEvent;

import javax.microedition.lcdui.Graphics;

/**
 * Holds one stack of screens (a root Activity and the children shown on it) and gives the top
 * screen the loop's ticks, paint and input; the busy spinner is drawn over it.
 */
public abstract class ActivityController {

	/**
	 * Null when nothing is shown; written here and by Activity.replace and Activity.destroy.
	 */
	Activity root;

	public void init() {
	}

	public void resume() {
	}

	public void destroy() {
	}

	public void checkNetTimeout() {
	}

	/**
	 * Makes act the root screen and starts it. The old stack is dropped without destroy():
	 * callers release it first.
	 */
	public void show(Activity act) {
		act.parent = null;
		act.controller = this;
		root = act;
		act.init();
	}

	/** The top screen: the root's last shown child, or null when nothing is shown. */
	public Activity getCurrent() {
		Activity act = root;
		// Follows child links to the end; for example, a root with one shown dialog gives the
		// dialog.
		while (act != null && act.child != null) {
			act = act.child;
		}
		return act;
	}

	public void doing() {
		Activity act = getCurrent();
		if (act != null) {
			act.doing();
		}
	}

	public void paint(Graphics g) {
		Activity act = getCurrent();
		if (act != null) {
			act.paint(g);
		}
		// Drawn after the screen, and even when no screen is shown, so the spinner stays on top.
		WaitingShow.draw(g);
	}

	public void pointerPressed(int x, int y) {
		Activity act = getCurrent();
		if (act != null) {
			act.pointerPressed(x, y);
		}
	}

	public void pointerDragged(int x, int y) {
		Activity act = getCurrent();
		if (act != null) {
			act.pointerDragged(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		Activity act = getCurrent();
		if (act != null) {
			act.pointerReleased(x, y);
		}
	}

	public void keyPressed(int keyCode) {
		Activity act = getCurrent();
		if (act != null) {
			act.keyPressed(keyCode);
		}
	}

	/** The back key, on release, goes to the top screen's back(). */
	public void keyReleased(int keyCode) {
		Activity act = getCurrent();
		if (act != null && keyCode == KeyEvent.KEYCODE_BACK) {
			act.back();
		}
	}
}
