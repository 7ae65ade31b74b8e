/*
 * One shared queue whose put() loads the avatar at once, on the calling thread, with nothing held
 * or queued.
 */
package com.evrabex.resource.avatar;

/**
 * The avatar download queue: put() fetches a role's avatar for the list that shows it.
 */
public class AvatarArray {
	private static AvatarArray instance;

	public static AvatarArray getInstance() {
		if (instance == null) {
			instance = new AvatarArray();
		}
		return instance;
	}

	public void put(AvatarDownloadBin bin) {
		bin.load();
	}
}
