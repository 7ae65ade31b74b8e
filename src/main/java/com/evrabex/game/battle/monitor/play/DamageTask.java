/*
 * Reads the per-role results into parallel arrays in the constructor, and start applies them all
 * at once. The task then lasts 20 ticks, so the floating numbers can show before the next task
 * runs.
 */
package com.evrabex.game.battle.monitor.play;

import com.evrabex.game.battle.BattleTip;
import com.evrabex.game.battle.effect.FloatText;
import com.evrabex.game.battle.effect.Effects;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.skill.BattleSkills;
import com.evrabex.game.battle.task.Task;
import com.evrabex.net.Packet;

/**
 * Packet 243, the damage of a shot (byte count, count x (int role, int damage, int HP left, byte
 * hit tip type: BattleTip.TYPE_*)): each role's HP is set, its damage floats up and the hit tip
 * shows; the next task waits for the numbers.
 */
public class DamageTask extends Task {

	/**
	 * Index i in each array belongs to the same hit.
	 */
	private int[] rids, damages, hps;
	private byte[] tips;
	private int wait = 20;

	public DamageTask(Packet p) {
		int n = p.decodeByte();
		rids = new int[n];
		damages = new int[n];
		hps = new int[n];
		tips = new byte[n];
		for (int i = 0; i < n; i++) {
			rids[i] = p.decodeInt();
			damages[i] = p.decodeInt();
			hps[i] = p.decodeInt();
			tips[i] = p.decodeByte();
		}
	}

	@Override
	public void start() {
		for (int i = 0; i < rids.length; i++) {
			BattleRole role = BattleRoles.getInstance().get(rids[i]);
			if (role != null) {
				// HP is set to the sent value rather than reduced by the damage, so it follows the
				// server's count.
				role.hp = hps[i];
				// The number starts at the role's position at the moment the task starts.
				Effects.getInstance().add(new FloatText(role.x, role.y, "-" + damages[i], 0xff4040));
				// The tip is built with whatever skill is current when this starts, such as the
				// one an AttackTask set.
				BattleTip.getInstance().add(role, BattleSkills.getInstance().getCurrent(), tips[i]);
			}
		}
	}

	@Override
	public void doing() {
		over = --wait <= 0;
	}
}
