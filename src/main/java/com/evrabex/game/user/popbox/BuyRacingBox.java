/*
 * A NumberInputBox that, when confirmed, sends the pet handler's buy-battle-times request with the
 * entered count and then lets the base class finish the result.
 */
package com.evrabex.game.user.popbox;

import com.evrabex.common.EventResult;
import com.evrabex.net.ConnPool;
import com.evrabex.window.Activity;
import com.evrabex.window.control.popbox.NumberInputBox;

/**
 * Buys challenge times: asks for a count up to the set maximum and, on confirm, sends the buy
 * request of the entry it was opened from (state 1: the pet arena).
 */
public class BuyRacingBox extends NumberInputBox {

	private byte stateEntry;

	public BuyRacingBox(Activity activity) {
		super(1, "购买挑战次数");
	}

	public void setStateEntry(byte stateEntry) {
		this.stateEntry = stateEntry;
	}

	@Override
	protected void sendResult(EventResult result) {
		// The request is sent only for event 0 on a visible box whose stateEntry is 1. stateEntry
		// starts at 0, so setStateEntry(1) must be called before the player confirms.
		if (visible && result.event == 0 && stateEntry == 1) {
			ConnPool.getPetHandler().reqBuyBattleTimes(result.value);
		}
		super.sendResult(result);
	}
}
