/*
 * Marks one played-back shot as finished; end() sets the flag, and nothing shown here clears it
 * again.
 */
package com.evrabex.game.battle.skill;

/**
 * One shot being played back; over once its bombs have landed. Hit tips fade after that.
 */
public class Skill {

	private boolean over;

	public void end() {
		over = true;
	}

	public boolean isOver() {
		return over;
	}
}
