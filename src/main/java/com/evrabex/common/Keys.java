/*
 * Queue of key presses shared by the UI thread and the game loop. Every static method synchronizes
 * on the class; released is volatile because MainCanvas sets it outside that lock.
 */
package com.evrabex.common;

import java.util.LinkedList;

/**
 * One key press, queued by the UI thread for the game loop, which hands on its press and then,
 * once released is set, its release.
 */
public class Keys {
	private static final LinkedList<Keys> queue = new LinkedList<Keys>();

	public final int code;
	public volatile boolean released;
	/**
	 * Set once the press has been handed out, so takeEvent never reports the same press twice.
	 */
	private boolean handed;

	private Keys(int code) {
		this.code = code;
	}

	public static synchronized void press(int code) {
		queue.add(new Keys(code));
	}

	/**
	 * The latest pressed key, or null when none is queued.
	 */
	public static synchronized Keys getLast() {
		return queue.isEmpty() ? null : queue.getLast();
	}

	/**
	 * The next key event for the game loop, {0, code} for a press or {1, code} for a release
	 * (the key is then dropped), oldest first; null when there is none.
	 */
	public static synchronized int[] takeEvent() {
		// Scans from the oldest key; an older key still held does not block a newer one's press.
		// remove() during the loop is followed at once by return, so the iterator is never used
		// again.
		for (Keys k : queue) {
			if (!k.handed) {
				k.handed = true;
				return new int[] { 0, k.code };
			}
			if (k.released) {
				queue.remove(k);
				return new int[] { 1, k.code };
			}
		}
		return null;
	}
}
