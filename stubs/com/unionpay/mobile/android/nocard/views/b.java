package com.unionpay.mobile.android.nocard.views;

import android.app.Activity;

/** Stand-in for the UnionPay plugin's page base (not the real SDK). */
public class b {
	protected final Activity activity;

	public b(Activity activity) {
		this.activity = activity;
	}
}
