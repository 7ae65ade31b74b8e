/*
 * Base screen of a parent/child stack run by an ActivityController; only the top screen is ticked,
 * painted and given input. show() links a new screen above the current top, and destroy() unlinks
 * a screen and resumes its parent. replace() swaps a screen into another's slot. show() and
 * replace() call the new screen's init() last, after its links are set.
 */
package com.evrabex.window;

import com.evrabex.MainCanvas;

import j2ab.android.appstar.J2ABappstar;

import javax.microedition.lcdui.Graphics;

/**
 * A game screen. Screens stack: show() puts a child on top, which then gets the ticks, input and
 * paint; the child's destroy() hands control back to its parent and resumes it.
 */
public class Activity {

	/** The screen this one was shown on, or null for a controller's root. */
	public Activity parent;
	/**
	 * Only the last shown screen; show() follows these links to find the top.
	 */
	protected Activity child;
	/**
	 * Set by show, replace and ActivityController.show; destroy() uses it to clear a root.
	 */
	ActivityController controller;
	/** Free mode value a caller may set before showing the screen. */
	public byte flag;

	public void init() {
	}

	public void doing() {
	}

	public void paint(Graphics g) {
	}

	public void keyPressed(int keyCode) {
	}

	public void pointerPressed(int x, int y) {
	}

	public void pointerDragged(int x, int y) {
	}

	public void pointerReleased(int x, int y) {
	}

	/**
	 * Back key: closes a shown screen; on a root screen asks whether to quit the game.
	 */
	public void back() {
		if (parent != null) {
			destroy();
		} else {
			// Posted to the platform handler, so the quit runs after this call returns rather than
			// inside it.
			J2ABappstar.getInstance().getHandler().post(new Runnable() {
				public void run() {
					J2ABappstar.getInstance().quitGame();
				}
			});
		}
	}

	/** Called when this screen is on top again after its child closed. */
	public void resume() {
	}

	/**
	 * Closes this screen: its parent becomes the top screen again and is resumed.
	 */
	public void destroy() {
		if (parent != null) {
			// Acts only if this screen is still the parent's child, so a stale screen can't clear
			// a newer child.
			if (parent.child == this) {
				parent.child = null;
				parent.resume();
			}
		} else if (controller != null && controller.root == this) {
			controller.root = null;
		}
	}

	/**
	 * Shows act over the top screen of this stack and starts it. Native overlays of the screens
	 * below are hidden; the parent's resume() brings them back.
	 */
	public void show(Activity act) {
		// Called on any screen of the stack, the new screen still lands on the top.
		Activity top = this;
		while (top.child != null) {
			top = top.child;
		}
		act.parent = top;
		act.controller = controller;
		top.child = act;
		MainCanvas.getInstance().hideOtherView();
		act.init();
	}

	/**
	 * Puts act in this screen's place (same parent, or the controller's root) and starts it. This
	 * screen is dropped without destroy(): callers release it first.
	 */
	public void replace(Activity act) {
		act.parent = parent;
		act.controller = controller;
		if (parent != null) {
			parent.child = act;
		} else if (controller != null) {
			controller.root = act;
		}
		// The old screen is detached, so a later destroy() on it touches neither the parent nor
		// the root.
		parent = null;
		act.init();
	}

	public Activity getParent() {
		return parent;
	}

	public Activity getChild() {
		return child;
	}
}
