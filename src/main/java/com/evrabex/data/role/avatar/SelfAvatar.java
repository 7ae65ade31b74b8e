/*
 * Keeps one lazily created SelfAvatar whose SelfData other code reads and writes through
 * getSelfData.
 */
package com.evrabex.data.role.avatar;

/**
 * The player's own avatar cache: the self data that replies fill (the partner's name).
 */
public class SelfAvatar {

	private static SelfAvatar instance;

	private SelfData selfData = new SelfData();

	public static SelfAvatar getInstance() {
		if (instance == null) {
			instance = new SelfAvatar();
		}
		return instance;
	}

	public SelfData getSelfData() {
		return selfData;
	}

	/** Drops the cache; the next getInstance starts blank. */
	public void destroy() {
		// Only the static reference is dropped; code that still holds this object or its SelfData
		// keeps using the old values.
		instance = null;
	}

	/** The player's own avatar values. */
	public static class SelfData {
		/** 道侣名字 */
		public String couples = "";
	}
}
