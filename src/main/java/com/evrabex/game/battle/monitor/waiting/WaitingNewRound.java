/*
 * Drives the battle's playback queue each frame, but only for the battle this object was made for.
 */
package com.evrabex.game.battle.monitor.waiting;

import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.task.Tasks;

/**
 * The battle's running state once loaded: plays the queued tasks (the server's pushes) in order,
 * round after round.
 */
public class WaitingNewRound {

	private BattleController battle;

	public WaitingNewRound(BattleController battle) {
		this.battle = battle;
	}

	public void doing() {
		// A WaitingNewRound left over from an earlier battle finds another controller here and
		// plays nothing, so it never runs the new battle's tasks.
		if (BattleController.getInstance() == battle) {
			Tasks.getInstance().doing();
		}
	}
}
