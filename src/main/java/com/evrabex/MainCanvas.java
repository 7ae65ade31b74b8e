/*
 * Singleton LCDUI canvas between the Android view and the game loop. MainController paints each
 * frame into the shared bitmap while holding its lock, then calls repaint. paint() copies that
 * bitmap, stretched to the view, under the same lock. Touch callbacks arrive on the UI thread;
 * they are rescaled to game space and queued on MainController. Key callbacks go to the Keys
 * queue, which the loop drains once a frame.
 */
package com.evrabex;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.evrabex.common.Keys;

import j2ab.android.appstar.J2ABMIDletActivity;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * The game's screen: shows the latest 800x480 frame scaled to the view, turns touches into
 * 800x480 points and keys into Keys for MainController, hands BACK (its SCREEN command) to the
 * game as key 4, and holds native overlays such as EditTextShow above the frame.
 */
public class MainCanvas extends Canvas implements CommandListener {
	private static MainCanvas instance;
	/**
	 * Fixed game-space buffer: every coordinate the game uses is relative to these 800x480 pixels,
	 * and both the loop and paint() synchronize on this object.
	 */
	private final Bitmap frame = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
	/**
	 * FILTER_BITMAP_FLAG smooths the bitmap when it is stretched to a view size other than
	 * 800x480.
	 */
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	private MainCanvas() {
		// The command's action reaches commandAction only because setCommandListener(this)
		// follows.
		addCommand(new Command("Back", Command.SCREEN, 1));
		setCommandListener(this);
	}

	public static synchronized MainCanvas getInstance() {
		if (instance == null) {
			instance = new MainCanvas();
		}
		return instance;
	}

	/**
	 * The 800x480 frame the loop paints into; lock on it while reading it.
	 */
	public Bitmap getFrame() {
		return frame;
	}

	@Override
	protected void paint(Graphics g) {
		synchronized (frame) {
			// A null source rect takes the whole bitmap, and the destination covers the whole
			// view, so the aspect ratio is not kept.
			g.getCanvas().drawBitmap(frame, null, new Rect(0, 0, getWidth(), getHeight()), paint);
		}
	}

	@Override
	protected void pointerPressed(int x, int y) {
		// Scales view pixels into game space with integer division; e.g. x 540 on a 1080-wide view
		// gives 540*800/1080 = 400.
		MainController.getInstance().addPointer(0, x * 800 / getWidth(), y * 480 / getHeight());
	}

	@Override
	protected void pointerDragged(int x, int y) {
		MainController.getInstance().addPointer(1, x * 800 / getWidth(), y * 480 / getHeight());
	}

	@Override
	protected void pointerReleased(int x, int y) {
		MainController.getInstance().addPointer(2, x * 800 / getWidth(), y * 480 / getHeight());
	}

	@Override
	protected void keyPressed(int keyCode) {
		Keys.press(keyCode);
	}

	@Override
	protected void keyReleased(int keyCode) {
		// The release is matched to the newest queued key, not by keyCode; when the queue is empty
		// the release is dropped.
		Keys last = Keys.getLast();
		if (last != null) {
			last.released = true;
		}
	}

	/**
	 * BACK: a full press and release of key 4 for the game.
	 */
	public void commandAction(Command c, Displayable d) {
		Keys.press(KeyEvent.KEYCODE_BACK);
		// press() has just queued a key, so getLast() returns a Keys here; marking it released at
		// once lets takeEvent hand on its press and then its release.
		Keys.getLast().released = true;
	}

	/**
	 * Lays the view out again, e.g. after another activity was shown; on the UI thread.
	 */
	public void requestLayout() {
		getView().requestLayout();
	}

	/**
	 * Hides the native views laid over the frame; from any thread.
	 */
	public void hideOtherView() {
		J2ABMIDletActivity.DEFAULT_ACTIVITY.getHandler().post(new Runnable() {
			public void run() {
				FrameLayout layout = getView();
				// Child 0 stays visible; every later child of the layout is hidden.
				for (int i = 1; i < layout.getChildCount(); i++) {
					layout.getChildAt(i).setVisibility(View.GONE);
				}
			}
		});
	}
}
