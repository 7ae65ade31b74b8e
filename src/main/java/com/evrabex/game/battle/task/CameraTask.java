/*
 * Moves the map camera toward a fighter and holds the playback queue until the map reports that
 * the camera has arrived.
 */
package com.evrabex.game.battle.task;

import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.map.BattleMap;
import com.evrabex.game.battle.role.BattleRole;

/**
 * Packet 254: the camera glides to a role; the next task waits until it is there.
 */
public class CameraTask extends Task {

	private BattleRole role;

	public CameraTask(BattleRole role) {
		this.role = role;
	}

	@Override
	public void start() {
		// With a null role the camera is not moved, and the task ends as soon as the map reports
		// arrival.
		if (role != null) {
			BattleController.getInstance().getMap().moveTo(role.x, role.y);
		}
	}

	@Override
	public void doing() {
		BattleMap map = BattleController.getInstance().getMap();
		// Checked every frame; the following tasks wait until this turns true.
		over = map.isArrived();
	}
}
