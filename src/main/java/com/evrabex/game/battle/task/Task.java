/*
 * Base of every playback step: start() runs once, then doing() runs each frame until over is set.
 */
package com.evrabex.game.battle.task;

/**
 * One step of the battle's playback: started once when it reaches the head of Tasks, then given
 * a tick a frame until it is over.
 */
public abstract class Task {

	protected boolean over;

	public void start() {
	}

	/**
	 * By default a task ends on its first tick, so tasks that only override start() take a single
	 * frame.
	 */
	public void doing() {
		over = true;
	}

	public boolean isOver() {
		return over;
	}
}
