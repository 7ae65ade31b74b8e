package com.unionpay.mobile.android.nocard.views;

import android.app.Activity;

/** Stand-in for the UnionPay plugin's first page (not the real SDK). */
public class j extends b {
	public j(Activity activity) {
		super(activity);
	}
}
