/*
 * Loads every help text into a static table the first time it is needed; getHelp calls init
 * itself, so callers need not. After loading, lookups only read the table.
 */
package com.evrabex.game.user.smithy.data;

import j2ab.android.appstar.J2ABMIDletActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * The smithy's help texts by help type, read once from the asset data/smithy_help: one
 * "type text" line each ("/m" breaks a line in the text).
 */
public class HelpData {

	private static Hashtable<Byte, String> texts;

	public static void init() {
		// Once loaded, the table is kept for the life of the process and the asset is never read
		// again.
		if (texts != null) {
			return;
		}
		texts = new Hashtable<Byte, String>();
		try {
			BufferedReader r = new BufferedReader(new InputStreamReader(
					J2ABMIDletActivity.DEFAULT_ACTIVITY.getAssets().open("data/smithy_help"), "UTF-8"));
			for (String line = r.readLine(); line != null; line = r.readLine()) {
				int sp = line.indexOf(' ');
				// Lines starting with # are skipped. Lines with no space, or with a space in first
				// place, are also skipped because they have no type.
				if (sp > 0 && !line.startsWith("#")) {
					// Byte.valueOf throws NumberFormatException when the text before the space is
					// not a whole number in −128..127. That exception is not caught here. A
					// repeated type keeps its last line.
					texts.put(Byte.valueOf(line.substring(0, sp)), line.substring(sp + 1));
				}
			}
			r.close();
		} catch (IOException e) {
			// A missing or unreadable asset becomes an unchecked exception. texts is already
			// non-null by then, so later calls find an empty table and return "".
			throw new RuntimeException("data/smithy_help", e);
		}
	}

	/** The help text of type, or "" when there is none. */
	public static String getHelp(byte type) {
		init();
		String s = texts.get(type);
		return s == null ? "" : s;
	}
}
