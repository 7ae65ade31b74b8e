package com.downjoy;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Downjoy SDK (not the real SDK). Its login dialog signs in at once as the user
 * set by the system properties downjoy.mid, downjoy.name and downjoy.token.
 */
public class Downjoy {
	private static Downjoy instance;

	public static Downjoy getInstance(Activity activity, String merchantId, String appId, String serverSeqNum, String appKey) {
		if (instance == null) {
			instance = new Downjoy();
		}
		return instance;
	}

	public void showDownjoyIconAfterLogined(boolean show) {
	}

	public void openLoginDialog(Activity activity, CallbackListener listener) {
		Bundle values = new Bundle();
		values.putString("dj_mid", System.getProperty("downjoy.mid", "20001"));
		values.putString("dj_username", System.getProperty("downjoy.name", "downjoy20001"));
		values.putString("dj_nickname", System.getProperty("downjoy.name", "downjoy20001"));
		values.putString("dj_token", System.getProperty("downjoy.token", "token-20001"));
		listener.onLoginSuccess(values);
	}
}
