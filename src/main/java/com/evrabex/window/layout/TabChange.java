/*
 * Reuses ButtonLayout's hit testing but highlights selectedID instead of the held button. It
 * forwards ticks, drawing and every pointer event to the content control, which is drawn first so
 * the tabs sit on top of it. selectedID is updated before fire, so the callback already sees the
 * new getSelectedID.
 */
package com.evrabex.window.layout;

import com.evrabex.window.control.Control;

import javax.microedition.lcdui.Graphics;

/**
 * A row of tabs: the selected tab is drawn selected, a tap on a tab selects it and fires its
 * index (taps elsewhere fire nothing, as pages read the value as a tab); the page's content
 * control is ticked, drawn and fed input here.
 */
public class TabChange extends ButtonLayout {

	private int selectedID;
	private Control content;

	public TabChange(ILayoutBackground background, IAbsoluteLayoutItem layoutItem) {
		super(background, layoutItem);
	}

	public void setSelectedID(int id) {
		selectedID = id;
	}

	public int getSelectedID() {
		return selectedID;
	}

	public void setTabContent(Control content) {
		this.content = content;
	}

	@Override
	protected boolean isPressed(int index) {
		// Only the selected tab is highlighted, not the tab being held down.
		return index == selectedID;
	}

	public void doing() {
		if (content != null) {
			content.doing();
		}
	}

	@Override
	public void draw(Graphics g) {
		if (content != null) {
			// The content is drawn first so the tabs are painted over it.
			content.draw(g);
		}
		super.draw(g);
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		boolean pressed = super.pointerPressed(x, y);
		if (content != null) {
			// The content gets every press, including one that lands on a tab.
			content.pointerPressed(x, y);
		}
		return pressed;
	}

	@Override
	public void pointerDragged(int x, int y) {
		super.pointerDragged(x, y);
		if (content != null) {
			content.pointerDragged(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		// Same tap test as ButtonLayout, except that a missed tap fires nothing instead of -1.
		int value = pressIndex >= 0 && getItemAt(x, y) == pressIndex ? pressIndex : -1;
		pressIndex = -1;
		if (content != null) {
			content.pointerReleased(x, y);
		}
		if (value >= 0) {
			selectedID = value;
			fire(value);
		}
	}
}
