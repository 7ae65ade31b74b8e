/*
 * Reads a point, sends the camera there on start, and shows a growing dark disc that lasts as long
 * as the task's 20-tick wait.
 */
package com.evrabex.game.battle.monitor.waiting;

import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.effect.Blast;
import com.evrabex.game.battle.effect.Effects;
import com.evrabex.game.battle.task.Task;
import com.evrabex.net.Packet;

/**
 * Packet 35, a black hole opens (short x, short y); packet 50 (type 2) is the one that swallows
 * the roles near it. Both show a dark disc at the spot, which the camera watches.
 */
public class BlackHoleTask extends Task {

	private short x, y;
	private byte type;
	private int wait = 20;

	public BlackHoleTask(Packet p) {
		// The one-argument form uses type 1.
		this(p, (byte) 1);
	}

	public BlackHoleTask(Packet p, byte type) {
		this.type = type;
		x = p.decodeShort();
		y = p.decodeShort();
	}

	@Override
	public void start() {
		BattleController.getInstance().getMap().moveTo(x, y);
		// Type 2 draws a bigger disc (70 against 50) in its own colour. The disc's frame count
		// equals wait, so the disc and the task end together.
		Effects.getInstance().add(new Blast(x, y, type == 2 ? 70 : 50, type == 2 ? 0x200040 : 0x000000, wait));
	}

	@Override
	public void doing() {
		over = --wait <= 0;
	}
}
