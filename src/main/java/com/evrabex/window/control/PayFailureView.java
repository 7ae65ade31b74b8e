/*
 * Offers a recharge after a payment fails. show() creates an instance whose constructor puts an
 * OK/cancel MessageBox on the given activity through TipActivity, and the instance lives on as
 * that box's callback. Only event 0, the confirm button, opens the pay screen through
 * FactoryChannel over the same activity, and cancel does nothing.
 */
package com.evrabex.window.control;

import com.dorvafen.channelutil.FactoryChannel;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.resource.Strings;
import com.evrabex.window.Activity;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.popbox.MessageBox;

import j2ab.android.appstar.R;

/**
 * "Not enough tickets, recharge?" prompt over a screen; confirming opens the recharge centre on it.
 */
public class PayFailureView implements IEventCallback {

	private Activity activity;

	private PayFailureView(Activity activity) {
		this.activity = activity;
		MessageBox box = new MessageBox();
		box.init(Strings.getString(R.string.window_tip1), (byte) 1, 0xF6FF);
		activity.show(new TipActivity(box, this));
	}

	public static void show(Activity activity) {
		new PayFailureView(activity);
	}

	public void eventCallback(EventResult result, Object sender) {
		if (result.event == 0) {
			FactoryChannel.showPay(activity);
		}
	}
}
