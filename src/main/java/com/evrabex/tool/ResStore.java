/*
 * Returns the voice folder under the app's private files directory, creating it and any missing
 * parents on each call.
 */
package com.evrabex.tool;

import java.io.File;

import j2ab.android.appstar.J2ABMIDletActivity;

/**
 * Folders of the game's local files in the app's private storage.
 */
public class ResStore {

	/** The folder holding recorded and downloaded voice messages, created when missing. */
	public static File getVoiceDir() {
		File dir = new File(J2ABMIDletActivity.DEFAULT_ACTIVITY.getFilesDir(), "voice");
		dir.mkdirs();
		return dir;
	}
}
