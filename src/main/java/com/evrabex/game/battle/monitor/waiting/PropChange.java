/*
 * Applies a server update of one fighter's current and maximum HP when the task is played. An
 * unknown role id is ignored.
 */
package com.evrabex.game.battle.monitor.waiting;

import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.task.Task;
import com.evrabex.net.Packet;

/**
 * Packet 251, a role's properties changed (int role, int HP, int max HP).
 */
public class PropChange extends Task {

	/**
	 * Read from the packet in the constructor, so they are fixed before the task is queued.
	 */
	private int rid, hp, hpMax;

	/**
	 * The three ints are read in wire order (role, HP, max HP); reordering these reads would mix
	 * up the values.
	 */
	public PropChange(Packet p) {
		rid = p.decodeInt();
		hp = p.decodeInt();
		hpMax = p.decodeInt();
	}

	@Override
	public void start() {
		BattleRole role = BattleRoles.getInstance().get(rid);
		// A role missing from BattleRoles, for example after the battle was rebuilt, is skipped
		// instead of failing.
		if (role != null) {
			role.hp = hp;
			role.hpMax = hpMax;
		}
	}
}
