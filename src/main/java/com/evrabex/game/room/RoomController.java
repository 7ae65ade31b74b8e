/*
 * Keeps one shared rooms controller whose screens stack as children. init opens the arena room
 * list, and a joined room is shown over it. getRoomCurrent walks from the top screen down to the
 * nearest room screen. createRoom may be called from elsewhere: it first switches the game to the
 * rooms, then asks the server for a room. destroy tears down the whole stack and forgets the
 * shared instance, so the next getInstance builds a fresh controller.
 */
package com.evrabex.game.room;

import com.evrabex.game.GameController;
import com.evrabex.net.ConnPool;
import com.evrabex.window.Activity;
import com.evrabex.window.ActivityController;
import com.evrabex.window.WaitingShow;

/**
 * The rooms (GameController flag 2): the arena room list, and the room joined from it on top.
 */
public class RoomController extends ActivityController {
	private static RoomController instance;

	public static RoomController getInstance() {
		if (instance == null) {
			instance = new RoomController();
		}
		return instance;
	}

	@Override
	public void init() {
		show(new RoomList((byte) 0));
	}

	/** Creates an arena room, entering the rooms first when they aren't the current controller. */
	public void createRoom() {
		if (GameController.getInstance().getCurrentController() != this) {
			GameController.getInstance().getCurrentController().destroy();
			GameController.getInstance().initFlag((byte) 2);
		}
		WaitingShow.show();
		ConnPool.getRoomHandler().reqCreateRoom((byte) 0);
	}

	/** The top room screen (a room over the list, else the list); null when none is shown. */
	public RoomActivity getRoomCurrent() {
		Activity act = getCurrent();
		while (act != null && !(act instanceof RoomActivity)) {
			act = act.getParent();
		}
		return (RoomActivity) act;
	}

	@Override
	public void resume() {
		if (getCurrent() != null) {
			getCurrent().resume();
		}
	}

	@Override
	public void destroy() {
		// The parent is read before destroy runs, so the walk still has its next screen.
		for (Activity act = getCurrent(), parent; act != null; act = parent) {
			parent = act.getParent();
			act.destroy();
		}
		instance = null;
	}
}
