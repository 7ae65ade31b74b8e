/*
 * Starts each callback on its own new thread named voice. The thread is neither kept nor joined.
 */
package com.evrabex.game.voice;

/**
 * Runs voice work (uploads) off the UI thread.
 */
public class dispath {

	/** Runs cb on a new worker thread. */
	public static void async(CallBack cb) {
		new Thread(cb, "voice").start();
	}
}
