/*
 * getView builds, on first use, a FrameLayout holding one focusable view. That view paints through
 * paint with a fresh Graphics on each onDraw, and forwards touches and keys to the protected hooks
 * that subclasses override. Size queries return 0 until the layout exists. repaint only posts an
 * invalidate, so drawing always happens later on the UI thread.
 */
package javax.microedition.lcdui;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import javax.microedition.midlet.MIDlet;

/**
 * MIDP Canvas on Android: a FrameLayout whose first child calls paint(Graphics) in view pixels and
 * reports touches and keys (BACK is left to the activity, which hands it to the commands); further
 * children are native views laid over the canvas.
 */
public abstract class Canvas extends Displayable {
	private FrameLayout layout;

	protected abstract void paint(Graphics g);

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	public int getWidth() {
		// 0 before getView is called, and also until Android has laid out the view.
		return layout == null ? 0 : layout.getWidth();
	}

	public int getHeight() {
		return layout == null ? 0 : layout.getHeight();
	}

	/**
	 * May be called from any thread.
	 */
	public void repaint() {
		if (layout != null) {
			// Child 0 is the painting view; postInvalidate lets any thread request a redraw.
			layout.getChildAt(0).postInvalidate();
		}
	}

	/**
	 * Built on first use, on the UI thread.
	 */
	@Override
	public FrameLayout getView() {
		if (layout == null) {
			layout = new FrameLayout(MIDlet.getActivity());
			View view = new View(MIDlet.getActivity()) {
				@Override
				protected void onDraw(android.graphics.Canvas canvas) {
					paint(new Graphics(canvas));
				}

				@Override
				public boolean onTouchEvent(MotionEvent e) {
					// Coordinates are truncated to whole view pixels, and only the first pointer's
					// position is read.
					int x = (int) e.getX(), y = (int) e.getY();
					switch (e.getActionMasked()) {
					case MotionEvent.ACTION_DOWN:
						pointerPressed(x, y);
						break;
					case MotionEvent.ACTION_MOVE:
						pointerDragged(x, y);
						break;
					case MotionEvent.ACTION_UP:
						pointerReleased(x, y);
						break;
					}
					// Consumes every touch so that Android keeps delivering MOVE and UP events
					// after DOWN.
					return true;
				}

				@Override
				public boolean onKeyDown(int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						// Returning false lets BACK reach the activity.
						return false;
					}
					// A held key reports one keyPressed, not one per repeat.
					if (event.getRepeatCount() == 0) {
						keyPressed(keyCode);
					}
					return true;
				}

				@Override
				public boolean onKeyUp(int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						return false;
					}
					keyReleased(keyCode);
					return true;
				}
			};
			view.setFocusable(true);
			view.setFocusableInTouchMode(true);
			layout.addView(view);
			// The view needs focus to receive key events.
			view.requestFocus();
		}
		return layout;
	}
}
