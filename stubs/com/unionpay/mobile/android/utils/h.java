package com.unionpay.mobile.android.utils;

import android.util.Log;

/** Stand-in for the UnionPay plugin's log (not the real SDK). */
public class h {
	public static void a(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void c(String tag, String msg) {
		Log.d(tag, msg);
	}
}
