/*
 * Lazy singleton that parses the duplicate table asset once. Lands are built in file order, each
 * holding its duplicates, and each duplicate holding its passes. Every line attaches to the most
 * recent land or duplicate, so a dup line must follow a land line and a pass line must follow a
 * dup line. A duplicate's unlock flag is fixed at load time from HeroData's level, so the hero's
 * level must be known before the first getInstance.
 */
package com.evrabex.data.duplicate;

import com.evrabex.data.duplicate.data.DuplicateData;
import com.evrabex.data.duplicate.data.PassData;
import com.evrabex.data.role.HeroData;

import j2ab.android.appstar.J2ABMIDletActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The duplicate tables, read once from the asset data/duplicate (UTF-8, fields split by spaces):
 * "extra 0|1" (difficulties 5-6 open), "land NAME" starts a land, "dup ID NAME SINGLE(0|1)
 * LEVEL MAXDIF NEW(0|1)" adds a duplicate to it, "pass ID DIFS" adds a pass to that duplicate with
 * the difficulties (digits 1-6) it is open at. A duplicate is open from its level on.
 */
public class MainlandDatas {
	private static MainlandDatas instance;
	/**
	 * Indexed by difficulty 1 to 6; slot 0 is returned for nothing, since getDifStr gives "" for
	 * any value outside 1 to 6.
	 */
	private static final String[] DIFS = { "", "简单", "普通", "困难", "英雄", "噩梦", "炼狱" };

	public boolean difficult_extra_open;
	/** The duplicate in use. */
	public DuplicateData defaultDup;
	private final ArrayList<MainlandData> lands = new ArrayList<MainlandData>();

	public static MainlandDatas getInstance() {
		if (instance == null) {
			instance = new MainlandDatas();
			// load runs inside the first call, so a missing asset surfaces there as
			// IllegalStateException.
			instance.load();
		}
		return instance;
	}

	public MainlandData getLandData(int index) {
		return lands.get(index);
	}

	/** The name of a difficulty, 1-6. */
	public static String getDifStr(int dif) {
		return dif > 0 && dif < DIFS.length ? DIFS[dif] : "";
	}

	private void load() {
		MainlandData land = null;
		DuplicateData dup = null;
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(
					J2ABMIDletActivity.DEFAULT_ACTIVITY.getAssets().open("data/duplicate"), "UTF-8"));
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				// Lines are trimmed and split on runs of whitespace; a first word matching no
				// keyword leaves the line ignored.
				String[] f = line.trim().split("\\s+");
				if (f[0].equals("extra")) {
					difficult_extra_open = f[1].equals("1");
				} else if (f[0].equals("land")) {
					land = new MainlandData(f[1]);
					lands.add(land);
				} else if (f[0].equals("dup")) {
					dup = new DuplicateData(Integer.parseInt(f[1]), f[2], f[3].equals("1"), Short.parseShort(f[4]),
							Byte.parseByte(f[5]), f[6].equals("1"));
					// E.g. a duplicate with level 20 stays locked for a hero at level 18.
					dup.unlock = HeroData.getInstance().level >= dup.unlockLevel;
					land.dupArray.add(dup);
				} else if (f[0].equals("pass")) {
					PassData pd = new PassData(Short.parseShort(f[1]));
					for (char c : f[2].toCharArray()) {
						// Each digit opens that difficulty: "136" sets slots 1, 3 and 6 of the
						// 7-slot array.
						pd.unlock[c - '0'] = true;
					}
					dup.passArray.add(pd);
					// passSize is counted here beside passArray, since PassArray has no size of
					// its own; getSelectedPass relies on it.
					dup.passSize++;
				}
			}
			in.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		// The first duplicate of the first land becomes the default; an empty table throws here.
		defaultDup = lands.get(0).dupArray.getDupData(0);
	}
}
