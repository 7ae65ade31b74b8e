/*
 * Builds its layout from either wrapped text or a BoxDraw. setText() or init(BoxDraw) measures the
 * content, then layout() sizes the box around it and the buttons array and centres it on an 800 x
 * 480 screen. buttonX() and buttonAt() place the buttons as a centred row. The buttons array maps
 * each button to the event it sends, and press, drag and release track one button index. Only a
 * release on the button where the press began sends its event.
 */
package com.evrabex.window.control.popbox;

import com.evrabex.common.EventResult;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A centred message box: wrapped text ("/m" or a newline breaks a line) or a BoxDraw content,
 * an optional title icon, and one or two buttons. The confirm button sends EventResult(0); the
 * cancel button, the tip's only button and the back key send EventResult(1).
 */
public class MessageBox extends PopBox {

	private static final int TEXT_W = 360, BTN_W = 110, BTN_H = 40;
	private static final String[] LABELS = { "确定", "取消" };

	private String[] lines = new String[0];
	private Font font = Font.getDefaultFont();
	private int color = 0xFFFFFF;
	private BoxDraw boxDraw;
	private Image titleIcon;
	/** Event of each button, left to right. */
	private int[] buttons;
	private int pressIndex = -1;

	/** Text with an OK button (buttons 0) or OK and cancel buttons (buttons 1). */
	public void init(String text, byte buttons, int color) {
		this.color = color;
		setText(text, buttons == 1 ? new int[] { 0, 1 } : new int[] { 0 });
	}

	/** A notice whose only button closes it (event 1). */
	public void initTip(String text) {
		setText(text, new int[] { 1 });
	}

	/** A question with OK and cancel buttons. */
	public void initQuery(String text) {
		setText(text, new int[] { 0, 1 });
	}

	public void initQuery(String text, Font font) {
		this.font = font;
		// The font is set before wrapping because setText() measures with it.
		initQuery(text);
	}

	/** Custom content with an OK button. */
	public void init(BoxDraw boxDraw) {
		init(boxDraw, (byte) 0);
	}

	/** Custom content with an OK button (buttons 0) or OK and cancel buttons (buttons 1). */
	public void init(BoxDraw boxDraw, byte buttons) {
		this.boxDraw = boxDraw;
		layout(boxDraw.rect.w, boxDraw.rect.h, buttons == 1 ? new int[] { 0, 1 } : new int[] { 0 });
		boxDraw.rect.x = rectX + 20;
		boxDraw.rect.y = rectY + 30;
		// rect is placed before boxDraw.init(), as BoxDraw expects.
		boxDraw.init();
	}

	public void setTitleIcon(int drawable) {
		titleIcon = Image.createImage(drawable);
	}

	private void setText(String text, int[] buttons) {
		Vector<String> v = new Vector<String>();
		// split drops trailing empty strings, so text ending in a newline gets no blank last line,
		// while an empty paragraph in the middle gives an empty line.
		for (String para : text.replace("/m", "\n").split("\n")) {
			int start = 0;
			for (int i = 1; i <= para.length(); i++) {
				// A line ends before the character that would push it past TEXT_W. With 20 px
				// characters, at i = 18 the 19 characters measure 380, so characters 0 to 17 form
				// the line.
				if (i == para.length() || font.substringWidth(para, start, i + 1 - start) > TEXT_W) {
					v.add(para.substring(start, i));
					start = i;
				}
			}
			if (para.length() == 0) {
				v.add("");
			}
		}
		lines = v.toArray(new String[0]);
		layout(TEXT_W, lines.length * font.getHeight(), buttons);
	}

	private void layout(int contentW, int contentH, int[] buttons) {
		this.buttons = buttons;
		// A text box is 360 wide, which beats two 130 px button slots, so w is 400 and the box
		// starts at x 200. The height is contentH + 110, so 60 px of lines give 170, placed at y
		// 155.
		int w = Math.max(contentW, buttons.length * (BTN_W + 20)) + 40;
		int h = contentH + 50 + BTN_H + 20;
		setBoxRectangle((800 - w) / 2, (480 - h) / 2, w, h);
	}

	private int buttonX(int i) {
		// With rectX 200 and rectW 400, two buttons start at 280 and 410.
		return rectX + rectW / 2 - buttons.length * (BTN_W + 20) / 2 + 10 + i * (BTN_W + 20);
	}

	private int buttonAt(int x, int y) {
		int by = rectY + rectH - BTN_H - 15;
		for (int i = 0; i < buttons.length; i++) {
			if (x >= buttonX(i) && x < buttonX(i) + BTN_W && y >= by && y < by + BTN_H) {
				return i;
			}
		}
		return -1;
	}

	@Override
	protected void drawBackground(Graphics g) {
		super.drawBackground(g);
		if (titleIcon != null) {
			g.drawImage(titleIcon, rectX + rectW / 2, rectY + 4, Graphics.TOP | Graphics.HCENTER);
		}
		if (boxDraw != null) {
			boxDraw.draw(g);
		} else {
			g.setFont(font);
			g.setColor(color);
			for (int i = 0; i < lines.length; i++) {
				g.drawString(lines[i], rectX + 20, rectY + 30 + i * font.getHeight(), Graphics.TOP | Graphics.LEFT);
			}
		}
		int by = rectY + rectH - BTN_H - 15;
		for (int i = 0; i < buttons.length; i++) {
			g.setColor(i == pressIndex ? 0x8A5A1A : 0xC8882A);
			g.fillRoundRect(buttonX(i), by, BTN_W, BTN_H, 12, 12);
			g.setColor(0xFFFFFF);
			// A button sending event 0 shows the first label, and any other shows the label at the
			// row's button count minus one. So a lone tip button (event 1) shows the first label,
			// and the cancel button of a pair shows the second.
			g.drawString(LABELS[buttons[i] == 0 ? 0 : buttons.length - 1], buttonX(i) + BTN_W / 2,
					by + (BTN_H - g.getFont().getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
		}
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		pressIndex = buttonAt(x, y);
		return super.pointerPressed(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		// Once the finger leaves the pressed button the press is dropped, even if the finger comes
		// back.
		if (buttonAt(x, y) != pressIndex) {
			pressIndex = -1;
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		int i = pressIndex;
		pressIndex = -1;
		if (i >= 0 && buttonAt(x, y) == i) {
			sendResult(new EventResult(buttons[i]));
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		if (titleIcon != null) {
			titleIcon.recycle();
			// Nulling the icon stops a second destroy() from recycling it again.
			titleIcon = null;
		}
	}
}
