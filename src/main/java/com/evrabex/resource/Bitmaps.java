/*
 * Every create except the blank one looks up a cache key first. A hit returns the same BitmapInfo
 * with its count raised, and a miss decodes the image and stores it with count 1. recycle() lowers
 * the count and, at zero, drops the cache entry and frees the bitmap, so each create must be
 * matched by exactly one recycle. A decode that yields null is never cached.
 */
package com.evrabex.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import j2ab.android.appstar.J2ABMIDletActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Ref-counted bitmap cache behind Image: bitmaps loaded from a stream, the assets or the app's
 * drawables are shared by key and recycled when the last holder lets go. A missing file gives null.
 */
public class Bitmaps {
	private static Bitmaps instance;
	private HashMap<String, BitmapInfo> cache = new HashMap<String, BitmapInfo>();

	/** A shared bitmap with the number of Images holding it. */
	public static class BitmapInfo {
		public Bitmap bitmap;
		public String key;
		/**
		 * Starts at 1 for the creator; copy() adds one for each further holder.
		 */
		private int refCount = 1;

		BitmapInfo(String key, Bitmap bitmap) {
			this.key = key;
			this.bitmap = bitmap;
		}

		public BitmapInfo copy() {
			// Returns this same object, not a duplicate, so all holders share one count.
			refCount++;
			return this;
		}

		public int getRefCount() {
			return refCount;
		}
	}

	public static Bitmaps getInstance() {
		if (instance == null) {
			instance = new Bitmaps();
		}
		return instance;
	}

	/** Decodes a downloaded image of the given type from the stream, shared under its file name. */
	public synchronized BitmapInfo create(byte type, String file, InputStream is) {
		// The type prefix keeps the same file name under different types apart, e.g. type 2 and
		// "a.png" give "2:a.png".
		String key = type + ":" + file;
		BitmapInfo info = cache.get(key);
		return info != null ? info.copy() : put(key, BitmapFactory.decodeStream(is));
	}

	/** A blank mutable bitmap; never shared, so each caller draws on its own. */
	public BitmapInfo create(String key, int width, int height) {
		// Neither synchronized nor cached; the key is only carried along for recycle().
		return new BitmapInfo(key, Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
	}

	/**
	 * An image file: with res true, the asset file in folder res (empty for the assets root);
	 * with res false, file is a path on the device, or an asset path when no such file exists.
	 */
	public synchronized BitmapInfo create(boolean res, String folder, String file) {
		// E.g. res true, folder "ui" and file "bg.png" give "ui/bg.png". With an empty folder, or
		// with res false, the path is the file alone.
		String path = res && folder.length() > 0 ? folder + "/" + file : file;
		BitmapInfo info = cache.get(path);
		if (info != null) {
			return info.copy();
		}
		try {
			InputStream is = !res && new File(path).exists() ? new FileInputStream(path)
					: J2ABMIDletActivity.DEFAULT_ACTIVITY.getAssets().open(path.replaceFirst("^/+", ""));
			try {
				return put(path, BitmapFactory.decodeStream(is));
			} finally {
				is.close();
			}
		} catch (IOException e) {
			// A missing or unreadable file gives null, the same as a failed decode.
			return null;
		}
	}

	/** A drawable of the app's resources. */
	public synchronized BitmapInfo create(int resId) {
		String key = "res:" + resId;
		BitmapInfo info = cache.get(key);
		return info != null ? info.copy() : put(key,
				BitmapFactory.decodeResource(J2ABMIDletActivity.DEFAULT_ACTIVITY.getResources(), resId));
	}

	/** Drops one hold on the bitmap; the last one frees it. */
	public synchronized void recycle(BitmapInfo info) {
		if (--info.refCount <= 0) {
			// The key may also belong to a newer or uncached bitmap, so the entry is removed only
			// when it is this very object.
			if (cache.get(info.key) == info) {
				cache.remove(info.key);
			}
			info.bitmap.recycle();
		}
	}

	private BitmapInfo put(String key, Bitmap bitmap) {
		// A null decode stays out of the cache, so a later call tries again.
		if (bitmap == null) {
			return null;
		}
		BitmapInfo info = new BitmapInfo(key, bitmap);
		cache.put(key, info);
		return info;
	}
}
