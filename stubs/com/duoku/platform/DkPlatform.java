package com.duoku.platform;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.duoku.platform.entry.DkBaseUserInfo;

/**
 * Stand-in for the Duoku platform SDK (not the real SDK). Sign-in always succeeds (1021) as the
 * user set by the system properties duoku.uid, duoku.session and duoku.name; the account centre
 * signs that user out; coin recharges are never paid.
 */
public class DkPlatform {
	public static final int LOGIN_SUCCESS = 1021;
	private static final DkPlatform instance = new DkPlatform();
	private DkBaseUserInfo user;
	private DkProCallbackListener.OnUserLogoutLister logoutListener;

	public static DkPlatform getInstance() {
		return instance;
	}

	public void init(Activity activity, DkPlatformSettings settings) {
	}

	public void dkSetScreenOrientation(int orientation) {
	}

	public void dkLogin(Activity activity, DkProCallbackListener.OnLoginProcessListener listener) {
		user = new DkBaseUserInfo(System.getProperty("duoku.uid", "10001"),
				System.getProperty("duoku.session", "session-10001"), System.getProperty("duoku.name", "duoku10001"));
		listener.onLoginProcess(LOGIN_SUCCESS);
	}

	public DkBaseUserInfo dkGetMyBaseInfo(Activity activity) {
		return user;
	}

	/** The account centre's one action for the game: after the caller has set its listener, sign out. */
	public void dkAccountManager(Activity activity) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				user = null;
				if (logoutListener != null) {
					logoutListener.onUserLogout();
				}
			}
		});
	}

	public void dkSetOnUserLogoutListener(DkProCallbackListener.OnUserLogoutLister listener) {
		logoutListener = listener;
	}

	public void dkUniPayForCoin(Activity activity, int rate, String coinName, String orderId, int amount, String extra,
			DkProCallbackListener.OnExitChargeCenterListener listener) {
		listener.doOrderCheck(false, orderId);
	}
}
