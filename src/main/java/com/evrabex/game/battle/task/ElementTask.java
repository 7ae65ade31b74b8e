/*
 * Sets a map element's status and position from the packet's values when the task is played.
 */
package com.evrabex.game.battle.task;

import com.evrabex.game.battle.element.ElementRole;
import com.evrabex.game.battle.element.Elements;

/**
 * Packet 249: a map element changes (status 0: it is gone) and stands at (x, y).
 */
public class ElementTask extends Task {

	private int id;
	private byte status;
	private short x, y;

	public ElementTask(int id, byte status, short x, short y) {
		this.id = id;
		this.status = status;
		this.x = x;
		this.y = y;
	}

	@Override
	public void start() {
		ElementRole element = Elements.getInstance().get(id);
		// An element id that Elements does not know is ignored.
		if (element != null) {
			element.status = status;
			element.x = x;
			element.y = y;
		}
	}
}
