/*
 * Reads a landing point and sends the camera there. Then, for 20 ticks, it drops a short disc from
 * the top of the map down to that point, and finally calls land. Subclasses change the colour and
 * what happens on landing.
 */
package com.evrabex.game.battle.monitor.waiting;

import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.effect.Blast;
import com.evrabex.game.battle.effect.Effects;
import com.evrabex.game.battle.task.Task;
import com.evrabex.net.Packet;

/**
 * Packet 34 option 6, a meteorite (short x, short y where it lands): it falls from the sky there
 * and explodes; its damage comes in the packets after it.
 */
public class MeteoriteTask extends Task {

	private static final int FRAMES = 20;

	private short x, y;
	private int frame;

	public MeteoriteTask(Packet p) {
		x = p.decodeShort();
		y = p.decodeShort();
	}

	/** Colour of the falling body. */
	protected int color() {
		return 0xa04020;
	}

	/** It has landed. */
	protected void land() {
		Effects.getInstance().add(new Blast(x, y, 40, 0xff6000, 10));
	}

	@Override
	public void start() {
		BattleController.getInstance().getMap().moveTo(x, y);
	}

	@Override
	public void doing() {
		frame++;
		// x stays fixed while y grows linearly from the top. For a landing y of 400 it is 20 at
		// frame 1, 200 at frame 10 and 400 at frame 20.
		Effects.getInstance().add(new Blast(x, y * frame / FRAMES, 10, color(), 2));
		if (frame >= FRAMES) {
			land();
			over = true;
		}
	}
}
