/*
 * Announces a weather change by showing the server's text as a centre tip on screen and adding it
 * to the battle log.
 */
package com.evrabex.game.battle.monitor.waiting;

import com.evrabex.game.battle.BattleMessage;
import com.evrabex.game.battle.effect.CenterTip;
import com.evrabex.game.battle.effect.Effects;
import com.evrabex.game.battle.task.Task;
import com.evrabex.net.Packet;

/**
 * Packet 33, the weather turns (String: what it does now): told in the centre and the log.
 */
public class WeatherTask extends Task {

	private String weather;

	public WeatherTask(Packet p) {
		// The text is shown exactly as received; nothing here formats or checks it.
		weather = p.decodeString();
	}

	@Override
	public void start() {
		// The tip and the log entry are both added at once; the task has no doing() of its own, so
		// it finishes on its first tick.
		Effects.getInstance().add(new CenterTip(weather));
		BattleMessage.getInstance().add(weather);
	}
}
