/*
 * Exists only to give the racing module a handler; it sends nothing.
 */
package com.evrabex.net.handler;

import com.evrabex.net.Packet;

/**
 * Racing module (ConnPool.RACING). The racing screens are not part of this program; the pet
 * arena only fetches the handler, so it has no requests and reads no replies.
 */
public class RacingHandler extends Handler {

	public RacingHandler(int module) {
		super(module);
	}

	/**
	 * Replies are dropped unread.
	 */
	@Override
	public void parse(Packet p) {
	}
}
