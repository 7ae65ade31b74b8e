/*
 * Runs one battle on screen. Each tick advances the monitor, power attack, roles, effects and
 * tips, and each paint stacks the map, roles and elements, effects, HUD, tips, messages and the
 * result panel. A shown child activity takes the loop and every touch. Touches follow one gesture:
 * a press on a HUD control sets onControl, a vertical drag past 8 pixels starts aiming, and a
 * release either fires the power attack or walks the hero.
 */
package com.evrabex.game.battle;

import android.graphics.Paint;

import com.evrabex.game.battle.effect.Effects;
import com.evrabex.game.battle.element.Elements;
import com.evrabex.game.battle.map.BattleMap;
import com.evrabex.game.battle.monitor.waiting.WaitingNewRound;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.HeroRole;
import com.evrabex.game.battle.skill.EquipedSkills;
import com.evrabex.net.ConnPool;
import com.evrabex.resource.SoundManager;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.ActivityController;
import com.evrabex.window.uieditor.RectWidget;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;

/**
 * The battle screen: runs the task queue through its monitor, draws the map, roles, elements,
 * effects and the HUD, and turns the hero's touches into moves, aim, skill choice and fire. It is
 * the loop's controller from the end of WaitBattleView until the game over or a timeout.
 */
public class BattleController extends ActivityController {

	private static BattleController instance;

	public Paint panelPaint = new Paint();
	/**
	 * The result panel of the game over is shown; a tap closes it on release, so that no half of
	 * the tap reaches the screen that the game over returns to.
	 */
	public boolean showPanel;
	public boolean hideRolesAndElements;
	public String result;

	private BattleMap map;
	private BattleUI ui;
	private PowerAttack powerAttack = new PowerAttack();
	private WaitingNewRound monitor;
	/**
	 * Where the aim drag started and the shot angle at that moment; the drag adds its offset to
	 * this angle.
	 */
	private int pressY, pressAngle;
	/** aiming: the drag turns the angle; onControl: the press went to a HUD control, so no walk. */
	private boolean aiming, onControl;

	public BattleController(BattleMap map) {
		instance = this;
		this.map = map;
		ui = new BattleUI(this);
	}

	public static BattleController getInstance() {
		return instance;
	}

	public BattleMap getMap() {
		return map;
	}

	public BattleUI getUI() {
		return ui;
	}

	public PowerAttack getPowerAttack() {
		return powerAttack;
	}

	public void setMonitor(WaitingNewRound monitor) {
		this.monitor = monitor;
	}

	public void startSound() {
		SoundManager.getInstance().loadSound(R.raw.login_op);
		SoundManager.getInstance().playCurrSound();
	}

	public void stopSound() {
		SoundManager.getInstance().stopCurrSound();
	}

	/** A battle timeout: me is true when this client dropped, else another player did. */
	public void initTimeout(boolean me) {
		// Only one timeout screen is shown; nothing is added while another activity is up.
		if (getCurrent() == null) {
			show(new BattleTimeout(this, me));
		}
	}

	/** Drops the battle's state so that a next battle starts clean. */
	public void clean() {
		BattleRoles.getInstance().destroy();
		Elements.getInstance().clear();
		Effects.getInstance().destroySpecialEffects();
		Effects.getInstance().destroyTopEffects();
		BattleTip.getInstance().clear();
		BattleMessage.getInstance().clear();
		// With monitor null, doing stops advancing the task queue until setMonitor is called.
		monitor = null;
	}

	/** Releases the HUD; the caller returns the game to its screens (GameController.resumeFlag). */
	@Override
	public void destroy() {
		// destroy does not call clean, so roles, elements and effects stay until clean runs.
		stopSound();
		ui.destroy();
		instance = null;
	}

	@Override
	public void doing() {
		// A shown activity takes the whole tick, so battle tasks and animations pause under it.
		if (getCurrent() != null) {
			super.doing();
			return;
		}
		if (monitor != null) {
			monitor.doing();
		}
		powerAttack.doing();
		BattleRoles.getInstance().doing();
		Effects.getInstance().doing();
		BattleTip.getInstance().doing();
	}

	@Override
	public void checkNetTimeout() {
		if (ConnPool.isNetTimeout()) {
			ConnPool.setNetTimeout(false);
			initTimeout(true);
		}
	}

