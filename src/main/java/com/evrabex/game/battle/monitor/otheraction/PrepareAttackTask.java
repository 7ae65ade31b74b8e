/*
 * Reads a whole shot from the packet in the constructor and hands the bomb points to the given
 * AttackTask. start puts the shooter at the sent place and facing, logs its angle and strength,
 * and sends the camera there. The task is over after 10 ticks.
 */
package com.evrabex.game.battle.monitor.otheraction;

import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.BattleMessage;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.task.Task;
import com.evrabex.net.Packet;

/**
 * Packet 8, a shot (id = the shooter; short x, short y, short angle, byte strength, bool facing
 * right, byte bombs, bombs x (short x, short y) where each lands, as the server worked out): the
 * shooter takes its place and aim, the camera goes to it, then its AttackTask flies the bombs.
 */
public class PrepareAttackTask extends Task {

	private BattleRole role;
	private short x, y, angle;
	private byte strength;
	private boolean right;
	private AttackTask attack;
	private int wait = 10;

	public PrepareAttackTask(Packet p, AttackTask attack, byte type) {
		this.attack = attack;
		// May be null for an unknown id; start then only moves the camera.
		role = BattleRoles.getInstance().get(p.getId());
		x = p.decodeShort();
		y = p.decodeShort();
		angle = p.decodeShort();
		strength = p.decodeByte();
		right = p.decodeBoolean();
		int n = p.decodeByte();
		int[] bx = new int[n], by = new int[n];
		// All bomb points are read here, in the constructor, so the packet is fully read before
		// this task starts.
		for (int i = 0; i < n; i++) {
			bx[i] = p.decodeShort();
			by[i] = p.decodeShort();
		}
		// The flight starts 30 pixels above the shooter's sent position.
		attack.setBombs(x, y - 30, bx, by);
	}

	@Override
	public void start() {
		if (role != null) {
			role.stop();
			role.x = x;
			role.y = y;
			// faceLeft is the opposite of the sent facing-right flag.
			role.faceLeft = !right;
			BattleMessage.getInstance().add(role.getNickName() + " 发射：角度" + angle + "° 力度" + strength);
		}
		BattleController.getInstance().getMap().moveTo(x, y);
	}

	@Override
	public void doing() {
		// Over after ten doing calls.
		over = --wait <= 0;
	}
}
