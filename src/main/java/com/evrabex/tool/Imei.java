/*
 * Logs a device identifier together with the given type at construction; an empty imei is replaced
 * by the system ANDROID_ID setting before logging.
 */
package com.evrabex.tool;

import android.provider.Settings;

import com.evrabex.adapter.Debug;

import j2ab.android.appstar.J2ABMIDletActivity;

/**
 * Device id probe run at boot (type 3) and at the main menu (type 0): takes the given id, or the
 * device's ANDROID_ID when none is given, and logs it; nothing is sent.
 */
public class Imei {

	public Imei(String imei, byte type) {
		// Only the empty string triggers the lookup; a null imei throws NullPointerException here.
		if (imei.length() == 0) {
			imei = Settings.Secure.getString(J2ABMIDletActivity.DEFAULT_ACTIVITY.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		Debug.i("imei " + type + ": " + imei);
	}
}
