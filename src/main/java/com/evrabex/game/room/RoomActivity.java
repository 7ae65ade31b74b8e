/*
 * Base screen for the room pages. It holds a button layout that draws each button from labels and
 * sends taps to onButton, forwards all pointer input to that layout, and can leave for the city
 * square. Subclasses fill labels and add buttons with matching indexes.
 */
package com.evrabex.game.room;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.game.GameController;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.RoomHandler;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import javax.microedition.lcdui.Graphics;

/**
 * Base of the room screens (the room list and the rooms): a row of labelled buttons whose taps go
 * to onButton(index), and the way back to the city square.
 */
public class RoomActivity extends Activity implements IAbsoluteLayoutItem, IEventCallback {
	/**
	 * The shared room handler, taken once when the screen is built.
	 */
	protected final RoomHandler rh = ConnPool.getRoomHandler();
	/**
	 * This screen draws the layout's items and also receives its events, set up in the
	 * constructor.
	 */
	protected final ButtonLayout buttons = new ButtonLayout(null, this);
	/**
	 * Must have an entry for every button index added, since drawLayoutItem reads labels[index]
	 * directly.
	 */
	protected String[] labels;

	public RoomActivity() {
		buttons.setIEventCallback(this);
	}

	/** Adds a button; its label is labels[index]. */
	protected void addButton(int x, int y, int w, int h) {
		buttons.addItem(x, y, w, h);
	}

	protected void onButton(int index) {
	}

	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean pressed) {
		// A pressed button is drawn brown and an idle one blue.
		HighGraphics.fillRect(g, x, y, w, h, pressed ? 0x806020 : 0x305080);
		g.setFont(SimpleUtil.SMALL_FONT);
		// The label is centred across the button and centred vertically: with h=40 and a font
		// height of 16 its top sits 12 pixels down.
		HighGraphics.drawString(g, labels[index], x + w / 2, y + (h - SimpleUtil.SMALL_FONT_HEIGHT) / 2,
				Graphics.TOP | Graphics.HCENTER, 0xFFFFFF);
	}

	public void eventCallback(EventResult result, Object sender) {
		// Only events from this screen's own layout with a non-negative value reach onButton.
		if (sender == buttons && result.value >= 0) {
			onButton(result.value);
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		buttons.pointerPressed(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		buttons.pointerDragged(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		buttons.pointerReleased(x, y);
	}

	/** Leaves the rooms or duplicates for the city square. */
	protected void gotoCitySquare() {
		// The current controller is destroyed before flag 0 starts the city square, so its screens
		// are torn down first.
		GameController.getInstance().getCurrentController().destroy();
		GameController.getInstance().initFlag((byte) 0);
	}
}
