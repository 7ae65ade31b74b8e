/*
 * Draws the hero through RoleShow using the EquipData object held by HeroData, so changes to that
 * equipment show on the figure. playChangeEquipAni starts an 8-frame countdown that doing() lowers
 * by one each frame, and draw greys the figure on odd counts to make it blink.
 */
package com.evrabex.game.user.show;

import com.evrabex.data.role.EquipData;
import com.evrabex.data.role.HeroData;
import com.evrabex.resource.show.RoleShow;

import javax.microedition.lcdui.Graphics;

/**
 * The hero's own figure, dressed from HeroData's equipment; it blinks briefly after a change.
 */
public class RoleShowSelf extends RoleShow {

	private static final int CHANGE_FRAMES = 8;

	private EquipData equip;

	private int changeFrames;

	public RoleShowSelf() {
		this(HeroData.getInstance().equip);
	}

	/**
	 * One EquipData instance is both handed to RoleShow and kept here, so setShowFashion changes
	 * the same data the figure is drawn from.
	 */
	private RoleShowSelf(EquipData equip) {
		super(HeroData.getInstance().gender, equip);
		this.equip = equip;
	}

	/** Every equip slot (EquipData.POS_*) is drawn, so each change plays. */
	public boolean isCanPlayAni(byte type) {
		return type >= 0 && type < EquipData.POS_COUNT;
	}

	/** Switches between the fashion dress and the normal clothes; redraws now if redraw. */
	public void setShowFashion(boolean showFashion, boolean redraw) {
		equip.drawFashionDress = showFashion;
		if (redraw) {
			// Only the fashion slot is redrawn, with its current key and weapon-front flag, so the
			// switch appears without rebuilding the other slots.
			updatePos(EquipData.POS_FASHION, equip.keys[EquipData.POS_FASHION], equip.weaponFront);
		}
	}

	public void playChangeEquipAni() {
		changeFrames = CHANGE_FRAMES;
	}

	public void doing() {
		super.doing();
		if (changeFrames > 0) {
			changeFrames--;
		}
	}

	public void draw(Graphics g, int x, int y, int action, boolean gray, boolean mirror, boolean shadow) {
		// changeFrames counts 8, 7, … 1 after playChangeEquipAni. The odd counts 7, 5, 3, 1 draw
		// grey, so the figure blinks four times and ends in colour at 0.
		super.draw(g, x, y, action, gray || (changeFrames & 1) == 1, mirror, shadow);
	}
}
