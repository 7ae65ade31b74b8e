/*
 * Static list of loading tips that init() fills from an asset and that others read directly.
 */
package com.evrabex.data.battle;

import j2ab.android.appstar.J2ABMIDletActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Tips shown while a battle loads. init() reads them once at boot from the asset battle/tips
 * (UTF-8, one tip a line); without that file the list stays empty.
 */
public class TipData {

	public static ArrayList<String> tips = new ArrayList<String>();

	public static void init() {
		// Cleared first, so calling init again does not duplicate tips.
		tips.clear();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(
					J2ABMIDletActivity.DEFAULT_ACTIVITY.getAssets().open("battle/tips"), "UTF-8"));
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				// Empty lines are skipped; other lines are kept untrimmed.
				if (line.length() > 0) {
					tips.add(line);
				}
			}
			in.close();
		} catch (IOException e) {
			// No tips file: no tips.
		}
	}
}
