/*
 * Both constructors only open a stream and hand it to BaseAnimiInfo, which does the parsing. A
 * missing asset turns into a RuntimeException, so the constructor fails at once.
 */
package com.evrabex.resource.animi;

import j2ab.android.appstar.J2ABMIDletActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * An animation shipped with the game: the asset file path + ".ani" (path as "/battle/yy"), or a
 * raw resource.
 * <p>
 * The format is plain text, one entry a line, numbers separated by spaces; lines that start with
 * anything but m, f or a (e.g. "#") are comments:
 * <pre>
 * m x y w h              a module: a rectangle of the animation's image (in order: module 0, 1, ...)
 * f m dx dy [m dx dy...] a frame: modules drawn with their top-left at (draw x + dx, draw y + dy)
 * a f [f ...]            an action: its frames in play order (action 0, 1, ...)
 * </pre>
 */
public class AnimiInfo extends BaseAnimiInfo {
	public AnimiInfo(String path) {
		// Drops the leading '/', since asset paths are relative: "/battle/battle_wait" opens
		// "battle/battle_wait.ani".
		super(asset(path.substring(1) + ".ani"));
	}

	public AnimiInfo(int rawId) {
		super(J2ABMIDletActivity.DEFAULT_ACTIVITY.getResources().openRawResource(rawId));
	}

	private static InputStream asset(String file) {
		try {
			return J2ABMIDletActivity.DEFAULT_ACTIVITY.getAssets().open(file);
		} catch (IOException e) {
			// Made unchecked because asset() runs inside the super(...) argument, where the
			// constructor can't catch it.
			throw new RuntimeException(e);
		}
	}
}
