/*
 * Binds each handler to one server module number, which send stamps into every outgoing type.
 */
package com.evrabex.net.handler;

import com.evrabex.net.ConnPool;
import com.evrabex.net.Packet;

/**
 * Base of the handlers, one per server module: sends the module's requests on the game
 * connection and parses the replies that ConnPool routes to it by module.
 */
public abstract class Handler {
	private final int module;

	public Handler(int module) {
		this.module = module;
	}

	/** Requests may give the sub-id alone or the full type; either leaves as module << 8 | sub. */
	public void send(Packet p) {
		// & binds tighter than |, so this is (module << 8) | (type & 0xFF): module 5 with sub 3,
		// or with the full type 0x503, both give 0x503.
		p.setType(module << 8 | p.getType() & 0xFF);
		ConnPool.getGameConn().send(p);
	}

	/** Called on the game loop thread for each reply of this module; switches on type & 0xFF. */
	public abstract void parse(Packet p);
}
