/*
 * Holds the hero's skill buttons for the battle HUD. Packet 225 (set) says which skills are
 * available, the handler's skill names come in through update(), and turn state sets the item and
 * cure switches. select() toggles a skill and can report it to the server, and the index getters
 * turn each skill's state into a HUD frame. A skill-disabling buff blocks every skill except the
 * cure.
 */
package com.evrabex.game.battle.skill;

import com.evrabex.game.battle.role.HeroRole;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.BattleHandler;
import com.evrabex.resource.ImagesUtil;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Image;

/**
 * The hero's battle skills on the HUD: the weapon skill (with its uses left), power, HP, fly and
 * the cure (water) shot. Selecting one tells the server (reqSelectSkill); the next shot uses it.
 * Selection 0 is the plain (or, with full anger, the anger) shot.
 */
public class EquipedSkills {

	/**
	 * Selection values; 0, the plain shot, has no constant, and the names array is indexed by
	 * selection minus one.
	 */
	public static final int		SELECT_WEAPON	= 1, SELECT_HP = 2, SELECT_FLY = 3, SELECT_WATER = 4, SELECT_POWER = 5;
	/** The selections of the HUD's weapon widgets, in BattleUI.getWeapons() order. */
	public static final int[]	WEAPON_SELECTS	= { SELECT_WEAPON, SELECT_POWER, SELECT_HP, SELECT_FLY };

	/**
	 * Loaded once, the first time getInstance() is called, and shared by all HUD drawing.
	 */
	public static Image			imgPower, imgHp, imgWeaponFly, imgWeaponPlus, imgButtonFly, imgButtonWater, imgButtonCure;

	private static EquipedSkills	instance;

	/**
	 * Both are set to true at the start of each hero turn by HeroRole.startTurn().
	 */
	public boolean				cureEnable;
	public boolean				itemEnable;

	private int					selectedIndex;
	private byte				weaponLeft;
	private boolean				powerEnable, hpEnable, flyEnable, cureShow, skillDisabled;
	/**
	 * Starts empty, so sending any selection gives an empty name until update() has brought names
	 * in.
	 */
	private String[]			names	= new String[0];

	public static EquipedSkills getInstance() {
		if (instance == null) {
			instance = new EquipedSkills();
			imgPower = ImagesUtil.createImage(R.drawable.battle_skill_power);
			imgHp = ImagesUtil.createImage(R.drawable.battle_skill_hp);
			imgWeaponFly = ImagesUtil.createImage(R.drawable.battle_skill_fly);
			imgWeaponPlus = ImagesUtil.createImage(R.drawable.battle_skill_plus);
			imgButtonFly = ImagesUtil.createImage(R.drawable.battle_button_fly);
			imgButtonWater = ImagesUtil.createImage(R.drawable.battle_button_water);
			imgButtonCure = ImagesUtil.createImage(R.drawable.battle_button_cure);
		}
		return instance;
	}

	/** The skills the server gave the hero (packet 225). */
	public void set(byte weaponLeft, boolean power, boolean hp, boolean fly) {
		this.weaponLeft = weaponLeft;
		powerEnable = power;
		hpEnable = hp;
		flyEnable = fly;
	}

	/** Takes the skill names and the cure offer of packet 224 once it has come. */
	public void update() {
		// skillResEnable is a one-shot flag: it is cleared here, so names and the cure offer are
		// copied once for each time the handler sets it.
		BattleHandler bh = ConnPool.getBattleHandler();
		if (bh.skillResEnable) {
			bh.skillResEnable = false;
			names = bh.skillResNames;
			cureShow = bh.cureShow;
		}
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Skills 1, 2, 3 and 5 need their grant from the server and no skill block. The cure needs
	 * both its offer and the turn's cureEnable. Every other index, 0 included, always counts as
	 * usable.
	 */
	private boolean usable(int index) {
		switch (index) {
		case SELECT_WEAPON:
			return weaponLeft > 0 && !skillDisabled;
		case SELECT_POWER:
			return powerEnable && !skillDisabled;
		case SELECT_HP:
			return hpEnable && !skillDisabled;
		case SELECT_FLY:
			return flyEnable && !skillDisabled;
		case SELECT_WATER:
			return cureShow && cureEnable;
		}
		return true;
	}

	/** Selects a skill (a second press goes back to the plain shot); send tells the server. */
	public void select(int index, boolean send) {
		if (!usable(index)) {
			return;
		}
		// Pressing the selected skill again toggles back to 0. An unusable index leaves the
		// selection unchanged and sends nothing.
		selectedIndex = selectedIndex == index ? 0 : index;
		if (send) {
			// With selection 3 and only two names, the name sent is "", so an out-of-range index
			// never reads past the array.
			String name = selectedIndex > 0 && selectedIndex <= names.length ? names[selectedIndex - 1] : "";
			ConnPool.getBattleHandler().reqSelectSkill(HeroRole.getInstance().getID(), (byte) selectedIndex, name);
		}
	}

	/** HUD frame of a skill: 0 usable, 1 selected, 2 not usable. */
	private int index(int select) {
		// Selection wins over usability, so a selected skill shows frame 1 even while it is
		// blocked.
		return selectedIndex == select ? 1 : usable(select) ? 0 : 2;
	}

	public int getPowerIndex() {
		return index(SELECT_POWER);
	}

	public int getHpIndex() {
		return index(SELECT_HP);
	}

	public int getFlyIndex() {
		return index(SELECT_FLY);
	}

	public int getWeaponIndex() {
		return index(SELECT_WEAPON);
	}

	public int getCureIndex() {
		return index(SELECT_WATER);
	}

	public byte getWeaponSkillLeftCount() {
		return weaponLeft;
	}

	public boolean isCureShow() {
		return cureShow;
	}

	/** A skill-disabling buff: no skill but the plain shot can be selected while it holds. */
	public void setHasSkillDisableBuff(boolean disabled) {
		skillDisabled = disabled;
		// The cure selection survives the block because usable() does not check the block for it;
		// any other selection falls back to the plain shot.
		if (disabled && selectedIndex != SELECT_WATER) {
			selectedIndex = 0;
		}
	}
}
