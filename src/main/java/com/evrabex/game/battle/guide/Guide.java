/*
 * Holds the tutorial state as one shared instance. start turns it on and builds two players of the
 * battle_wait animation. fired drops those players after the first shot but leaves the guide on,
 * and stop turns everything off. Most fields are public and are set or read elsewhere.
 * drawApAttack needs apAttack, so it only works between start and fired or stop.
 */
package com.evrabex.game.battle.guide;

import android.graphics.Paint;

import com.evrabex.resource.animi.AnimiInfo;
import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.resource.ImagesUtil;

import javax.microedition.lcdui.Graphics;

/**
 * The new player's tutorial battle: while it is on, the HUD hides the skill widgets, a pulse
 * points at the attack button and a glow marks the strength to shoot with, until the first shot.
 */
public class Guide {

	private static Guide	instance;

	/**
	 * The map index given to start.
	 */
	public int				mapIndex;
	public boolean			doneFirstMonster;
	public boolean			canWeaponSplash;
	public AnimiPlayer		apAttack;
	public AnimiPlayer		apGuang;
	/**
	 * The strength the glow marks; each start sets it to 60.
	 */
	public int				guangPercent;
	public boolean			canDrawWeaponSkill;
	public boolean			getWeapon;
	public int				getWeaponX, getWeaponY;
	public Paint			getWeaponPaint;
	public boolean			canShowWeapon;
	public String			getWeaponText;
	public int				getWeaponTextAlpha;

	private boolean			enable;

	public static Guide getInstance() {
		if (instance == null) {
			instance = new Guide();
		}
		return instance;
	}

	public boolean isEnable() {
		return enable;
	}

	/** Starts the tutorial on its battle map mapIndex: the pulse and the strength glow show. */
	public void start(int mapIndex) {
		// isEnable reports this flag until stop is called.
		enable = true;
		this.mapIndex = mapIndex;
		doneFirstMonster = false;
		guangPercent = 60;
		AnimiInfo info = new AnimiInfo("/battle/battle_wait");
		apAttack = new AnimiPlayer(info, ImagesUtil.createImage("battle", "battle_wait"));
		// Both players are built from one AnimiInfo, but each gets its own image.
		apGuang = new AnimiPlayer(info, ImagesUtil.createImage("battle", "battle_wait"));
	}

	public void stop() {
		enable = false;
		apAttack = null;
		apGuang = null;
	}

	/** The hero shot: the hints have done their work. */
	public void fired() {
		// enable stays true here, so isEnable still reports the tutorial as on after the first
		// shot; only the hint players are dropped.
		apAttack = null;
		apGuang = null;
	}

	/** The pulse over the attack button (the HUD's widget 3 at 700,388 80x80). */
	public void drawApAttack(Graphics g) {
		// 740, 428 is the centre of the 80x80 button at 700, 388. The frame advances after every
		// draw, so the pulse moves once per call.
		apAttack.draw(g, 740, 428);
		apAttack.nextFrame();
	}
}
