/*
 * Lazily made singleton that sends one SMS with no sent or delivery intents. If the send call
 * returns without throwing, it queues the tip as a message item.
 */
package com.evrabex.game.user;

import android.telephony.SmsManager;

import com.evrabex.window.MessageManager;
import com.evrabex.window.control.MessageItem;

/**
 * Sends a text message through the device's SmsManager and shows the given notice once it has
 * been handed to the device.
 */
public class SendSms {

	private static SendSms instance;

	public static SendSms getInstance() {
		if (instance == null) {
			instance = new SendSms();
		}
		return instance;
	}

	public void sendSms(String num, String text, String tip) {
		try {
			SmsManager.getDefault().sendTextMessage(num, null, text, null, null);
			MessageManager.getInstance().addMessageItem(new MessageItem(tip));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
