/*
 * Static load() and clean() own one shared animation and image, and each instance's init() wraps
 * them in its own player. load() must run before init(), or the player gets null data. doing()
 * steps the animation and draw() paints it once per tick.
 */
package com.evrabex.resource;

import com.evrabex.resource.animi.AnimiInfo;
import com.evrabex.resource.animi.AnimiPlayer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The "waiting for the battle" pulse shown while a battle is prepared; load() and clean() hold
 * its shared animation, each instance plays it.
 */
public class BattleWaitAnim {
	private static AnimiInfo info;
	private static Image img;
	private AnimiPlayer player;

	public static void load() {
		// Loads only once; repeated calls keep the existing image.
		if (info == null) {
			info = new AnimiInfo("/battle/battle_wait");
			img = ImagesUtil.createImage("battle", "battle_wait");
		}
	}

	public static void clean() {
		if (img != null) {
			img.recycle();
		}
		img = null;
		info = null;
	}

	public void init() {
		player = new AnimiPlayer(info, img);
		// Each frame stays on screen for three doing() calls.
		player.setDuration(3);
	}

	public void doing() {
		player.nextFrame();
	}

	/** Draws the pulse centred at (x, y). */
	public void draw(Graphics g, int x, int y) {
		player.draw(g, x, y);
	}
}
