/*
 * Singleton controller for the pre-game screens. init starts at Splash and resume returns to
 * MainMenu, and both register this object as the MessageManager callback. Input is dropped while
 * the waiting overlay shows, and it goes to an open message before the current activity. On a
 * network timeout it clears waiting and tip screens, then either flags and resumes MainMenu or
 * shows a timeout tip. Closing that tip quits the game from Splash or DownloadApk, or else unwinds
 * back to a fresh MainMenu.
 */
package com.evrabex.welcome;

import com.evrabex.adapter.Debug;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.net.ConnPool;
import com.evrabex.net.socket.SocketConn;
import com.evrabex.welcome.main.MainMenu;
import com.evrabex.window.Activity;
import com.evrabex.window.ActivityController;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.popbox.MessageBox;

import j2ab.android.appstar.J2ABMIDletActivity;
import j2ab.android.appstar.J2ABappstar;

import javax.microedition.lcdui.Graphics;

public class WelcomeController extends ActivityController implements IEventCallback {

	private static WelcomeController instance;

	private WelcomeController() {
		instance = this;
	}

	public static WelcomeController getInstance() {
		if (instance == null) {
			instance = new WelcomeController();
		}
		return instance;
	}

	@Override
	public void resume() {
		show(new MainMenu());
		MessageManager.getInstance().setCallback(this);
	}

	@Override
	public void destroy() {

	}

	@Override
	public void pointerPressed(int x, int y) {
		if (WaitingShow.isShowing == false) {
			if (MessageManager.getInstance().isShow()) {
				MessageManager.getInstance().pointerPressed(x, y);
			} else {
				super.pointerPressed(x, y);
			}
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (WaitingShow.isShowing == false) {
			if (MessageManager.getInstance().isShow()) {
				MessageManager.getInstance().pointerDragged(x, y);
			} else {
				super.pointerDragged(x, y);
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (WaitingShow.isShowing == false) {
			if (MessageManager.getInstance().isShow()) {
				MessageManager.getInstance().pointerReleased(x, y);
			} else {
				super.pointerReleased(x, y);
			}
		}
	}

	@Override
	public void keyReleased(int keyCode) {
		if (WaitingShow.isShowing == false) {
			super.keyReleased(keyCode);
		}
	}

	public void clean() {
	}

	@Override
	public void init() {
		Activity splash = new Splash();
		show(splash);
		MessageManager.getInstance().setCallback(this);
	}

	@Override
	public void doing() {
		if (J2ABMIDletActivity.channel != null) {
			J2ABMIDletActivity.channel.doing();
		}
		super.doing();
		MessageManager.getInstance().doing();
		WaitingShow.doing();
	}

	@Override
	public void checkNetTimeout() {
		// Clearing the flag first means each timeout is handled only once.
		if (ConnPool.isNetTimeout()) {
			ConnPool.setNetTimeout(false);
			WaitingShow.cancel();
			if (J2ABMIDletActivity.channel != null) {
				J2ABMIDletActivity.channel.timeOut();
			}
			if (getCurrent() instanceof WaitingActivity) {
				getCurrent().destroy();
			}
			Debug.w("1111");
			if (getCurrent() instanceof TipActivity) {
				((TipActivity) getCurrent()).destroy();
			}

			// MainMenu handles the timeout itself through netTimeOut when resumed, so no tip box
			// is created in that case.
			if (getCurrent() instanceof MainMenu) {
				netTimeOut = true;
				getCurrent().resume();
			} else {
				messageBox = new MessageBox();
				messageBox.initTip(SocketConn.getTimeDesc());
				getCurrent().show(new TipActivity(messageBox, this));
			}
		}
	}

	/**
	 * Set only when checkNetTimeout opens a timeout tip and nulled when that tip reports event 1;
	 * canShowEdit reports whether it is null.
	 */
	private MessageBox messageBox;
	public boolean netTimeOut;

	@Override
	public void eventCallback(EventResult event, Object target) {
		// Event 1 is the close of the timeout tip and expects messageBox to have been set by
		// checkNetTimeout.
		if (event.event == 1) {
			messageBox.destroy();
			messageBox = null;

			Activity current = getCurrent();
			if (current instanceof DownloadApk || current instanceof Splash) {
				DownloadApk.downloadGoon = true;
				J2ABappstar.getInstance().forceQuitGame();
			} else {
				if (!(current instanceof MainMenu)) {
					destroy();
					clearCurAct();
					WelcomeController.getInstance().show(new MainMenu());
				}
			}
		} else if (event.event == 0) {
			// From MessageManager only value 0 is handled, by resuming the current activity.
			if (target == MessageManager.getInstance()) {
				switch (event.value) {
				case 0:
					if (getCurrent() != null) {
						getCurrent().resume();
					}
					break;
				}
			}
		}
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		MessageManager.getInstance().drawMsg(g);
	}

	/**
	 * Unless the current activity is a RegisterView, walks parents from the current activity up to
	 * the first MainMenu, destroying the current one each round, then destroys the activity it
	 * stopped at.
	 */
	private void clearCurAct() {
		Activity act = getCurrent();
		if (!(act instanceof RegisterView)) {
			while (!(act instanceof MainMenu)) {
				act = getCurrent().getParent();
				getCurrent().destroy();
			}
		}
		act.destroy();
	}

	public boolean canShowEdit() {
		return messageBox == null;
	}

}
