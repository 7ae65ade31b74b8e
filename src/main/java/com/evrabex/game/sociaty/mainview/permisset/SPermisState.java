/*
 * Keeps one table, made on the first getInstance call and shared from then on; callers read and
 * write perState directly.
 */
package com.evrabex.game.sociaty.mainview.permisset;

/**
 * The guild's rank table (SociatyHandler reply 186): perState[rank - 2][action - 1] is true when
 * that rank (deputy to member) may do that action; the leader may do all.
 */
public class SPermisState {
	public static final int ACTIONS = 16;
	private static SPermisState instance;

	public boolean[][] perState = new boolean[4][ACTIONS];

	public static SPermisState getInstance() {
		if (instance == null) {
			instance = new SPermisState();
		}
		return instance;
	}
}
