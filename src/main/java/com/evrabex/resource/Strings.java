/*
 * Thin wrappers over the default activity's resources; format fills a resource text with
 * String.format. An unknown id makes the resource lookup throw.
 */
package com.evrabex.resource;

import j2ab.android.appstar.J2ABMIDletActivity;

/**
 * Texts and text arrays from the app's Android resources.
 */
public class Strings {
	public static String getString(int id) {
		return J2ABMIDletActivity.DEFAULT_ACTIVITY.getString(id);
	}

	public static String format(int id, Object... args) {
		return String.format(getString(id), args);
	}

	public static String[] getStringArray(int id) {
		return J2ABMIDletActivity.DEFAULT_ACTIVITY.getResources().getStringArray(id);
	}
}
