/*
 * Adds a pressed index and a per-item focus flag to AbsoluteLayout. pointerPressed picks a focused
 * item, pointerDragged drops it when the finger leaves, and pointerReleased reports the outcome
 * through fire to eventCallback. Calls are expected in press, drag, release order; a release with
 * no press before it still fires -1.
 */
package com.evrabex.window.layout;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;

import java.util.ArrayList;

/**
 * A layout whose items are buttons: a press inside an item marks it pressed, and the release
 * fires EventResult(0, index) when it ends on that item, or EventResult(0, -1) otherwise.
 */
public class ButtonLayout extends AbsoluteLayout {

	protected IEventCallback eventCallback;
	protected int pressIndex = -1;
	/**
	 * Parallel to items and visibles. The addItem override keeps it aligned, since both other
	 * addItem forms end up in that override.
	 */
	protected ArrayList<Boolean> focuses = new ArrayList<Boolean>();

	public ButtonLayout(ILayoutBackground background, IAbsoluteLayoutItem layoutItem) {
		super(background, layoutItem);
	}

	public void setIEventCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}

	@Override
	public void addItem(Rectangle rect) {
		super.addItem(rect);
		focuses.add(Boolean.TRUE);
	}

	/** Adds an item that is shown and pressable only when visible is true. */
	public void addItem(int x, int y, int w, int h, boolean visible) {
		addItem(x, y, w, h);
		// The new item is the last one, so its index is size - 1.
		setItemVisible(items.size() - 1, visible);
	}

	/** An item without focus is drawn but cannot be pressed. */
	public void setItemFocus(int index, boolean focus) {
		focuses.set(index, focus);
	}

	public void setPressIndex(int index) {
		pressIndex = index;
	}

	@Override
	public void removeALl() {
		super.removeALl();
		focuses.clear();
		pressIndex = -1;
	}

	@Override
	protected boolean isPressed(int index) {
		return index == pressIndex;
	}

	public boolean pointerPressed(int x, int y) {
		int i = getItemAt(x, y);
		// A hidden item is never hit, and an unfocused item leaves pressIndex at -1.
		pressIndex = i >= 0 && focuses.get(i) ? i : -1;
		return pressIndex >= 0;
	}

	public void pointerDragged(int x, int y) {
		// Once the finger leaves the item, coming back to it does not press it again.
		if (pressIndex >= 0 && getItemAt(x, y) != pressIndex) {
			pressIndex = -1;
		}
	}

	public void pointerReleased(int x, int y) {
		// Press item 2 and release on item 2 and this fires 2; release on item 3 or outside every
		// item and it fires -1.
		int value = pressIndex >= 0 && getItemAt(x, y) == pressIndex ? pressIndex : -1;
		pressIndex = -1;
		fire(value);
	}

	/**
	 * Does nothing when no callback is set.
	 */
	protected void fire(int value) {
		if (eventCallback != null) {
			eventCallback.eventCallback(new EventResult(0, value), this);
		}
	}
}
