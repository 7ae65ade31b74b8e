/*
 * On start, shows the same nickname text both as a centre banner and as a log line. It does not
 * play a shot itself.
 */
package com.evrabex.game.battle.monitor.waiting;

import com.evrabex.game.battle.BattleMessage;
import com.evrabex.game.battle.effect.CenterTip;
import com.evrabex.game.battle.effect.Effects;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.task.Task;
import com.evrabex.net.Packet;

/**
 * Packet 228 (int role): the role shoots again; its next shot comes as another packet 8.
 */
public class DoubleShotTask extends Task {

	private int rid;

	public DoubleShotTask(Packet p) {
		rid = p.decodeInt();
	}

	@Override
	public void start() {
		BattleRole role = BattleRoles.getInstance().get(rid);
		if (role != null) {
			// One string serves both the banner and the log, so they always match.
			String text = role.getNickName() + " 连击！";
			Effects.getInstance().add(new CenterTip(text));
			BattleMessage.getInstance().add(text);
		}
	}
}
