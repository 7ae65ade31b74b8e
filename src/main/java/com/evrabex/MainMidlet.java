/*
 * Entry MIDlet that records itself as the shared instance and sets the game up on its first start
 * only. destroyApp just stops the loop; the loop thread itself calls notifyDestroyed when it ends.
 */
package com.evrabex;

import com.evrabex.adapter.Adapters;
import com.evrabex.welcome.WelcomeController;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The game's MIDlet: the first start shows MainCanvas and starts MainController's loop with
 * WelcomeController; later starts change nothing.
 */
public class MainMidlet extends MIDlet {
	private static MainMidlet instance;

	public MainMidlet() {
		// Kept so the loop thread can call notifyDestroyed once it ends.
		instance = this;
	}

	public static MainMidlet getInstance() {
		return instance;
	}

	@Override
	protected synchronized void startApp() {
		Display display = Display.getDisplay(this);
		// No current displayable marks the first start; a later startApp already finds MainCanvas
		// shown and skips setup.
		if (display.getCurrent() == null) {
			Adapters.SCALE_W = getToolkit().getScreenWidth();
			Adapters.SCALE_H = getToolkit().getScreenHeight();
			display.setCurrent(MainCanvas.getInstance());
			MainController.getInstance().start(WelcomeController.getInstance());
		}
	}

	/**
	 * The loop keeps running while paused, so network replies and timeouts are still handled.
	 */
	@Override
	protected void pauseApp() {
	}

	@Override
	protected void destroyApp(boolean unconditional) {
		// Only clears the flag; the loop finishes its frame and then calls notifyDestroyed.
		MainController.beRun = false;
	}
}
