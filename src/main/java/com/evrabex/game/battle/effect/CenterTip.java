/*
 * Shows a line of centred, large-font text on a dark strip, for the 50 frames that Effect counts
 * down.
 */
package com.evrabex.game.battle.effect;

import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;

import javax.microedition.lcdui.Graphics;

/**
 * A line of text in the middle of the screen that rises a little and goes after about two seconds.
 */
public class CenterTip extends Effect {

	private String text;

	public CenterTip(String text) {
		this.text = text;
		frames = 50;
	}

	@Override
	public void draw(Graphics g) {
		g.setFont(SimpleUtil.LARGE_FONT);
		// y runs from 230 down to 181 as frames falls from 50 to 1, so the banner rises. The strip
		// reaches 4 pixels beyond the text above and below.
		int y = 180 + frames;
		HighGraphics.fillRect(g, 200, y - 4, 400, SimpleUtil.LARGE_FONT.getHeight() + 8, 0x202020);
		HighGraphics.drawString(g, text, 400, y, Graphics.HCENTER | Graphics.TOP, 0xffff00);
		// Leaves the small font set, as BattleMessage.draw also does.
		g.setFont(SimpleUtil.SMALL_FONT);
	}
}
