/*
 * Holds the player's guild permission state in one shared instance that other code fills in.
 * reSetAction clears the allowed actions, updatePermiss marks one action allowed by index, and
 * init clears the rank table shared through SPermisState. The contribution fields are plain values
 * kept for readers elsewhere.
 */
package com.evrabex.game.sociaty.baseinfo;

import com.evrabex.game.sociaty.mainview.permisset.SPermisState;

/**
 * The player's own guild rank (1 = leader), the actions that rank allows, and the guild's
 * contribution settings as SociatyHandler reads them.
 */
public class SelfPermission {
	private static SelfPermission instance;

	public byte permission;
	public boolean[] action = new boolean[SPermisState.ACTIONS];
	public boolean[] readBaseContri = new boolean[4];
	public int baseContriBattle, baseContriStor, baseContriTree;
	public int[] baseContriShop = new int[8];

	public static SelfPermission getInstance() {
		if (instance == null) {
			instance = new SelfPermission();
		}
		return instance;
	}

	/** Clears the actions allowed to the player's own rank. */
	public void reSetAction() {
		for (int i = 0; i < action.length; i++) {
			action[i] = false;
		}
	}

	/** Clears the whole rank table before a new one is read. */
	public void init() {
		boolean[][] perState = SPermisState.getInstance().perState;
		for (int i = 0; i < perState.length; i++) {
			for (int j = 0; j < perState[i].length; j++) {
				perState[i][j] = false;
			}
		}
	}

	public void updatePermiss(byte index) {
		// The index must be below SPermisState.ACTIONS, or the array access throws.
		action[index] = true;
	}
}
