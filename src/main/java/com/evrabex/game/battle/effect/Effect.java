/*
 * Base class for effects that count frames. A subclass sets frames, doing takes one off per tick,
 * and isOver is true from zero on.
 */
package com.evrabex.game.battle.effect;

import javax.microedition.lcdui.Graphics;

/**
 * A short-lived picture on the battle screen; it counts its frames down and is dropped at 0.
 */
public abstract class Effect {

	protected int frames;

	public boolean isOver() {
		return frames <= 0;
	}

	public void doing() {
		frames--;
	}

	public abstract void draw(Graphics g);
}
