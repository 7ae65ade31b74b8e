/*
 * A shared list of ElementRole objects, kept in add order. It can be looked up by id and is drawn
 * in order against the controller's map.
 */
package com.evrabex.game.battle.element;

import com.evrabex.game.battle.BattleController;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

/**
 * The battle map's elements.
 */
public class Elements {

	private static Elements instance;

	private ArrayList<ElementRole> roles = new ArrayList<ElementRole>();

	public static Elements getInstance() {
		if (instance == null) {
			instance = new Elements();
		}
		return instance;
	}

	public void clear() {
		roles.clear();
	}

	public void add(ElementRole role) {
		roles.add(role);
	}

	/**
	 * Returns the live list, not a copy, so a caller's changes alter what is drawn.
	 */
	public ArrayList<ElementRole> getRoles() {
		return roles;
	}

	/**
	 * A linear search: if ids repeat, the first match wins. Returns null when no element has the
	 * id.
	 */
	public ElementRole get(int id) {
		for (ElementRole role : roles) {
			if (role.id == id) {
				return role;
			}
		}
		return null;
	}

	public void draw(Graphics g) {
		for (ElementRole role : roles) {
			// Fetches the map again for each element, so all of them use the same camera.
			role.draw(g, BattleController.getInstance().getMap());
		}
	}
}
