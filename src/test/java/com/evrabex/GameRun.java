/*
 * Drives the whole app inside Robolectric from the test thread. It starts a GameServer and
 * publishes its address through the game.ip property, builds J2ABMIDletActivity, then advances
 * time in small steps with idle, which every wait, tap and key goes through. Each step runs the
 * main looper's due work, handles activities started for a result, and sleeps so the game's own
 * thread also moves on. Touches are scaled from 800x480 and each one waits until the game's touch
 * queue is drained. Call start before any input, and stop at the end.
 */
package com.evrabex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.evrabex.game.GameController;
import com.evrabex.game.square.CitySquareView;
import com.evrabex.welcome.PerformanceTip;
import com.evrabex.welcome.ServerListView;
import com.evrabex.welcome.WelcomeController;
import com.evrabex.welcome.main.MainMenu;
import com.evrabex.window.Activity;

import j2ab.android.appstar.J2ABMIDletActivity;
import server.GameServer;

/**
 * Runs the program the way Android does, inside Robolectric: the game-server stand-in on loopback
 * with a replies file, J2ABMIDletActivity built and resumed, the game's own loop, an activity that
 * the game starts for a result run and its result handed back, input as Android events to the
 * game's view in 800x480 coordinates, and the screen saved as PNG. Used by the start
 * (Start) and by the tests.
 */
public class GameRun {

	public final GameServer server;
	public ActivityController<J2ABMIDletActivity> activity;

	/** The activity that the game started for a result, while it runs. */
	private ActivityController<? extends android.app.Activity> started;
	/**
	 * Kept so receiveResult gets the same intent that started the activity.
	 */
	private Intent startedIntent;

	public GameRun(String repliesFile) throws IOException {
		server = new GameServer(0, repliesFile);
		server.start();
		// Set before the activity exists, so the game connects to this server's port.
		System.setProperty("game.ip", "127.0.0.1:" + server.getPort());
	}

