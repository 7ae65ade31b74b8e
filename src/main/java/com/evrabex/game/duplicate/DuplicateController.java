/*
 * Runs the duplicate screens as a singleton. It keeps the chosen duplicate, pass and difficulty,
 * opens the room list for duplicates, and tears down its whole screen stack when destroyed.
 * Destroying it drops the singleton, so the next getInstance() starts again from MainlandDatas'
 * default duplicate, which changeDup keeps up to date.
 */
package com.evrabex.game.duplicate;

import com.evrabex.data.duplicate.MainlandDatas;
import com.evrabex.data.duplicate.data.DuplicateData;
import com.evrabex.data.duplicate.data.PassData;
import com.evrabex.game.room.RoomList;
import com.evrabex.window.Activity;
import com.evrabex.window.ActivityController;

/**
 * The duplicates (GameController flag 3): the duplicate in use with its pass and difficulty, the
 * list of duplicate rooms for that pass, and the room joined from it.
 */
public class DuplicateController extends ActivityController {
	private static DuplicateController instance;

	public DuplicateData dup;
	public PassData pass;
	public byte dif;

	public static DuplicateController getInstance() {
		if (instance == null) {
			instance = new DuplicateController();
			// A new controller always starts at difficulty 1 with the pass the duplicate picks for
			// it.
			instance.changeDup(MainlandDatas.getInstance().defaultDup, null, (byte) 1);
		}
		return instance;
	}

	@Override
	public void init() {
		// Opens the room list in mode 2.
		show(new RoomList((byte) 2));
	}

	/** Puts the duplicate, pass (its own choice when null) and difficulty in use. */
	public void changeDup(DuplicateData dup, PassData pass, byte dif) {
		this.dup = dup;
		this.dif = dif;
		// Given the same difficulty, a null pass takes the duplicate's own choice; a pass that is
		// given is used even if it belongs to another difficulty.
		this.pass = pass != null ? pass : dup.getSelectedPass(dif);
		// Stored as the default, so a controller rebuilt after destroy() opens on the last
		// duplicate used.
		MainlandDatas.getInstance().defaultDup = dup;
	}

	@Override
	public void resume() {
		if (getCurrent() != null) {
			getCurrent().resume();
		}
	}

	@Override
	public void destroy() {
		// The parent is read before each screen is destroyed, so the walk up the stack still works
		// after the child is gone.
		for (Activity act = getCurrent(), parent; act != null; act = parent) {
			parent = act.getParent();
			act.destroy();
		}
		instance = null;
	}
}
