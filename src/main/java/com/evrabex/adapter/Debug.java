/*
 * Thin logging helpers that all write under one tag, one per log level, joining the message and
 * each value with a single space.
 */
package com.evrabex.adapter;

import android.util.Log;

/**
 * Game log to android.util.Log: a message followed by any values.
 */
public class Debug {
	private static final String TAG = "Game";

	private static String text(String msg, Object[] values) {
		StringBuilder sb = new StringBuilder(msg);
		for (Object v : values) {
			// append(Object) prints null as "null"; e.g. d("hp", 3, 5) logs "hp 3 5".
			sb.append(' ').append(v);
		}
		return sb.toString();
	}

	public static void d(String msg, Object... values) {
		Log.d(TAG, text(msg, values));
	}

	public static void i(String msg, Object... values) {
		Log.i(TAG, text(msg, values));
	}

	public static void w(String msg, Object... values) {
		Log.w(TAG, text(msg, values));
	}

	public static void v(String msg, Object... values) {
		Log.v(TAG, text(msg, values));
	}

	public static void e(String msg, Object... values) {
		Log.e(TAG, text(msg, values));
	}
}
