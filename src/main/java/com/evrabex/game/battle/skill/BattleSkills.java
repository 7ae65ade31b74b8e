/*
 * Keeps the shot being played back, as a singleton, for code that needs to know whether that shot
 * is over.
 */
package com.evrabex.game.battle.skill;

/**
 * The shot being played back, which the hit tips of its damage belong to.
 */
public class BattleSkills {

	private static BattleSkills instance;

	private Skill current;

	public static BattleSkills getInstance() {
		if (instance == null) {
			instance = new BattleSkills();
		}
		return instance;
	}

	public void clear() {
		current = null;
	}

	public void setCurrent(Skill skill) {
		current = skill;
	}

	/** The shot last played, or a finished one when there was none. */
	public Skill getCurrent() {
		if (current == null) {
			current = new Skill();
			current.end();
		}
		return current;
	}
}
