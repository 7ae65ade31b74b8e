package com.unionpay.mobile.android.plugin;

import android.app.Activity;
import android.os.Bundle;

import com.unionpay.mobile.android.nocard.utils.UPPayEngine;
import com.unionpay.mobile.android.nocard.views.b;

/**
 * Stand-in for the UnionPay plugin's pay activity (not the real SDK). Payment never succeeds:
 * it finishes at once with pay_result "fail".
 */
public abstract class BaseActivity extends Activity {
	public abstract b a(int view);

	public abstract UPPayEngine c();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, getIntent().putExtra("pay_result", "fail"));
		finish();
	}
}
