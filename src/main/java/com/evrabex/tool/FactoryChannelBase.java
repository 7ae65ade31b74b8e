/*
 * Static helpers for channels: a splash background loaded on first use with a matching free call,
 * a payment call that only shows a failure message on the UI thread, and showPay, which forwards
 * to the current channel's showActivity.
 */
package com.evrabex.tool;

import android.widget.Toast;

import com.evrabex.window.Activity;

import j2ab.android.appstar.J2ABMIDletActivity;
import j2ab.android.appstar.R;

import javax.microedition.lcdui.Image;

/**
 * Channel helpers shared by every channel factory: menu-bar flag, the recharge entry, the
 * operator splash background and the SDK entries that stand in for channel partners' services.
 */
public class FactoryChannelBase {

	/** Whether the game's menu bar is shown. */
	public static boolean newVisible;

	private static Image uniBg;

	/** Partner game-hall SDK start-up: a stand-in with nothing to start. */
	public static void getShufang(android.app.Activity activity) {
	}

	/** The operator's splash background, loaded on first use. */
	public static Image getUINBg() {
		if (uniBg == null) {
			// Loaded once and kept in a static field until destoryUniBg recycles it; the next call
			// then loads it again.
			uniBg = Image.createImage(R.drawable.uni_bg);
		}
		return uniBg;
	}

	public static void destoryUniBg() {
		if (uniBg != null) {
			uniBg.recycle();
			uniBg = null;
		}
	}

	/** No operator logo is loaded by this client, so there is nothing to free. */
	public static void destoryUniLogo() {
	}

	/**
	 * Alipay checkout for an order: a stand-in for the billing SDK that always answers unpaid.
	 */
	public static void alipayDL(final android.app.Activity activity, String tradeNo) {
		// A Toast has to be shown on the UI thread, so the message is posted there whichever
		// thread calls this method.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, R.string.pay_failure, Toast.LENGTH_LONG).show();
			}
		});
	}

	/** Opens the recharge centre over the given screen through the current channel. */
	public static void showPay(Activity activity) {
		// The channel is read at call time, so whichever channel is current then decides what
		// opens.
		J2ABMIDletActivity.channel.showActivity(activity);
	}
}
