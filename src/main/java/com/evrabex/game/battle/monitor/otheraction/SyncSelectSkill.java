/*
 * When the task starts, logs the skill name picked by a role, with the role's nickname. The hero's
 * own pick and unknown ids log nothing.
 */
package com.evrabex.game.battle.monitor.otheraction;

import com.evrabex.game.battle.BattleMessage;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.HeroRole;
import com.evrabex.game.battle.task.Task;

/**
 * Packet 245: a role selected a skill for its shot; the log tells of it.
 */
public class SyncSelectSkill extends Task {

	private int rid;
	private String name;

	public SyncSelectSkill(int rid, int skill, String name) {
		this.rid = rid;
		this.name = name;
	}

	@Override
	public void start() {
		BattleRole role = BattleRoles.getInstance().get(rid);
		if (role != null && role != HeroRole.getInstance()) {
			BattleMessage.getInstance().add(role.getNickName() + " 选择了技能：" + name);
		}
	}
}
