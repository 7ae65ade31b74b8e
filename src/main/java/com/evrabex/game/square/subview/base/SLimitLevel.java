/*
 * Looks each function up in a small fixed table and compares the hero's current level in HeroData
 * against it. The lazily made singleton holds no state of its own.
 */
package com.evrabex.game.square.subview.base;

import com.evrabex.data.role.HeroData;

/**
 * The hero level at which each game function opens: 13 is item evolution, 22 the institute's
 * evolution tab; a function not in the table is open from the start.
 */
public class SLimitLevel {

	private static SLimitLevel instance;

	/** Rows of {function, open level}. */
	private static final short[][] LEVELS = { { 13, 10 }, { 22, 10 } };

	public static SLimitLevel getInstance() {
		if (instance == null) {
			instance = new SLimitLevel();
		}
		return instance;
	}

	/**
	 * Scans LEVELS in order and returns the second cell of the first row whose first cell equals
	 * function, so 13 gives 10. An unlisted function gives 0, which checkOpen passes for any hero
	 * level of at least 0.
	 */
	public int getLimitLevel(byte function) {
		for (short[] row : LEVELS) {
			if (row[0] == function) {
				return row[1];
			}
		}
		return 0;
	}

	public boolean checkOpen(byte function) {
		return HeroData.getInstance().level >= getLimitLevel(function);
	}
}
