/*
 * Thin subclass of NumberInputBox that passes the start value and title straight up and returns
 * getValue under another name.
 */
package com.evrabex.game.user.pet;

import com.evrabex.window.control.popbox.NumberInputBox;

/** Count input for buying a pet bank item; the typed count is read back after confirm. */
public class PetEquipNumInputBox extends NumberInputBox {

	public PetEquipNumInputBox(int value, String title) {
		super(value, title);
	}

	public int getOldInputValue() {
		return getValue();
	}
}
