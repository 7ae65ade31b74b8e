/*
 * Holds the shared lists of live effects. doing ticks each effect and removes finished ones. draw
 * paints the map effects before the CenterTip ones, so the tips end up on top.
 */
package com.evrabex.game.battle.effect;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

/**
 * The battle's running effects: special ones on the map, and top ones (centre tips) over it.
 */
public class Effects {

	private static Effects instance;

	private ArrayList<Effect> special = new ArrayList<Effect>();
	private ArrayList<Effect> top = new ArrayList<Effect>();

	public static Effects getInstance() {
		if (instance == null) {
			instance = new Effects();
		}
		return instance;
	}

	/**
	 * CenterTip instances go to top, and every other effect goes to special.
	 */
	public void add(Effect effect) {
		(effect instanceof CenterTip ? top : special).add(effect);
	}

	public void destroySpecialEffects() {
		special.clear();
	}

	public void destroyTopEffects() {
		top.clear();
	}

	/**
	 * Looks only at map effects: running centre tips do not count.
	 */
	public boolean isEmpty() {
		return special.isEmpty();
	}

	public void doing() {
		doing(special);
		doing(top);
	}

	private static void doing(ArrayList<Effect> list) {
		// Walks backwards so that removing index i does not shift the entries still to be visited.
		for (int i = list.size() - 1; i >= 0; i--) {
			list.get(i).doing();
			if (list.get(i).isOver()) {
				list.remove(i);
			}
		}
	}

	public void draw(Graphics g) {
		for (Effect e : special) {
			e.draw(g);
		}
		for (Effect e : top) {
			e.draw(g);
		}
	}
}
