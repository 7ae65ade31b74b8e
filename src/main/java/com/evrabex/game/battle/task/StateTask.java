/*
 * Adds a state id to a fighter's state list, or removes it, when played; draw() shows it as an
 * orange mark after the buffs.
 */
package com.evrabex.game.battle.task;

import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;

/**
 * Packets 248 (add) and 246 (remove): a state of a role (frozen, hidden...) begins or ends; it
 * shows as an orange mark over it.
 */
public class StateTask extends Task {

	private int rid;
	private byte state;
	private boolean add;

	public StateTask(int rid, byte state, boolean add) {
		this.rid = rid;
		this.state = state;
		this.add = add;
	}

	@Override
	public void start() {
		BattleRole role = BattleRoles.getInstance().get(rid);
		if (role != null) {
			// Uses the same mark rule as buffs, so states are never doubled and removing an absent
			// state does nothing.
			BattleRole.mark(role.states, state, add);
		}
	}
}
