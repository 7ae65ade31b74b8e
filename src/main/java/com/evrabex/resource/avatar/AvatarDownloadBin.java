/*
 * Holds one role's avatar image, loaded on request from the app's private files and freed by
 * destroy().
 */
package com.evrabex.resource.avatar;

import com.evrabex.resource.Bitmaps;
import com.evrabex.resource.Bitmaps.BitmapInfo;

import j2ab.android.appstar.J2ABMIDletActivity;

import java.io.File;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A role's own avatar picture (type 0 = small). There is no avatar server: load() takes it from
 * the app's files, avatar/ROLEID_TYPE.png, where one is kept; without it hasAvatar() stays false
 * and callers draw their default avatar.
 */
public class AvatarDownloadBin {
	private int roleId;
	private byte type;
	private Image img;

	public AvatarDownloadBin(int roleId, byte type) {
		this.roleId = roleId;
		this.type = type;
	}

	/** Loads the picture if the device holds one (called from AvatarArray's queue). */
	void load() {
		// Only a missing image is loaded, so repeated put() calls read the file once; after a
		// failed load img stays null and the next load tries again.
		if (img == null) {
			// The path depends only on roleId and type, e.g. role 1234 with type 0 reads
			// avatar/1234_0.png under the files folder.
			File f = new File(J2ABMIDletActivity.DEFAULT_ACTIVITY.getFilesDir(), "avatar/" + roleId + "_" + type + ".png");
			BitmapInfo info = Bitmaps.getInstance().create(false, null, f.getPath());
			img = info == null ? null : Image.createImage(info);
		}
	}

	public boolean hasAvatar() {
		return img != null;
	}

	public void draw(Graphics g, int x, int y, int anchor) {
		// Callers check hasAvatar() first, because img is null until a load succeeds and again
		// after destroy().
		g.drawImage(img, x, y, anchor);
	}

	public void destroy() {
		if (img != null) {
			// Recycling frees the bitmap, and clearing the field makes hasAvatar() false and lets
			// a later load() read the file again.
			img.recycle();
			img = null;
		}
	}
}
