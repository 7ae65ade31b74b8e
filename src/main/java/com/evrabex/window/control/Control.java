/*
 * Base widget whose hooks all do nothing until a subclass overrides them. pointerPressed() returns
 * whether the press was taken, and the base takes none.
 */
package com.evrabex.window.control;

import com.evrabex.common.IEventCallback;

import javax.microedition.lcdui.Graphics;

/**
 * Base of every widget drawn inside a screen: ticked, drawn and fed touches by its owner; results go to eventCallback.
 */
public class Control {

	public IEventCallback eventCallback;

	public void doing() {
	}

	public void draw(Graphics g) {
	}

	public boolean pointerPressed(int x, int y) {
		return false;
	}

	public void pointerDragged(int x, int y) {
	}

	public void pointerReleased(int x, int y) {
	}

	public void destroy() {
	}
}
