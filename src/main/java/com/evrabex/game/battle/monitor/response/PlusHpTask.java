/*
 * Reads a role id, the HP gained and the new HP total. On start it sets the role's HP to that
 * total and floats the gain with a plus sign; unknown ids are skipped.
 */
package com.evrabex.game.battle.monitor.response;

import com.evrabex.game.battle.effect.Effects;
import com.evrabex.game.battle.effect.FloatText;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.task.Task;
import com.evrabex.net.Packet;

/**
 * Packet 36, a heal (int role, int HP added, int HP now): the role's HP is set and the gain floats
 * up in green.
 */
public class PlusHpTask extends Task {

	private int rid, plus, hp;

	public PlusHpTask(Packet p) {
		rid = p.decodeInt();
		plus = p.decodeInt();
		hp = p.decodeInt();
	}

	@Override
	public void start() {
		BattleRole role = BattleRoles.getInstance().get(rid);
		if (role != null) {
			// The sent total replaces HP instead of adding plus to it, so a repeated packet does
			// not stack.
			role.hp = hp;
			Effects.getInstance().add(new FloatText(role.x, role.y, "+" + plus, 0x40ff40));
		}
	}
}
