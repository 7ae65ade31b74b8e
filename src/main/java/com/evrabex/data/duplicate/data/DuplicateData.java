/*
 * Duplicate entry built by the table loader. Its identity and level are fixed at construction;
 * unlock, passSize and passArray are filled in afterwards. It picks the pass for a difficulty and
 * draws its icon, creating the download on the first draw.
 */
package com.evrabex.data.duplicate.data;

import android.graphics.Paint;

import com.evrabex.data.duplicate.array.PassArray;
import com.evrabex.resource.download.DownloadImage;
import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A duplicate: its passes, whether it is for one player, the level it opens at (unlock) and the
 * number of difficulties open (unlockMaxDif). Its icon is the image dup_ID (download type 17).
 */
public class DuplicateData {
	public final int id;
	public final String name;
	public final boolean isSingle;
	public final short unlockLevel;
	public byte unlockMaxDif;
	public final boolean isFristOpen;
	public boolean unlock;
	public int passSize;
	public final PassArray passArray = new PassArray();
	/**
	 * Created lazily by drawIcon and reused on later draws.
	 */
	private DownloadImage icon;

	public DuplicateData(int id, String name, boolean isSingle, short unlockLevel, byte unlockMaxDif,
			boolean isFristOpen) {
		this.id = id;
		this.name = name;
		this.isSingle = isSingle;
		this.unlockLevel = unlockLevel;
		this.unlockMaxDif = unlockMaxDif;
		this.isFristOpen = isFristOpen;
	}

	/** The last pass open at the difficulty, else the first pass. */
	public PassData getSelectedPass(byte dif) {
		// Scans from the last pass down to index 1; index 0 is the fallback and is returned even
		// when it is closed. E.g. passes open at difficulty 2 as [yes, no, yes, no] give index 2.
		for (int i = passSize - 1; i > 0; i--) {
			if (passArray.getPassData(i).unlock[dif]) {
				return passArray.getPassData(i);
			}
		}
		return passArray.getPassData(0);
	}

	/** The icon at (x, y), centred when center is true. */
	public void drawIcon(Graphics g, int type, int x, int y, boolean center, Paint paint) {
		if (icon == null) {
			// Made at the first draw and not handed to DoingManager.
			icon = new DownloadImage(true, (byte) 17, "dup_" + id + ".png");
		}
		Image img = icon.getImg();
		// When center is true, the top-left corner moves back by half the image's size: a 64x48
		// icon at (100, 100) is drawn from (68, 76).
		HighGraphics.drawImage(g, img, center ? x - img.getWidth() / 2 : x, center ? y - img.getHeight() / 2 : y, 0, 0,
				img.getWidth(), img.getHeight(), paint);
	}
}
