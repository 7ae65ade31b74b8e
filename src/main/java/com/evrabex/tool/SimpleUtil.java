/*
 * Keeps fixed system fonts and their heights in static constants created when the class loads,
 * plus static helpers for string width, time units and decimal digits.
 */
package com.evrabex.tool;

import javax.microedition.lcdui.Font;

/**
 * The game's fonts, smallest first, with the heights used as line heights, and small text and
 * number helpers.
 */
public class SimpleUtil {

	/**
	 * Each name sits one MIDP size below its label: SSMALL uses SIZE_SMALL, SMALL uses
	 * SIZE_MEDIUM, MEDIUM uses SIZE_LARGE, and LARGE is SIZE_LARGE in bold.
	 */
	public static final Font SSMALL_FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static final Font SMALL_FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	public static final Font MEDIUM_FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
	public static final Font LARGE_FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
	/** Bugle (world loudspeaker) chat lines: the small size in bold. */
	public static final Font BUGLE_FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

	public static final int SSMALL_FONT_HEIGHT = SSMALL_FONT.getHeight();
	public static final int SMALL_FONT_HEIGHT = SMALL_FONT.getHeight();

	public static int getStringLength(String s, Font font) {
		return font.stringWidth(s);
	}

	/** Whole hours in a number of seconds. */
	public static int getHoursBySecond(int seconds) {
		// Integer division drops the remainder, e.g. 7199 seconds give 1 hour.
		return seconds / 3600;
	}

	/** Whole minutes in a number of seconds. */
	public static int getMinutesBySecond(int seconds) {
		// Counts all the minutes, not those past the hour: 3700 seconds give 61.
		return seconds / 60;
	}

	/** The decimal digits of n, most significant first: 12 gives {1, 2}. */
	public static int[] num2Array(int n) {
		// The digits come from the decimal string, so 0 gives {0}.
		String s = String.valueOf(n);
		int[] digits = new int[s.length()];
		for (int i = 0; i < digits.length; i++) {
			digits[i] = s.charAt(i) - '0';
		}
		return digits;
	}
}
