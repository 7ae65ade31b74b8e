/*
 * Loads one animation table for a download type and file name from the assets, and falls back to
 * the placeholder animation when the asset cannot be opened.
 */
package com.evrabex.resource.download;

import com.evrabex.resource.animi.AnimiInfo;
import com.evrabex.resource.animi.BaseAnimiInfo;

import j2ab.android.appstar.J2ABMIDletActivity;

import java.io.IOException;

/**
 * A server-side animation (.ani, the AnimiInfo format) of a download type. With no download
 * server, it comes from the assets, download/TYPE/FILE, else the placeholder animation
 * download/placeholder.ani (actions 0 idle, 1 attack, 2 hurt) that goes with DownloadImage's.
 */
public class DownloadAnimi {
	private BaseAnimiInfo animi;

	public DownloadAnimi(byte type, String file) {
		try {
			// The asset path is download/TYPE/FILE, e.g. type 20 and file a.ani give
			// download/20/a.ani.
			animi = new BaseAnimiInfo(J2ABMIDletActivity.DEFAULT_ACTIVITY.getAssets().open("download/" + type + "/" + file));
		} catch (IOException e) {
			// Only a failure to open the asset lands here; a read error inside BaseAnimiInfo
			// surfaces as a RuntimeException instead.
			animi = new AnimiInfo("/download/placeholder");
		}
	}

	public boolean isDownloaded() {
		return animi != null;
	}

	public BaseAnimiInfo getAnimi() {
		return animi;
	}
}
