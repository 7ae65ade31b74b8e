/*
 * Loads a map image and moves a camera over it. moveTo sets a clamped target, and draw eases camX
 * and camY toward that target on each frame before painting the backdrop and the image. The
 * effect, element and task classes subtract camX and camY to turn map points into screen points.
 */
package com.evrabex.game.battle.map;

import com.evrabex.resource.ImagesUtil;
import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The battle field: the map image (asset battle/map/&lt;map file&gt;.png) and the camera, the top-left
 * corner of the 800x480 view in map coordinates, which glides to the point it is sent to.
 */
public class BattleMap {

	/** 1 = a room battle (back to the room after it), else a duplicate battle. */
	public static byte battleType;
	/** A guild battle: back to the guild's screen on the city square after it. */
	public static boolean guild;

	private Image img;
	/**
	 * These are the sizes used when the image fails to load. A loaded image replaces them, but
	 * never with less than the 800x480 view.
	 */
	public int width = 1600, height = 600;
	public int camX, camY;
	private int targetX, targetY;

	public BattleMap(String fileName) {
		img = ImagesUtil.createImage("battle/map", fileName);
		if (img != null) {
			width = Math.max(800, img.getWidth());
			height = Math.max(480, img.getHeight());
		}
	}

	/** Sends the camera to centre on the map point (x, y). */
	public void moveTo(int x, int y) {
		// Centres the view on x and keeps it inside the map. With width 1600, x 100 gives 0, x
		// 1000 gives 600, and x 1500 gives 800.
		targetX = Math.max(0, Math.min(width - 800, x - 400));
		targetY = Math.max(0, Math.min(height - 480, y - 240));
	}

	/** Puts the camera on the map point (x, y) at once. */
	public void jumpTo(int x, int y) {
		moveTo(x, y);
		camX = targetX;
		camY = targetY;
	}

	public boolean isArrived() {
		return camX == targetX && camY == targetY;
	}

	public int toMapX(int screenX) {
		return screenX + camX;
	}

	public void draw(Graphics g) {
		// The camera only moves while the map is drawn, so only draw (or jumpTo) can make
		// isArrived turn true.
		camX += step(targetX - camX);
		camY += step(targetY - camY);
		// The fill shows wherever the image is missing or does not cover the view.
		HighGraphics.fillRect(g, 0, 0, 800, 480, 0x6080c0);
		if (img != null) {
			HighGraphics.drawImage(g, img, -camX, -camY);
		}
	}

	private static int step(int d) {
		// Each step covers a quarter of the gap plus one pixel, and snaps to the target once 2 or
		// fewer pixels remain. A gap of 100 closes by 26, then 19, then 14, and so on until the
		// camera lands exactly.
		return Math.abs(d) <= 2 ? d : d / 4 + (d > 0 ? 1 : -1);
	}
}
