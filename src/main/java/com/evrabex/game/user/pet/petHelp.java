/*
 * Shows the given help lines as a MessageBox tip by joining them with newline characters and
 * passing the text to initTip.
 */
package com.evrabex.game.user.pet;

import android.text.TextUtils;

import com.evrabex.window.control.popbox.MessageBox;

/** Help text popup: the given lines, one per line, with a button that closes it. */
public class petHelp extends MessageBox {

	public petHelp(String[] lines) {
		initTip(TextUtils.join("\n", lines));
	}
}
