/*
 * Pauses the playback queue for a span of wall-clock time that starts when the task reaches the
 * head.
 */
package com.evrabex.game.battle.task;

/**
 * Packet 226: the playback pauses for the given milliseconds.
 */
public class WaitTask extends Task {

	private int ms;
	private long end;

	public WaitTask(int ms) {
		this.ms = ms;
	}

	@Override
	public void start() {
		// The deadline is set at start, not when the task is built, so time spent waiting in the
		// queue does not count.
		end = System.currentTimeMillis() + ms;
	}

	@Override
	public void doing() {
		// With ms 0 or less the wait ends on its first tick; with ms 500 it ends on the first
		// frame at least 500 ms after start.
		over = System.currentTimeMillis() >= end;
	}
}
