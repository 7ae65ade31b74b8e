/*
 * Keeps the chooser's result in a static field for other code to read. Each result overwrites the
 * last, and requestCode is not checked.
 */
package com.evrabex.game.user.item.avatar;

import android.content.Intent;
import android.net.Uri;

/**
 * Receives the picture the player picked for the avatar (the result of the Android picture
 * chooser, handed on by J2ABappstar.onActivityResult).
 */
public class ChoosePicUpload {

	/** The picked picture, or null when the choice was cancelled. */
	public static Uri picUri;

	public static void onChooseResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK with data gives a Uri. data.getData() may itself be null, which also
		// leaves picUri null.
		picUri = resultCode == android.app.Activity.RESULT_OK && data != null ? data.getData() : null;
	}
}
