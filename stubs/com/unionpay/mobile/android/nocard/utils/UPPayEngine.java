package com.unionpay.mobile.android.nocard.utils;

import android.app.Activity;

/** Stand-in for the UnionPay plugin's pay engine (not the real SDK): it pays nothing. */
public class UPPayEngine {
	public UPPayEngine(Activity activity) {
	}
}
