package com.duoku.platform;

/** Stand-in for the Duoku platform SDK's listener types (not the real SDK). */
public interface DkProCallbackListener {
	/** Told the result of a sign-in; 1021 is success. */
	interface OnLoginProcessListener {
		void onLoginProcess(int code);
	}

	/** Told when the user signs out in the account centre. */
	interface OnUserLogoutLister {
		void onUserLogout();
	}

	/** Told whether a coin recharge was paid when the charge centre closes. */
	interface OnExitChargeCenterListener {
		void doOrderCheck(boolean isPaySuccess, String payCode);
	}
}
