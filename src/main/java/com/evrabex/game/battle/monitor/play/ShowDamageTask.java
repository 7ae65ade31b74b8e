/*
 * Reads a role id and a damage value. On start it floats the damage over that role and leaves its
 * HP untouched; unknown ids show nothing.
 */
package com.evrabex.game.battle.monitor.play;

import com.evrabex.game.battle.effect.Effects;
import com.evrabex.game.battle.effect.FloatText;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.task.Task;
import com.evrabex.net.Packet;

/**
 * Packet 227 (int role, int damage): a damage number floats over the role; its HP comes with a
 * DamageTask or PropChange.
 */
public class ShowDamageTask extends Task {

	private int rid, damage;

	public ShowDamageTask(Packet p) {
		rid = p.decodeInt();
		damage = p.decodeInt();
	}

	@Override
	public void start() {
		BattleRole role = BattleRoles.getInstance().get(rid);
		if (role != null) {
			// Uses its own colour, distinct from DamageTask's numbers.
			Effects.getInstance().add(new FloatText(role.x, role.y, "-" + damage, 0xffa040));
		}
	}
}
