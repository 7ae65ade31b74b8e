/*
 * Goes through all fighters and marks as dead each one whose HP the server brought to 0 or below.
 * Each new death stops that fighter's walk and writes a log line.
 */
package com.evrabex.game.battle.task;

import com.evrabex.game.battle.BattleMessage;
import com.evrabex.game.battle.guide.Guide;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.HeroRole;

/**
 * Packet 247: every role whose HP the server brought to 0 dies (it lies as a grey tomb and takes
 * no more turns).
 */
public class CheckDead extends Task {

	@Override
	public void start() {
		HeroRole hero = HeroRole.getInstance();
		for (BattleRole role : BattleRoles.getInstance().getRoles()) {
			// The dead check makes each death happen once, so repeated packets neither log it
			// again nor re-stop the fighter.
			if (!role.dead && role.hp <= 0) {
				role.dead = true;
				role.stop();
				BattleMessage.getInstance().add(role.getNickName() + " 阵亡");
				// Only a death on a team other than the hero's sets the guide's first-kill flag;
				// with no hero the flag is never set.
				if (hero != null && role.team != hero.team) {
					Guide.getInstance().doneFirstMonster = true;
				}
			}
		}
	}
}
