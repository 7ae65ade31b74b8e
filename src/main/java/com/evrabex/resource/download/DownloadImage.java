/*
 * Creates one image for a download type and file name: Bitmaps is asked for the file in the
 * download/TYPE folder, and the placeholder image is used when it gives nothing back.
 */
package com.evrabex.resource.download;

import com.evrabex.resource.Bitmaps;
import com.evrabex.resource.Bitmaps.BitmapInfo;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A server-side image of a download type (16 items, 19 pets, 20 pet animations, 21 skills, ...).
 * There is no download server for it: the file is taken from the assets, download/TYPE/FILE, and
 * where it isn't there the placeholder download/placeholder.png stands in, so it is always ready
 * (callers pass now = true; with nothing to wait for, it changes nothing).
 */
public class DownloadImage {
	private Image img;

	public DownloadImage(boolean now, byte type, String file) {
		// A null result from Bitmaps.create selects the placeholder, so img is set on every path
		// that returns normally.
		BitmapInfo info = Bitmaps.getInstance().create(true, "download/" + type, file);
		img = info != null ? Image.createImage(info) : Image.createImage("download", "placeholder");
	}

	public boolean isDownloaded() {
		return img != null;
	}

	public Image getImg() {
		return img;
	}

	public void draw(Graphics g, int x, int y, int anchor) {
		g.drawImage(img, x, y, anchor);
	}
}
