/*
 * Fixed build switches and a run-time channel choice. CURRENT_REGION is the constant 0, so isEn,
 * isTW and isOffcialTW all return false, while page_channel picks one of the three channel
 * constants.
 */
package com.evrabex.region;

import android.app.Activity;

/**
 * The build's region and version: region 0 is the mainland build, 1 the English (Google Play)
 * one, 2 the Taiwan one; page_channel is the login page shown by the Downjoy channel.
 */
public class Region {
	public static final byte CURRENT_REGION = 0;
	public static boolean isUC = false;

	public static final byte CHANNEL_MF = 0;
	public static final byte CHANNEL_DL_NUMBER = 1;
	public static final byte CHANNEL_DL_ACCOUNT = 2;
	/**
	 * Unlike CURRENT_REGION this can change at run time; it starts at CHANNEL_MF.
	 */
	public static byte page_channel = CHANNEL_MF;

	public static final int VERSION_MAIN = 1;
	public static final int VERSION_SUB = 0;
	public static final int VERSION_SUB_UPDATE = 0;

	public static boolean isEn() {
		return CURRENT_REGION == 1;
	}

	public static boolean isTW() {
		return CURRENT_REGION == 2;
	}

	/**
	 * The official Taiwan build, which has the Facebook login.
	 */
	public static boolean isOffcialTW() {
		// Gives the same answer as isTW, with no check of its own.
		return isTW();
	}

	/**
	 * Stand-in for the Tapjoy ad SDK, which is not part of this build: the connect does nothing.
	 */
	public static void requestTapjoyConnect(Activity activity) {
	}
}
