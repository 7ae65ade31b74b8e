/*
 * Draws a text at a map point, shifted by the camera, over the 30 frames that Effect counts down.
 */
package com.evrabex.game.battle.effect;

import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.map.BattleMap;
import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;

/**
 * A number over a role on the battle map (damage, healing) that floats up and goes.
 */
public class FloatText extends Effect {

	private int x, y, color;
	private String text;

	public FloatText(int x, int y, String text, int color) {
		this.x = x;
		this.y = y;
		this.text = text;
		this.color = color;
		frames = 30;
	}

	@Override
	public void draw(Graphics g) {
		BattleMap map = BattleController.getInstance().getMap();
		// The text sits 60 pixels above the point when frames is 30 and climbs to 89 above it when
		// frames is 1 (y - 90 + frames).
		HighGraphics.drawString(g, text, x - map.camX, y - map.camY - 90 + frames, Graphics.HCENTER | Graphics.TOP, color);
	}
}
