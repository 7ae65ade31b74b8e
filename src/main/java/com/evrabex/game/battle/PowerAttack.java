/*
 * Runs the charge and release of a shot. press starts the charge and a looping sound. doing,
 * called once per frame, swings newStrength by step between 0 and 100. release keeps that value as
 * oldStrength and makes the hero fire with it. setRole must be called before release, because
 * release calls the role.
 */
package com.evrabex.game.battle;

import com.evrabex.game.battle.role.HeroRole;
import com.evrabex.resource.SoundManager;

import j2ab.android.appstar.R;

/**
 * The fire button's strength meter: held down, the strength swings between 0 and 100; released,
 * the hero fires with it. The last shot's strength stays on the bar as a mark.
 */
public class PowerAttack {

	private HeroRole role;
	private boolean pressed;
	private float oldStrength, newStrength;
	private float step = 2f;

	public void setRole(HeroRole role) {
		this.role = role;
	}

	public void init() {
		pressed = false;
		oldStrength = 0;
		newStrength = 0;
		SoundManager.getInstance().loadEffect(R.raw.sfx_103);
	}

	public void stop() {
		pressed = false;
		newStrength = 0;
		SoundManager.getInstance().stopEffect(R.raw.sfx_103);
	}

	public boolean isPressed() {
		return pressed;
	}

	public float getOldStrength() {
		return oldStrength;
	}

	public float getNewStrength() {
		return newStrength;
	}

	/** Frame of the attack button: 1 while charging. */
	public int getAttackIndex() {
		return pressed ? 1 : 0;
	}

	/** Frame of the fire button: 0 ready, 1 charging, 2 not the hero's turn. */
	public int getFireIndex() {
		if (role == null || !role.isTurn()) {
			return 2;
		}
		return pressed ? 1 : 0;
	}

	public void press() {
		pressed = true;
		newStrength = 0;
		// Every charge starts upward from 0, whatever direction the last one ended in.
		step = 2f;
		SoundManager.getInstance().playEffect(R.raw.sfx_103);
	}

	public void release() {
		// Copied before stop(), because stop() zeroes newStrength.
		oldStrength = newStrength;
		stop();
		// The float is cut to a byte. doing keeps strength within 0..100, so the value fits.
		role.fire((byte) oldStrength);
	}

	public void doing() {
		if (pressed) {
			newStrength += step;
			// At a bound the value is clamped and the direction flips. With step 2 the strength
			// climbs 2, 4 … 100, then falls 98 … 0, then climbs again.
			if (newStrength >= 100 || newStrength <= 0) {
				newStrength = Math.max(0, Math.min(100, newStrength));
				step = -step;
			}
		}
	}
}
