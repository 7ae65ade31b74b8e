/*
 * Runs the game loop on its own thread. Each pass drains ConnPool, then the touch queue filled by
 * MainCanvas, then the Keys queue, into the current ActivityController, in arrival order. It then
 * advances the controller, checks its net timeouts and paints it into the shared frame. show() and
 * resume() swap the controller that every later pass uses. start() calls show(first) on the loop
 * thread before the first pass, so controller is set before frame() uses it.
 */
package com.evrabex;

import com.evrabex.common.Keys;
import com.evrabex.net.ConnPool;
import com.evrabex.window.ActivityController;

import java.util.LinkedList;

import javax.microedition.lcdui.Graphics;

/**
 * The game loop: one thread that, about 25 times a second, hands the received replies to their
 * handlers and the queued touches and keys to the current ActivityController, then runs its
 * doing() and checkNetTimeout() and paints it into MainCanvas's 800x480 frame. Clearing beRun
 * ends the loop and the MIDlet.
 */
public class MainController implements Runnable {
	/**
	 * Target frame length: 40 ms gives about 25 frames a second.
	 */
	private static final int FRAME_MS = 40;
	/**
	 * Checked once per pass; when destroyApp clears it, the loop exits after the current frame.
	 */
	public static boolean beRun;
	private static MainController instance;

	private ActivityController controller;
	private final LinkedList<int[]> pointers = new LinkedList<int[]>();

	/**
	 * Lazily creates the shared instance on the first call.
	 */
	public static MainController getInstance() {
		if (instance == null) {
			instance = new MainController();
		}
		return instance;
	}

	/**
	 * Makes the controller current and starts it.
	 */
	public void show(ActivityController c) {
		controller = c;
		// init() runs after the swap, so the next frame already sends input to c.
		c.init();
	}

	/**
	 * Makes a kept controller current again.
	 */
	public void resume(ActivityController c) {
		controller = c;
		c.resume();
	}

	/**
	 * Starts the loop thread, which shows the first controller.
	 */
	void start(final ActivityController first) {
		beRun = true;
		new Thread("MainController") {
			public void run() {
				show(first);
				// show(first) runs on the loop thread before the first frame, so controller is
				// never null when frame() uses it.
				MainController.this.run();
			}
		}.start();
	}

	/**
	 * Queues a touch from the UI thread: action 0 pressed, 1 dragged, 2 released, at 800x480
	 * coordinates.
	 */
	void addPointer(int action, int x, int y) {
		synchronized (pointers) {
			// Stored as {action, x, y}; frame() reads the same layout.
			pointers.add(new int[] { action, x, y });
		}
	}

	public void run() {
		MainCanvas canvas = MainCanvas.getInstance();
		// One Graphics wraps the frame bitmap for the whole run and is reused every frame.
		Graphics g = new Graphics(canvas.getFrame());
		while (beRun) {
			long start = System.currentTimeMillis();
			try {
				frame(canvas, g);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sleeps for the rest of the 40 ms: a 15 ms frame sleeps 25 ms, and a frame of 40 ms
			// or more still sleeps 1 ms.
			long wait = FRAME_MS - (System.currentTimeMillis() - start);
			try {
				Thread.sleep(wait > 1 ? wait : 1);
			} catch (InterruptedException e) {
				// An interrupt ends the loop just as clearing beRun does, and the MIDlet is then
				// destroyed.
				break;
			}
		}
		MainMidlet.getInstance().notifyDestroyed();
	}

	private void frame(MainCanvas canvas, Graphics g) {
		// Network replies are handed on first, so this frame's input handling and doing() see
		// their results.
		ConnPool.doing();
		while (true) {
			int[] p;
			synchronized (pointers) {
				// Takes one entry at a time under the lock, so the UI thread can keep adding while
				// the handlers run.
				p = pointers.poll();
			}
			if (p == null) {
				break;
			}
			if (p[0] == 0) {
				controller.pointerPressed(p[1], p[2]);
			} else if (p[0] == 1) {
				controller.pointerDragged(p[1], p[2]);
			} else {
				controller.pointerReleased(p[1], p[2]);
			}
		}
		// takeEvent yields each press, then its release once it is marked released, oldest first.
		for (int[] k = Keys.takeEvent(); k != null; k = Keys.takeEvent()) {
			if (k[0] == 0) {
				controller.keyPressed(k[1]);
			} else {
				controller.keyReleased(k[1]);
			}
		}
		controller.doing();
		controller.checkNetTimeout();
		synchronized (canvas.getFrame()) {
			// Cleared to opaque black every frame and the clip reset to the whole game space, so
			// the controller paints a full scene.
			canvas.getFrame().eraseColor(0xFF000000);
			g.setClip(0, 0, 800, 480);
			controller.paint(g);
		}
		// repaint is called outside the lock; paint() takes the same lock, so it never sees a
		// half-drawn frame.
		canvas.repaint();
	}
}
