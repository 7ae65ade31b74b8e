/*
 * When this is set, UIEditor.draw calls it for each image widget in file order, and the widget's
 * own draw is skipped.
 */
package com.evrabex.window.uieditor;

import javax.microedition.lcdui.Graphics;

/**
 * Draws a UIEditor image widget in place of its plain drawing (e.g. as a cut progress bar), at
 * its screen corner (sx, sy).
 */
public interface IDrawImageWidget {

	void drawImageWidget(Graphics g, ImageWidget iw, int sx, int sy);
}
