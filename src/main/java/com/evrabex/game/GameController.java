/*
 * Drives the game after role login by holding one sub-controller and forwarding the loop, painting
 * and input to it. initFlag builds or fetches the sub-controller for a flag, showBattle swaps a
 * battle in, and resumeFlag brings the kept one back afterwards; citySquare survives battles.
 * Around the sub-controller it also runs the invite button, the message manager and the waiting
 * overlay. A network timeout becomes a tip, and closing that tip ends the game and returns to the
 * welcome screen.
 */
package com.evrabex.game;

import com.evrabex.data.role.HeroData;
import com.evrabex.data.role.LevelUpTip;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.duplicate.DuplicateController;
import com.evrabex.game.room.RoomController;
import com.evrabex.game.room.WaitBattleView;
import com.evrabex.game.square.CitySquare;
import com.evrabex.game.user.invite.InviteBtn;
import com.evrabex.net.ConnPool;
import com.evrabex.net.socket.SocketConn;
import com.evrabex.welcome.WelcomeController;
import com.evrabex.MainController;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.window.ActivityController;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.popbox.MessageBox;

import javax.microedition.lcdui.Graphics;

/**
 * The in-game controller shown after role login. It holds one sub-controller at a time (flag 0:
 * the city square, 1: the city square with the new-player battle loading over it, 2: the rooms,
 * 3: the duplicates, or a battle started from one of them) and passes the loop and input to it.
 */
public class GameController extends ActivityController implements IEventCallback {

	/**
	 * Set by the constructor, not by getInstance, so getInstance returns null before a controller
	 * is built and after destroy.
	 */
	private static GameController instance;

	private byte flag;
	private ActivityController currentController;
	private CitySquare citySquare;
	private MessageBox messageBox;

	public GameController(byte flag) {
		instance = this;
		this.flag = flag;
	}

	public static GameController getInstance() {
		return instance;
	}

	@Override
	public void init() {
		MessageManager.getInstance().setCallback(this);
		HeroData.getInstance().setUpgrade(new LevelUpTip());
		initFlag(flag);
	}

	/**
	 * Starts the sub-controller of the flag: 0 the city square, 1 the city square with the
	 * new-player battle (whose match reply has come) loading over it, 2 the rooms, 3 the
	 * duplicates.
	 */
	public void initFlag(byte flag) {
		this.flag = flag;
		// Flags 0 and 1, and any flag not listed, take the default branch and build a new city
		// square.
		switch (flag) {
		case 2:
			currentController = RoomController.getInstance();
			break;
		case 3:
			currentController = DuplicateController.getInstance();
			break;
		default:
			citySquare = new CitySquare();
			currentController = citySquare;
			break;
		}
		currentController.init();
		// citySquare cannot be null here for flag 1, because the default branch has just built it.
		if (flag == 1) {
			citySquare.getCitySquareView().show(new WaitBattleView(0, true));
		}
	}

	/**
	 * Makes a loaded battle the current sub-controller; resumeFlag or initFlag leaves it.
	 */
	public void showBattle(BattleController battle) {
		// flag is left unchanged, so the caller must pass resumeFlag the flag to return to.
		currentController = battle;
		battle.init();
	}

	/**
	 * Returns to the kept sub-controller of the flag after a battle: 0 the city square, 2 the
	 * rooms, 3 the duplicates.
	 */
	public void resumeFlag(byte flag) {
		this.flag = flag;
		if (flag == 2) {
			currentController = RoomController.getInstance();
		} else if (flag == 3) {
			currentController = DuplicateController.getInstance();
		} else {
			// Any flag other than 2 or 3 goes back to the kept city square, which exists only if
			// an earlier initFlag took the default branch.
			currentController = citySquare;
		}
		currentController.resume();
	}

	public ActivityController getCurrentController() {
		return currentController;
	}

	public CitySquare getCitySquare() {
		return citySquare;
	}

	@Override
	public void resume() {
		MessageManager.getInstance().setCallback(this);
		currentController.resume();
	}

	@Override
	public void destroy() {
		// Only the current sub-controller is destroyed; a kept city square, or a room or duplicate
		// controller that is not current, is left as it is.
		if (currentController != null) {
			currentController.destroy();
		}
		instance = null;
	}

	@Override
	public void doing() {
		// The sub-controller runs first, then the overlays that sit on top of every
		// sub-controller.
		currentController.doing();
		InviteBtn.getInstance().doing();
		MessageManager.getInstance().doing();
		WaitingShow.doing();
	}

	@Override
	public void paint(Graphics g) {
		currentController.paint(g);
		InviteBtn.getInstance().draw(g);
		MessageManager.getInstance().drawMsg(g);
	}

	@Override
	public void checkNetTimeout() {
		// The messageBox check stops a second timeout from stacking another tip, and clearing the
		// flag makes each timeout handled once.
		if (ConnPool.isNetTimeout() && messageBox == null) {
			ConnPool.setNetTimeout(false);
			WaitingShow.cancel();
			messageBox = new MessageBox();
			messageBox.initTip(SocketConn.getTimeDesc());
			currentController.getCurrent().show(new TipActivity(messageBox, this));
		}
	}

	/**
	 * The timeout tip closed (event 1): the game ends and the welcome screen comes back.
	 */
	public void eventCallback(EventResult event, Object target) {
		// The teardown closes the connection, destroys this controller and its sub-controller,
		// then hands the main loop to the welcome screen.
		if (event.event == 1 && messageBox != null) {
			messageBox.destroy();
			messageBox = null;
			ConnPool.close();
			destroy();
			MainController.getInstance().resume(WelcomeController.getInstance());
		} else if (event.event == 0 && target == MessageManager.getInstance()
				&& currentController.getCurrent() != null) {
			// Event 0 from the message manager resumes the activity shown over the sub-controller,
			// if one is shown.
			currentController.getCurrent().resume();
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// While the waiting overlay shows, every touch is dropped; otherwise an open message takes
		// the touch before the sub-controller.
		if (!WaitingShow.isShowing) {
			if (MessageManager.getInstance().isShow()) {
				MessageManager.getInstance().pointerPressed(x, y);
			} else {
				currentController.pointerPressed(x, y);
			}
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (!WaitingShow.isShowing) {
			if (MessageManager.getInstance().isShow()) {
				MessageManager.getInstance().pointerDragged(x, y);
			} else {
				currentController.pointerDragged(x, y);
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (!WaitingShow.isShowing) {
			if (MessageManager.getInstance().isShow()) {
				MessageManager.getInstance().pointerReleased(x, y);
			} else if (!InviteBtn.getInstance().pointerReleased(x, y)) {
				// The invite button sees the release first, and the sub-controller gets it only
				// when the button returns false.
				currentController.pointerReleased(x, y);
			}
		}
	}

	@Override
	public void keyReleased(int keyCode) {
		if (!WaitingShow.isShowing) {
			// Keys skip the message manager and go straight to the sub-controller.
			currentController.keyReleased(keyCode);
		}
	}
}
