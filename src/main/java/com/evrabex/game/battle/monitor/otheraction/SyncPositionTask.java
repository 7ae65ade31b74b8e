/*
 * Reads another role's walk path in the constructor and, on start, makes the role walk it. The
 * task stays not over while the role is walking, which holds back whatever task comes next.
 */
package com.evrabex.game.battle.monitor.otheraction;

import com.evrabex.data.battle.PositionData;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.HeroRole;
import com.evrabex.game.battle.task.Task;
import com.evrabex.net.Packet;

import java.util.ArrayList;

/**
 * Packet 2, another role's walk (id = role, as reqMove sent it: byte role map id, byte count,
 * count x (short x, short y)): the role walks the steps; the next task waits for it.
 */
public class SyncPositionTask extends Task {

	private BattleRole role;
	private ArrayList<PositionData> positions = new ArrayList<PositionData>();

	public SyncPositionTask(Packet p) {
		role = BattleRoles.getInstance().get(p.getId());
		// Skips the role map id byte; the role comes from the packet id instead.
		p.decodeByte();
		int n = p.decodeByte();
		for (int i = 0; i < n; i++) {
			positions.add(new PositionData(p));
		}
	}

	@Override
	public void start() {
		// The hero walked these steps itself already.
		if (role != null && role != HeroRole.getInstance()) {
			role.walk(positions);
		}
	}

	@Override
	public void doing() {
		// Over at once for an unknown role. For the hero, which is not sent walking here, it is
		// over as soon as the hero is not walking.
		over = role == null || !role.isWalking();
	}
}
