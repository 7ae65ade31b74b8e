/*
 * Draws a filled circle centred on a map point. Its radius grows as the inherited frame count
 * drops, and the camera offset comes from the controller's map.
 */
package com.evrabex.game.battle.effect;

import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.map.BattleMap;

import javax.microedition.lcdui.Graphics;

/**
 * A disc on the battle map that grows to its radius (an explosion, a glow, a black hole).
 */
public class Blast extends Effect {

	private int x, y, radius, color, total;

	public Blast(int x, int y, int radius, int color, int frames) {
		this.x = x;
		this.y = y;
		this.radius = radius;
		this.color = color;
		this.frames = frames;
		// total keeps the starting count so draw can tell how far the effect has run.
		total = frames;
	}

	@Override
	public void draw(Graphics g) {
		BattleMap map = BattleController.getInstance().getMap();
		// The radius grows linearly and reaches full size when frames is 1. For example, radius 30
		// over 10 frames gives 3 when frames is 10 and 30 when frames is 1.
		int r = radius * (total - frames + 1) / total;
		g.setColor(color);
		// A round rect whose arcs equal its size is a circle of radius r.
		g.fillRoundRect(x - map.camX - r, y - map.camY - r, r * 2, r * 2, r * 2, r * 2);
	}
}
