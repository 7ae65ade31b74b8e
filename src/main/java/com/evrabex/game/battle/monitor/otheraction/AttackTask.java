/*
 * Animates a shot; setBombs must be called, with the shooter's point and each bomb's landing
 * point, before the task runs. Each doing call adds one short dark disc per bomb at its spot on an
 * arc, and sends the camera after the first bomb. After 30 frames it adds an orange blast at every
 * landing point, stops the flight sound, ends the skill it made current, and marks itself over.
 */
package com.evrabex.game.battle.monitor.otheraction;

import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.effect.Blast;
import com.evrabex.game.battle.effect.Effects;
import com.evrabex.game.battle.map.BattleMap;
import com.evrabex.game.battle.skill.BattleSkills;
import com.evrabex.game.battle.skill.Skill;
import com.evrabex.game.battle.task.Task;
import com.evrabex.net.ConnPool;
import com.evrabex.resource.SoundManager;

import j2ab.android.appstar.R;

/**
 * The flight of a shot's bombs from the shooter to where the server said they land, in an arc
 * (a trail of small discs) that the camera follows, ending in explosions (of the item bomb radius
 * when one was set).
 */
public class AttackTask extends Task {

	private static final int FRAMES = 30;

	private int sx, sy;
	private int[] bx, by;
	private int frame;
	/**
	 * A fresh skill, made current in start and ended in finish. A task that reads BattleSkills'
	 * current skill while this one runs gets this skill.
	 */
	private Skill skill = new Skill();

	void setBombs(int sx, int sy, int[] bx, int[] by) {
		this.sx = sx;
		this.sy = sy;
		this.bx = bx;
		this.by = by;
	}

	@Override
	public void start() {
		BattleSkills.getInstance().setCurrent(skill);
		SoundManager.getInstance().loadEffect(R.raw.sfx_304);
		SoundManager.getInstance().playEffect(R.raw.sfx_304);
	}

	/** Where bomb i is now: on a parabola from the shooter, highest halfway. */
	private int bombX(int i) {
		// Linear in frame: at frame 15 of 30 the bomb is halfway between the shooter and its
		// target.
		return sx + (bx[i] - sx) * frame / FRAMES;
	}

	private int bombY(int i) {
		int h = Math.max(120, Math.abs(bx[i] - sx) / 3);
		// The straight line between the two points, minus a lift that is 0 at both ends and h at
		// frame 15 (4*h*15*15/900 = h). h is 120 pixels, or a third of the horizontal distance
		// when that is larger.
		return sy + (by[i] - sy) * frame / FRAMES - 4 * h * frame * (FRAMES - frame) / (FRAMES * FRAMES);
	}

	@Override
	public void doing() {
		// With no bombs there is nothing to fly, so the sound is stopped and the skill is ended at
		// once.
		if (bx.length == 0) {
			finish();
			return;
		}
		frame++;
		for (int i = 0; i < bx.length; i++) {
			// Each disc lasts 3 frames, so a short trail follows every bomb.
			Effects.getInstance().add(new Blast(bombX(i), bombY(i), 7, 0x202020, 3));
		}
		// Only bomb 0 is followed by the camera.
		BattleController.getInstance().getMap().moveTo(bombX(0), bombY(0));
		if (frame >= FRAMES) {
			// Uses the handler's item radius, or 30 when that radius is 0 or less.
			// CurrentPlayerTask resets it to 0 every round.
			int radius = ConnPool.getBattleHandler().itemBombradius > 0 ? ConnPool.getBattleHandler().itemBombradius : 30;
			for (int i = 0; i < bx.length; i++) {
				Effects.getInstance().add(new Blast(bx[i], by[i], radius, 0xff8000, 10));
			}
			finish();
		}
	}

	private void finish() {
		SoundManager.getInstance().stopEffect(R.raw.sfx_304);
		skill.end();
		over = true;
	}
}
