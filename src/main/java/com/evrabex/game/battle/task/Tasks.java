/*
 * Queues tasks first in, first out, and plays one at a time for the battle loop.
 */
package com.evrabex.game.battle.task;

import java.util.LinkedList;

/**
 * The battle's playback queue: the tasks made from battle packets run one after another, in the
 * order the packets arrived.
 */
public class Tasks {

	private static Tasks instance;

	private LinkedList<Task> queue = new LinkedList<Task>();
	private Task current;

	public static Tasks getInstance() {
		if (instance == null) {
			instance = new Tasks();
		}
		return instance;
	}

	public void add(Task task) {
		queue.add(task);
	}

	public void clear() {
		queue.clear();
		current = null;
	}

	/** Plays the head task; finished tasks hand over to the next one in the same frame. */
	public void doing() {
		// Finished tasks are chained within one frame, so a run of instant tasks all play in the
		// same frame; the loop stops at the first task that is still running or when the queue is
		// empty.
		while (true) {
			if (current == null) {
				current = queue.poll();
				if (current == null) {
					return;
				}
				// start() runs right before the first doing(), when the task reaches the head, not
				// when it is added.
				current.start();
			}
			Task task = current;
			task.doing();
			// A task may clear the queue (game over): then nothing more plays this frame.
			if (current != task || !task.isOver()) {
				return;
			}
			current = null;
		}
	}
}
