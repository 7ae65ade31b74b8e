/*
 * Hides a fighter that is already dead, so its grey block, name and bar are no longer drawn.
 */
package com.evrabex.game.battle.task;

import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.net.Packet;

/**
 * Packet 40 (int role): a dead role leaves the field; its tomb goes.
 */
public class DeadActionTask extends Task {

	private int rid;

	public DeadActionTask(Packet p) {
		rid = p.decodeInt();
	}

	@Override
	public void start() {
		BattleRole role = BattleRoles.getInstance().get(rid);
		// A living fighter, or an unknown id, is left as it is.
		if (role != null && role.dead) {
			role.visible = false;
		}
	}
}
