/*
 * Set once in MainMidlet.startApp from the toolkit's screen size, before the loop starts.
 */
package com.evrabex.adapter;

/**
 * The screen size in device pixels that the 800x480 game space is scaled to.
 */
public class Adapters {
	public static int SCALE_W;
	public static int SCALE_H;
}
