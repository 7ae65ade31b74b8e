/*
 * When the task starts, stops the role with the given id and adds a log line with its nickname. An
 * unknown id does nothing.
 */
package com.evrabex.game.battle.monitor.otheraction;

import com.evrabex.game.battle.BattleMessage;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.task.Task;

/**
 * Packet 24 for another role: its turn timed out, so it stops where it is.
 */
public class CancelOther extends Task {

	private int rid;

	public CancelOther(int rid) {
		this.rid = rid;
	}

	@Override
	public void start() {
		BattleRole role = BattleRoles.getInstance().get(rid);
		if (role != null) {
			role.stop();
			BattleMessage.getInstance().add(role.getNickName() + " 操作超时");
		}
	}
}
