/*
 * Keeps one shared, capped log of recent battle lines, with the time each was added, and draws it.
 * draw also drops expired lines, so lines only age out while the log is being drawn.
 */
package com.evrabex.game.battle;

import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

/**
 * The battle's message log: the last few lines (who shot, who was hit, skills used) at the top
 * left, each for about five seconds.
 */
public class BattleMessage {

	/**
	 * MAX caps how many lines are kept. SHOW_MS is how long, in milliseconds, a line stays before
	 * draw drops it.
	 */
	private static final int MAX = 4, SHOW_MS = 5000;
	private static BattleMessage instance;

	private ArrayList<String> lines = new ArrayList<String>();
	/**
	 * Runs parallel to lines: index i holds the add time of lines[i]. Both lists are always
	 * changed together.
	 */
	private ArrayList<Long> times = new ArrayList<Long>();

	public static BattleMessage getInstance() {
		if (instance == null) {
			instance = new BattleMessage();
		}
		return instance;
	}

	public void add(String line) {
		lines.add(line);
		times.add(System.currentTimeMillis());
		// A fifth line pushes out the oldest one, so at most four are kept.
		if (lines.size() > MAX) {
			lines.remove(0);
			times.remove(0);
		}
	}

	public void clear() {
		lines.clear();
		times.clear();
	}

	public void draw(Graphics g) {
		long now = System.currentTimeMillis();
		// Lines are kept in add order, so expired ones are all at the front. The loop stops at the
		// first line that is 5000 ms old or less.
		while (!times.isEmpty() && now - times.get(0) > SHOW_MS) {
			lines.remove(0);
			times.remove(0);
		}
		g.setFont(SimpleUtil.SSMALL_FONT);
		for (int i = 0; i < lines.size(); i++) {
			// Rows start at y 40 and step down by the small font height plus 2 pixels. Afterwards
			// the font is left set to SMALL_FONT.
			HighGraphics.drawString(g, lines.get(i), 10, 40 + i * (SimpleUtil.SSMALL_FONT_HEIGHT + 2), 0xffffff);
		}
		g.setFont(SimpleUtil.SMALL_FONT);
	}
}