	/** Builds the activity as Android does and waits for the game's first screen. */
	public GameRun start() {
		// the device's media player: every recording it is given plays for a second. At the end of a
		// looping one Robolectric's restart schedules the next end and so does the end's handler after
		// it: the restart's is dropped, or the queued ends double with every loop.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(1000, 0);
			info.scheduleEventAtOffset(1000, (player, shadow) -> shadow.getHandler()
					.removeMessages(ShadowMediaPlayer.MEDIA_EVENT, info.events.get(1000)));
			return info;
		});
		// setup runs create, start and resume, as a launch would.
		activity = Robolectric.buildActivity(J2ABMIDletActivity.class).setup();
		waitFor(() -> WelcomeController.getInstance().getCurrent() != null, 30000);
		return this;
	}

	/** Goes through the splash and the quality choice to the main menu. */
	public GameRun toMainMenu() {
		waitFor(() -> WelcomeController.getInstance().getCurrent() instanceof PerformanceTip, 30000);
		tapUntil(400, 355, () -> WelcomeController.getInstance().getCurrent() instanceof MainMenu);
		idle(2500);
		return this;
	}

	/** From the main menu, "enter game" signs in through the channel and lists the servers. */
	public GameRun toServerList() {
		toMainMenu();
		tapUntil(397, 408, () -> WelcomeController.getInstance().getCurrent() instanceof ServerListView);
		idle(1500);
		return this;
	}

	/** Chooses the first server, whose one role logs into the city square. */
	public GameRun toCitySquare() {
		toServerList();
		tap(400, 130);
		tap(694, 430);
		waitFor(() -> screen() instanceof CitySquareView, 30000);
		idle(500);
		return this;
	}

	/** The top screen of the game's current sub-controller, or null outside the game. */
	public Activity screen() {
		GameController game = GameController.getInstance();
		return game == null || game.getCurrentController() == null ? null
				: game.getCurrentController().getCurrent();
	}

	/**
	 * Lets the UI thread and the game loop run for ms milliseconds. The UI thread's clock moves on
	 * with them, so that its delayed work (a voice line's end) comes due.
	 */
	public void idle(long ms) {
		long end = System.currentTimeMillis() + ms;
		// The do-while always runs at least one step, so idle(0) still advances. Each step moves
		// the looper clock and real time by 10 ms each, keeping the game thread and the UI
		// thread's delayed work in step.
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			runStarted();
			sleep(10);
		} while (System.currentTimeMillis() < end);
	}

	/**
	 * Android's part for an activity that the game starts for a result: builds it with its intent
	 * while the game's activity is paused, and when it finishes hands its result code and data back.
	 */
	private void runStarted() {
		if (activity == null) {
			return;
		}
		ShadowActivity host = shadowOf(activity.get());
		// Handles one started activity at a time. While it runs, a further request stays queued
		// until it finishes.
		if (started == null && host.peekNextStartedActivityForResult() != null) {
			startedIntent = host.getNextStartedActivityForResult().intent;
			activity.pause();
			try {
				// Needs an explicit intent, because its component's class name picks the activity
				// to build.
				started = Robolectric.buildActivity(Class.forName(startedIntent.getComponent().getClassName())
						.asSubclass(android.app.Activity.class), startedIntent).setup();
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		} else if (started != null && started.get().isFinishing()) {
			ShadowActivity done = shadowOf(started.get());
			// The result goes back before the host resumes, in Android's order.
			host.receiveResult(startedIntent, done.getResultCode(), done.getResultIntent());
			activity.resume();
			started.destroy();
			started = null;
		}
	}

	/** Taps until the condition holds (a screen that is still animating in may miss a tap). */
	public void tapUntil(int x, int y, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		do {
			tap(x, y);
			// Each tap gets up to 200 steps of 20 ms to take effect before the next tap, within 30
			// s overall.
			for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
				idle(20);
			}
		} while (!condition.getAsBoolean() && System.currentTimeMillis() < end);
		// With ms 0, a condition that is still false fails with the request log instead of
		// returning quietly.
		waitFor(condition, 0);
	}

	/** Runs until the condition holds; fails after ms milliseconds. */
	public void waitFor(BooleanSupplier condition, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out; requests: " + server.getLog());
			}
			idle(20);
		}
	}

	/** Waits until the stand-in has logged a request of the given type, e.g. 0x0201. */
	public String waitForRequest(int type, long ms) {
		// For example, 0x6F4 becomes the prefix "request 0x06F4": four upper-case hex digits.
		String prefix = String.format("request 0x%04X", type);
		waitFor(() -> requests(prefix) != null, ms);
		return requests(prefix);
	}

	private String requests(String prefix) {
		List<String> log = server.getLog();
		// Scans from the newest entry, so the latest matching request is returned.
		for (int i = log.size() - 1; i >= 0; i--) {
			if (log.get(i).startsWith(prefix)) {
				return log.get(i);
			}
		}
		return null;
	}

	public void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		idle(100);
		touch(MotionEvent.ACTION_UP, x, y);
		idle(200);
	}

	/** Runs until the game's loop has taken every queued touch (a slow machine's loop lags). */
	private void waitForTouches() {
		try {
			// Reads MainController's private pointers list by reflection and checks it under the
			// list's own monitor. Renaming that field breaks every touch helper.
			Field queue = MainController.class.getDeclaredField("pointers");
			queue.setAccessible(true);
			List<?> pointers = (List<?>) queue.get(MainController.getInstance());
			waitFor(() -> {
				synchronized (pointers) {
					return pointers.isEmpty();
				}
			}, 10000);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public void drag(int x1, int y1, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 5; i++) {
			idle(40);
			// Makes five evenly spaced moves using integer division. For example,
			// drag(400,250,400,150) passes through y 230, 210, 190, 170 and 150.
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		idle(200);
	}

	/** A touch as a device delivers it: to the canvas's layout, so native fields over it get theirs. */
	private void touch(int action, int x, int y) {
		FrameLayout view = MainCanvas.getInstance().getView();
		View game = view.getChildAt(0);
		long now = SystemClock.uptimeMillis();
		// Scales design coordinates to the game view's real size. For example, x 400 on a
		// 1600-wide view becomes 800.
		MotionEvent e = MotionEvent.obtain(now, now, action, x * game.getWidth() / 800f,
				y * game.getHeight() / 480f, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
		// Waiting here keeps the next event from queueing behind a lagging game loop.
		waitForTouches();
	}

	public void key(int code) {
		activity.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		activity.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		idle(200);
	}

	/** Types into the focused native field (EditTextShow). */
	public void text(String s) {
		// Waits up to 10 s for an EditText to hold focus, then appends to its existing text.
		waitFor(() -> MainCanvas.getInstance().getView().findFocus() instanceof android.widget.EditText, 10000);
		((android.widget.EditText) MainCanvas.getInstance().getView().findFocus()).append(s);
		idle(100);
	}

	/** Saves what the screen shows as a PNG file. */
	public void shot(File file) throws IOException {
		file.getParentFile().mkdirs();
		Bitmap frame = MainCanvas.getInstance().getFrame();
		// Holds the frame's monitor while encoding, the same lock BattleTest takes to read pixels.
		synchronized (frame) {
			try (FileOutputStream out = new FileOutputStream(file)) {
				frame.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}

	public void stop() throws IOException {
		// Clearing beRun ends the game loop, and the idle lets the loop see the flag before the
		// server goes away.
		MainController.beRun = false;
		idle(100);
		server.stop();
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Catching the exception clears the interrupt flag, so it is set again.
			Thread.currentThread().interrupt();
		}
	}
}
