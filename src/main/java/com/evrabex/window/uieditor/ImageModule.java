/*
 * Filled by UIEditor.read: the clip origin comes from the line, and the clip size from the
 * widget's w and h.
 */
package com.evrabex.window.uieditor;

/**
 * The region of a UIEditor image that an image widget shows.
 */
public class ImageModule {

	public int clipX, clipY, clipW, clipH;
}
