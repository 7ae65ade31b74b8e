/*
 * Wraps an AnimiPlayer that is built lazily from an asset path. It loops the standing action and
 * plays one other action once before going back to standing.
 */
package com.evrabex.game.battle.role;

import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.animi.AnimiInfo;
import com.evrabex.resource.animi.AnimiPlayer;

import javax.microedition.lcdui.Graphics;

/**
 * The animation of a role, a pet or an element on the battle map (an asset animation such as
 * "/battle/role" with its image). Action 0 is standing; flag 7 plays action 1 (a pet's skill)
 * once.
 */
public class BattleAnimi {

	/**
	 * A path such as "/battle/role": the part between the leading slash and the last slash names
	 * the image folder, and the rest names the image.
	 */
	private String path;
	private AnimiPlayer ap;
	/**
	 * Value 7 selects action 1, which draw() plays only until its last frame; any other value
	 * loops action 0.
	 */
	private byte flag;
	public int petSkillNowID;

	public BattleAnimi(String path) {
		this.path = path;
	}

	/** The animation ships with the game's assets, so it is always at hand. */
	public boolean isDownloaded() {
		return true;
	}

	/**
	 * Builds the player only once, so repeated calls are cheap; draw() shows nothing until this
	 * has run. For "/battle/role" the image is loaded as folder "battle", name "role".
	 */
	public void init() {
		if (ap == null) {
			int slash = path.lastIndexOf('/');
			ap = new AnimiPlayer(new AnimiInfo(path), ImagesUtil.createImage(path.substring(1, slash), path.substring(slash + 1)));
			ap.setDuration(3);
		}
	}

	public void setPetSkillNowID(int id) {
		petSkillNowID = id;
	}

	/**
	 * The flag is stored even before init(), but the action is only switched when the player
	 * already exists.
	 */
	public void setFlag(byte flag) {
		this.flag = flag;
		if (ap != null) {
			ap.setCurrentAction(flag == 7 ? 1 : 0);
		}
	}

	/**
	 * Each call draws one frame and then either advances the animation or, at the end of a flag-7
	 * action, returns it to standing.
	 */
	public void draw(Graphics g, int x, int y, boolean mirror) {
		if (ap == null) {
			return;
		}
		ap.draw(g, x, y, mirror, null);
		if (flag == 7 && ap.isLastFrame()) {
			setFlag((byte) 0);
		} else {
			ap.nextFrame();
		}
	}
}
