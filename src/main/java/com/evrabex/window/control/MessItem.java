/*
 * Never expires on its own, because doing() always reports it alive, so only a tap closes it.
 */
package com.evrabex.window.control;

/**
 * A notice that waits for the player: MessageManager shows it centred, takes the input while it
 * is shown, and closes it on a tap.
 */
public class MessItem extends MessageItem {

	public MessItem(String text) {
		super(text);
	}

	@Override
	public boolean doing() {
		return true;
	}
}