	@Override
	public void paint(Graphics g) {
		map.draw(g);
		if (!hideRolesAndElements) {
			Elements.getInstance().draw(g);
			BattleRoles.getInstance().draw(g);
		}
		Effects.getInstance().draw(g);
		ui.draw(g);
		BattleTip.getInstance().draw(g);
		BattleMessage.getInstance().draw(g);
		// The panel is a 300 by 140 box starting at (250, 170), so its centre column is 250 + 150
		// = 400, where the result text is centred.
		if (showPanel && result != null) {
			HighGraphics.fillRect(g, 250, 170, 300, 140, 0x303060);
			HighGraphics.drawString(g, result, 400, 230, Graphics.HCENTER | Graphics.TOP, 0xffff00);
		}
		super.paint(g);
	}

	private static boolean hit(RectWidget w, int x, int y) {
		// Edges are half-open: with x 10 and w 20, columns 10 to 29 hit and 30 misses; a null
		// widget never hits.
		return w != null && x >= w.x && x < w.x + w.w && y >= w.y && y < w.y + w.h;
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (getCurrent() != null) {
			super.pointerPressed(x, y);
			return;
		}
		// onControl starts true, so every early return below counts as a control press and the
		// matching release will not walk.
		aiming = false;
		onControl = true;
		if (showPanel) {
			return;
		}
		if (ConnPool.getRoomHandler().roomMode == 8) {
			// && binds before ||, so the skill grid is tried only while it is visible and the
			// button layout is tried always.
			if (ui.skillGridVisible && ui.skillGrid.pointerPressed(x, y) || ui.btnLayout.pointerPressed(x, y)) {
				return;
			}
		}
		HeroRole hero = HeroRole.getInstance();
		if (!hero.isTurn()) {
			return;
		}
		// The power attack starts on the attack widget or image widget 14, and pointerReleased
		// ends it.
		if (hit(ui.getAttack(), x, y) || hit(ui.ue.getImageWidget(14), x, y)) {
			powerAttack.press();
			return;
		}
		EquipedSkills es = EquipedSkills.getInstance();
		RectWidget[] weapons = ui.getWeapons();
		for (int i = 0; i < weapons.length; i++) {
			if (hit(weapons[i], x, y)) {
				// Weapon widget i selects WEAPON_SELECTS[i], so the two arrays line up by index.
				es.select(EquipedSkills.WEAPON_SELECTS[i], true);
				return;
			}
		}
		if (hit(ui.getCure(), x, y)) {
			es.select(EquipedSkills.SELECT_WATER, true);
			return;
		}
		// Only a press that reached no control gets here, and it records where a walk or an aim
		// began.
		onControl = false;
		pressY = y;
		pressAngle = hero.getShotAngle();
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (getCurrent() != null) {
			super.pointerDragged(x, y);
			return;
		}
		if (ConnPool.getRoomHandler().roomMode == 8) {
			ui.skillGrid.pointerDragged(x, y);
			ui.btnLayout.pointerDragged(x, y);
		}
		// Aiming starts after more than 8 pixels of vertical drag and then follows the finger,
		// even back inside that band. With pressAngle 45 and pressY 300, y 260 gives 45 + 40 / 2 =
		// 65; integer division drops halves.
		if (!onControl && !powerAttack.isPressed() && HeroRole.getInstance().isTurn() && (aiming || Math.abs(y - pressY) > 8)) {
			aiming = true;
			HeroRole.getInstance().setShotAngle(pressAngle + (pressY - y) / 2);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (getCurrent() != null) {
			super.pointerReleased(x, y);
			return;
		}
		if (showPanel) {
			showPanel = false;
			return;
		}
		if (ConnPool.getRoomHandler().roomMode == 8) {
			if (ui.skillGridVisible) {
				ui.skillGrid.pointerReleased(x, y);
			}
			ui.btnLayout.pointerReleased(x, y);
		}
		HeroRole hero = HeroRole.getInstance();
		// A held power attack is released in preference to walking.
		if (powerAttack.isPressed()) {
			powerAttack.release();
		} else if (!aiming && !onControl && hero.isTurn() && y < 380) {
			hero.walkTo(map.toMapX(x));
		}
		aiming = false;
	}
}
