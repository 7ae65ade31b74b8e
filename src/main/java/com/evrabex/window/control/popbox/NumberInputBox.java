/*
 * A count picker shown over the screen. The constructor places the box, and drawBackground paints
 * the title, the current value and five rounded buttons laid out by BUTTONS. The pointer handlers
 * turn a press and a release on the same button into a step, a jump to the maximum, a confirm or a
 * cancel. pressIndex carries the pressed button from the press to the release, and it also darkens
 * the held button while drawing.
 */
package com.evrabex.window.control.popbox;

import com.evrabex.common.EventResult;

import javax.microedition.lcdui.Graphics;

/**
 * Asks for a count between 1 and the maximum (99 unless set) with -, + and max buttons. Confirm sends
 * EventResult(0, value); cancel and the back key send EventResult(1).
 */
public class NumberInputBox extends PopBox {

	/**
	 * Indexed like BUTTONS and like the cases in pointerReleased: 0 minus, 1 plus, 2 max, 3
	 * confirm, 4 cancel.
	 */
	private static final String[] LABELS = { "-", "+", "最大", "确定", "取消" };
	/** Buttons relative to the box corner: x, y, w, h. */
	private static final int[][] BUTTONS = { { 40, 80, 50, 40 }, { 230, 80, 50, 40 }, { 290, 80, 50, 40 },
			{ 50, 150, 110, 40 }, { 200, 150, 110, 40 } };

	private String title;
	private int value;
	private int maxValue = 99;
	/**
	 * The button held down since pointerPressed, or -1; drawBackground paints it darker while it
	 * is held.
	 */
	private int pressIndex = -1;

	public NumberInputBox(int value, String title) {
		this.value = value;
		this.title = title;
		// BUTTONS are offsets from this corner, so the plus button, for example, spans x 450 to
		// 500 on screen (220 + 230, plus its width of 50).
		setBoxRectangle(220, 130, 360, 210);
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
		// Only lowers the value, never raises it: value 50 with a new maximum of 30 becomes 30,
		// while value 10 stays 10.
		value = Math.min(value, maxValue);
	}

	public int getValue() {
		return value;
	}

	private int buttonAt(int x, int y) {
		for (int i = 0; i < BUTTONS.length; i++) {
			int[] b = BUTTONS[i];
			// Half-open hit test, so the right and bottom edge pixels belong to no button.
			if (x >= rectX + b[0] && x < rectX + b[0] + b[2] && y >= rectY + b[1] && y < rectY + b[1] + b[3]) {
				return i;
			}
		}
		return -1;
	}

	@Override
	protected void drawBackground(Graphics g) {
		super.drawBackground(g);
		g.setColor(0xFFFFFF);
		g.drawString(title, rectX + rectW / 2, rectY + 25, Graphics.TOP | Graphics.HCENTER);
		g.setColor(0x000000);
		// Black field that holds the number, placed between the minus button (ends at 90) and the
		// plus button (starts at 230).
		g.fillRect(rectX + 100, rectY + 80, 120, 40);
		g.setColor(0xFFFF00);
		g.drawString(String.valueOf(value), rectX + 160, rectY + 90, Graphics.TOP | Graphics.HCENTER);
		for (int i = 0; i < BUTTONS.length; i++) {
			int[] b = BUTTONS[i];
			g.setColor(i == pressIndex ? 0x8A5A1A : 0xC8882A);
			g.fillRoundRect(rectX + b[0], rectY + b[1], b[2], b[3], 12, 12);
			g.setColor(0xFFFFFF);
			g.drawString(LABELS[i], rectX + b[0] + b[2] / 2, rectY + b[1] + 10, Graphics.TOP | Graphics.HCENTER);
		}
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		// Records the button under the press, or -1, before the base class decides whether the box
		// claims the press.
		pressIndex = buttonAt(x, y);
		return super.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		int i = pressIndex;
		pressIndex = -1;
		// A release acts only on the button where the press began, so sliding off it cancels the
		// tap. pressIndex is cleared first, so a release with no press before it does nothing.
		if (i < 0 || buttonAt(x, y) != i) {
			return;
		}
		switch (i) {
		case 0:
			// Never goes below 1; a value of 1 stays 1.
			value = Math.max(1, value - 1);
			break;
		case 1:
			value = Math.min(maxValue, value + 1);
			break;
		case 2:
			value = maxValue;
			break;
		case 3:
			// sendResult hides the box, so further taps on confirm send nothing more.
			sendResult(new EventResult(0, value));
			break;
		case 4:
			closeBox();
			break;
		}
	}
}
