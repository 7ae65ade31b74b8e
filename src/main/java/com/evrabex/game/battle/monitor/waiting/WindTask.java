/*
 * Passes the next round's wind value from the packet to the battle HUD, but only in rooms whose
 * handler has showWind set.
 */
package com.evrabex.game.battle.monitor.waiting;

import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.task.Task;
import com.evrabex.net.ConnPool;
import com.evrabex.net.Packet;

/**
 * Packet 32, the wind of the coming round (short, in tenths; negative blows left), shown on the
 * HUD when the map shows wind.
 */
public class WindTask extends Task {

	private short wind;

	public WindTask(Packet p) {
		// Kept as the raw short from the packet; initWind receives it without any scaling.
		wind = p.decodeShort();
	}

	@Override
	public void start() {
		// When the room does not show wind, the value is read and dropped, so the packet is still
		// consumed.
		if (ConnPool.getRoomHandler().showWind) {
			BattleController.getInstance().getUI().initWind(wind);
		}
	}
}
