/*
 * Reuses the meteorite's fall with a different colour, and on landing adds a log line instead of
 * the explosion.
 */
package com.evrabex.game.battle.monitor.waiting;

import com.evrabex.game.battle.BattleMessage;
import com.evrabex.net.Packet;

/**
 * Packet 34 option 7, manna (short x, short y): a gift falls from the sky to that spot.
 */
public class MannaTask extends MeteoriteTask {

	public MannaTask(Packet p) {
		super(p);
	}

	@Override
	protected int color() {
		return 0xffe040;
	}

	@Override
	protected void land() {
		// Replacing land means no blast is added when it lands.
		BattleMessage.getInstance().add("天降补给");
	}
}
