/*
 * Compares the app's current versionName with the one saved in the resversion record. init() saves
 * it and returns true only when nothing is saved yet or the two differ, so boot steps gated on it
 * run once per installed version.
 */
package com.evrabex.tool;

import j2ab.android.appstar.J2ABMIDletActivity;

/**
 * Remembers the game version that the local resources were prepared for, so that the boot steps
 * copy or clean them once per installed version.
 */
public class ResController {

	private static String version() {
		try {
			return J2ABMIDletActivity.DEFAULT_ACTIVITY.getPackageManager()
					.getPackageInfo(J2ABMIDletActivity.DEFAULT_ACTIVITY.getPackageName(), 0).versionName;
		} catch (Exception e) {
			// If the package lookup fails, a fixed fallback value is used, and it is stored and
			// compared like any other version.
			return "";
		}
	}

	/**
	 * True on the first start of this version (resources must be cleaned or copied); records the
	 * version.
	 */
	public static boolean init() {
		if (isDoneCopyRes()) {
			return false;
		}
		ResSetting.save("resversion", version().getBytes());
		return true;
	}

	/** True once the resources are recorded as prepared for this version. */
	public static boolean isDoneCopyRes() {
		byte[] b = ResSetting.load("resversion");
		// new String(b) and getBytes() in init both use the platform charset, so the same version
		// compares equal.
		return b != null && new String(b).equals(version());
	}
}
