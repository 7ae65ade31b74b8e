/*
 * Keeps the typed text in a volatile field that the UI thread writes from afterTextChanged and the
 * game thread reads. Every change to the view is sent as a Runnable posted to the activity's
 * handler. The view is made in the first posted Runnable, so edit stays null until the UI thread
 * runs it; later posts queue behind it and find it made. Position and size are given in 800x480
 * units and scaled to the screen.
 */
package com.evrabex.game.square.edit;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.evrabex.MainCanvas;
import com.evrabex.adapter.Adapters;
import com.evrabex.common.Rectangle;

import j2ab.android.appstar.J2ABMIDletActivity;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A native EditText laid over MainCanvas at an 800x480 rectangle scaled to the screen. The game
 * thread reads the typed text with getInputStr(); the view is changed on the UI thread. While
 * hidden (see MainCanvas.hideOtherView) the text is drawn into the frame, and a tap on the
 * rectangle shows the field again.
 */
public class EditTextShow implements TextWatcher {
	private final Rectangle rect;
	private final Font font;
	private EditText edit;
	/**
	 * Volatile so a write on the UI thread is seen by the game thread without locking.
	 */
	private volatile String inputStr;
	/**
	 * A copy of the colour for draw, which paints on the frame rather than through the view;
	 * opaque black by default.
	 */
	private int textColor = 0xFF000000;
	/**
	 * True only when the last press began inside the rectangle.
	 */
	private boolean pressed;

	public EditTextShow(String text, Rectangle rect, int maxLength) {
		this(text, rect, maxLength, true, Font.getDefaultFont());
	}

	public EditTextShow(final String text, final Rectangle rect, final int maxLength, final boolean multiLine,
			final Font font) {
		this.rect = rect;
		this.font = font;
		// Set now so getInputStr and draw have the starting text before the view exists.
		inputStr = text;
		post(new Runnable() {
			public void run() {
				edit = new EditText(J2ABMIDletActivity.DEFAULT_ACTIVITY);
				edit.setText(text);
				edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
				edit.setSingleLine(!multiLine);
				edit.setPadding(0, 0, 0, 0);
				// The font's pixel size is scaled by the screen height over 480 to match the
				// frame's scale.
				edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, font.getPaint().getTextSize() * Adapters.SCALE_H / 480);
				edit.addTextChangedListener(EditTextShow.this);
				// Multiplying before dividing keeps integer precision: with SCALE_W 1600, rect.x
				// 100 gives a left margin of 200 pixels.
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(rect.w * Adapters.SCALE_W / 800,
						rect.h * Adapters.SCALE_H / 480, Gravity.LEFT | Gravity.TOP);
				lp.leftMargin = rect.x * Adapters.SCALE_W / 800;
				lp.topMargin = rect.y * Adapters.SCALE_H / 480;
				MainCanvas.getInstance().getView().addView(edit, lp);
			}
		});
	}

	private static void post(Runnable r) {
		J2ABMIDletActivity.DEFAULT_ACTIVITY.getHandler().post(r);
	}

	public void setBackGroundColor(final int color) {
		post(new Runnable() {
			public void run() {
				edit.setBackgroundColor(color);
			}
		});
	}

	/**
	 * An android InputType, e.g. 2 for numbers.
	 */
	public void setInputType(final int type) {
		post(new Runnable() {
			public void run() {
				edit.setInputType(type);
			}
		});
	}

	public void setTextColor(final int color) {
		textColor = color;
		post(new Runnable() {
			public void run() {
				edit.setTextColor(color);
			}
		});
	}

	public void setSingleLine() {
		post(new Runnable() {
			public void run() {
				edit.setSingleLine();
			}
		});
	}

	public void setHintStr(final String hint, final int color) {
		post(new Runnable() {
			public void run() {
				edit.setHint(hint);
				edit.setHintTextColor(color);
			}
		});
	}

	/**
	 * An android Gravity, e.g. 48 for top.
	 */
	public void setGravity(final int gravity) {
		post(new Runnable() {
			public void run() {
				edit.setGravity(gravity);
			}
		});
	}

	public String getInputStr() {
		return inputStr;
	}

	public void resume() {
		post(new Runnable() {
			public void run() {
				edit.setVisibility(View.VISIBLE);
			}
		});
	}

	public boolean isVisible() {
		// Checked for null since the game thread may call it before the posted Runnable has made
		// the view.
		return edit != null && edit.getVisibility() == View.VISIBLE;
	}

	public boolean isFocus() {
		return edit != null && edit.isFocused();
	}

	public void setFocus(final boolean focus) {
		post(new Runnable() {
			public void run() {
				if (focus) {
					edit.requestFocus();
				} else {
					edit.clearFocus();
				}
			}
		});
	}

	public void destroy() {
		post(new Runnable() {
			public void run() {
				((ViewGroup) edit.getParent()).removeView(edit);
			}
		});
	}

	/**
	 * Draws the text into the frame while the native field is hidden.
	 */
	public void draw(Graphics g) {
		if (!isVisible()) {
			g.setFont(font);
			g.setColor(textColor);
			// Drawn from the left edge of the rectangle, centred on its height.
			g.drawString(inputStr, rect.x, rect.y + rect.h / 2, Graphics.LEFT | Graphics.VCENTER);
		}
	}

	public void pointerPressed(int x, int y) {
		pressed = Rectangle.isIn(x, y, rect);
	}

	/**
	 * A drag doesn't change the field.
	 */
	public void pointerDragged(int x, int y) {
	}

	/**
	 * A tap on the rectangle shows the hidden field again and focuses it.
	 */
	public void pointerReleased(int x, int y) {
		// Both press and release must be inside the rectangle; a drag out of it cancels the tap.
		if (pressed && Rectangle.isIn(x, y, rect) && !isVisible()) {
			resume();
			setFocus(true);
		}
		pressed = false;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int before, int count, int after) {
	}

	public void afterTextChanged(Editable s) {
		inputStr = s.toString();
	}
}
