package com.unionpay.mobile.android.global;

import android.app.Activity;

/** Stand-in for the UnionPay plugin's global setup (not the real SDK): nothing to set up. */
public class a {
	public static void a(Activity activity) {
	}
}
