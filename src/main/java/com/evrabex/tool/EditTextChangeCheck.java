/*
 * One shared checker, created by getInstance on its first call, whose per-frame checkChange() does
 * nothing.
 */
package com.evrabex.tool;

/**
 * Per-frame check of native text fields for edits. The fields (EditTextShow) are read by their
 * screens when needed, so no edit has to be passed on and the check finds nothing to do.
 */
public class EditTextChangeCheck {

	private static EditTextChangeCheck instance;

	public static EditTextChangeCheck getInstance() {
		if (instance == null) {
			instance = new EditTextChangeCheck();
		}
		return instance;
	}

	public void checkChange() {
	}
}
