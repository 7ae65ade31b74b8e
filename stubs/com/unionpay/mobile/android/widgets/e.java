package com.unionpay.mobile.android.widgets;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;

/** Stand-in for the UnionPay plugin's loading/message dialog (not the real SDK). */
public class e {
	private final Activity activity;
	private ProgressDialog dialog;

	public e(Activity activity, byte style) {
		this.activity = activity;
	}

	/** Shows the dialog with a loading text. */
	public void a(final String text) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dialog = ProgressDialog.show(activity, null, text);
			}
		});
	}

	/** The dialog's OK runs ok; no second button. */
	public void a(final View.OnClickListener ok, View.OnClickListener other) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (dialog == null) {
					dialog = new ProgressDialog(activity);
				}
				dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						ok.onClick(null);
					}
				});
			}
		});
	}

	/** Shows a message in the dialog. */
	public void b(final String text) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (dialog == null) {
					dialog = new ProgressDialog(activity);
				}
				dialog.setMessage(text);
				dialog.show();
			}
		});
	}

	/** Closes the dialog. */
	public void c() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
	}
}
