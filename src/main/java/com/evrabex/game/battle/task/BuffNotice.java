/*
 * Adds a buff id to a fighter's buff list, or removes it, when played; draw() then shows it as a
 * mark.
 */
package com.evrabex.game.battle.task;

import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;

/**
 * Packet 250: a buff was put on (add) or taken off a role; it shows as a blue mark over it.
 */
public class BuffNotice extends Task {

	private int rid;
	private boolean add;
	private byte buff;

	public BuffNotice(int rid, boolean add, byte buff) {
		this.rid = rid;
		this.add = add;
		this.buff = buff;
	}

	@Override
	public void start() {
		BattleRole role = BattleRoles.getInstance().get(rid);
		if (role != null) {
			// Goes through BattleRole.mark, so a repeated add does not double the mark, and
			// removing an absent buff does nothing.
			BattleRole.mark(role.buffs, buff, add);
		}
	}
}
