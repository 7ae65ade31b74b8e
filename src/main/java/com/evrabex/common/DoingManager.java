/*
 * Lazy singleton whose put() accepts any download object and does nothing with it.
 */
package com.evrabex.common;

/**
 * Where server images and animations (resource.download) are queued for download. The downloads
 * of this build read their files as soon as they are made, so a queued one is already done and
 * nothing is left to run.
 */
public class DoingManager {
	private static DoingManager instance;

	public static DoingManager getInstance() {
		if (instance == null) {
			instance = new DoingManager();
		}
		return instance;
	}

	/**
	 * Takes Object, so any download type can be passed; the call has no effect.
	 */
	public void put(Object download) {
	}
}
