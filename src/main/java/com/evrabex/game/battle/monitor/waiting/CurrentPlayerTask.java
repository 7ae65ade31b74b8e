/*
 * On start, clears the last round's state in the battle handler and the tips, refreshes the
 * equipped skills, and moves the camera to the role whose turn it is. On the hero's turn it calls
 * startTurn and shows a centre banner; on anyone else's turn it adds a log line.
 */
package com.evrabex.game.battle.monitor.waiting;

import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.BattleMessage;
import com.evrabex.game.battle.BattleTip;
import com.evrabex.game.battle.effect.CenterTip;
import com.evrabex.game.battle.effect.Effects;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.HeroRole;
import com.evrabex.game.battle.skill.EquipedSkills;
import com.evrabex.game.battle.task.Task;
import com.evrabex.net.ConnPool;
import com.evrabex.net.Packet;
import com.evrabex.net.handler.BattleHandler;

/**
 * Packet 242, a new round (id = the role whose turn it is; short round): the camera goes to that
 * role and, if it is the hero, the HUD takes the player's moves, aim and fire. The last round's
 * tips may fade, its item bomb radius is spent, and the skill names and cure offer are taken.
 */
public class CurrentPlayerTask extends Task {

	private int rid;
	private short round;

	/**
	 * The packet is not read here; the role id and the round come from the caller.
	 */
	public CurrentPlayerTask(int rid, short round, Packet p) {
		this.rid = rid;
		this.round = round;
	}

	@Override
	public void start() {
		BattleHandler bh = ConnPool.getBattleHandler();
		bh.roundNoticeEnable = false;
		// The item bomb radius is cleared every round, so AttackTask falls back to 30 unless a new
		// radius is set.
		bh.itemBombradius = 0;
		BattleTip.getInstance().setCanDisappear();
		EquipedSkills.getInstance().update();
		BattleRole role = BattleRoles.getInstance().get(rid);
		// The resets above still happen when the role id is unknown.
		if (role == null) {
			return;
		}
		BattleController.getInstance().getMap().moveTo(role.x, role.y);
		if (role == HeroRole.getInstance()) {
			HeroRole.getInstance().startTurn();
			Effects.getInstance().add(new CenterTip("第" + round + "回合 轮到你了"));
		} else {
			BattleMessage.getInstance().add("第" + round + "回合 轮到 " + role.getNickName());
		}
	}
}
