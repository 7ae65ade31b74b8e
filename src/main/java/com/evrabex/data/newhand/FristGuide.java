/*
 * Tracks which first-time guides have been shown and finished, and draws one guide arrow
 * animation. Two records come from ResSetting: a two-flag record per guide type, and a separate
 * smithy guide record. Each change to the guide record is written back through ResSetting. The
 * constructor sets itself as the static instance, reads both records, then builds the arrow in
 * load(), which doing, draw and clean all rely on. isShow always returns false.
 */
package com.evrabex.data.newhand;

import com.evrabex.tool.ResSetting;
import com.evrabex.window.control.specialdraw.HelpAni;

import javax.microedition.lcdui.Graphics;

public class FristGuide {

	public static final byte    GUIDE_ARENA     = 0;
	public static final byte    GUIDE_BAG       = 1;
	public static final byte    GUIDE_SKILL     = 2;
	public static final byte    GUIDE_DUP       = 3;
	public static final byte    GUIDE_STRENGTH  = 4;
	public static final byte    GUIDE_SHOP      = 5;
	public static final byte    GUIDE_INLAY     = 6;
	public static final byte    GUIDE_MAIL      = 7;
    public static final byte    GUIDE_HLEADER   = 8;
    
	private HelpAni         guideArrow;

	public static final byte    SIZE            = 9;
	/**
	 * Indexed as guideRecord[type][flag] with type one of the GUIDE_ constants (below SIZE); flag
	 * 0 means done and flag 1 means shown.
	 */
	private boolean[][]     guideRecord;

	// 锻造新手引导
	private boolean[]       simthyGuideRecord;

	private static FristGuide  instance;
	private ResSetting      guideRes;

	public FristGuide() {
		instance = this;
		guideRes = ResSetting.getInstance();
		guideRes.readGuideRecord();
		guideRes.readSmithyGuideRecord();
		guideRecord = guideRes.getGuideRecord();
		simthyGuideRecord = guideRes.getSimthyGuideRecord();
		load();
	}

	public void load() {
		guideArrow = new HelpAni();
	}

	public void doing() {
		guideArrow.doing();
	}

	public static void init() {
		instance = new FristGuide();
	}

	public boolean isShow(int type) {
		return false;
	}

	/**
	 * Moves a guide from shown to done only when it is shown and not yet done; calling it on a
	 * guide never marked shown changes nothing and writes nothing.
	 */
	public void setOk(int type) {
		if (!guideRecord[type][0] && guideRecord[type][1]) {
			guideRecord[type][0] = true;
			guideRecord[type][1] = false;
			guideRes.writeGuideRecord();
		}
	}

	/**
	 * Marks a guide shown only when it is neither shown nor done, so a finished guide is never
	 * reopened.
	 */
	public void setShow(int type) {
		if (!guideRecord[type][1] && !guideRecord[type][0]) {
			guideRecord[type][1] = true;
			guideRes.writeGuideRecord();
		}
	}

	/**
	 * Returns the field itself, so a caller's edits reach storage only when writeSmithyGuide is
	 * called.
	 */
	public boolean[] getSmithyGuide() {
		return simthyGuideRecord;
	}

	public void writeSmithyGuide() {
		guideRes.setSimthyGuideRecord(simthyGuideRecord);
		guideRes.writeSmithyGuideRecord();
	}

	public static FristGuide getInstance() {
		return instance;
	}

	public void draw(Graphics g, int cx, int cy) {
		guideArrow.draw(g, cx, cy);
	}

	public void clean() {
		guideArrow.destroy();
	}

	/**
	 * After this, getInstance returns null until init builds a new instance.
	 */
	public void destroy() {
		clean();
		instance = null;
	}
}
