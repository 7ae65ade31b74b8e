/*
 * Reads the hero's skill grant from packet 225 and hands it to EquipedSkills when the task is
 * played.
 */
package com.evrabex.game.battle.task;

import com.evrabex.game.battle.skill.EquipedSkills;
import com.evrabex.net.Packet;

/**
 * Packet 225, the hero's battle skills (byte weapon skill uses left, bool power, bool HP, bool
 * fly).
 */
public class EquipedSkillTask extends Task {

	private byte weaponLeft;
	private boolean power, hp, fly;

	public EquipedSkillTask(Packet p) {
		// Read in wire order: a byte, then three booleans.
		weaponLeft = p.decodeByte();
		power = p.decodeBoolean();
		hp = p.decodeBoolean();
		fly = p.decodeBoolean();
	}

	@Override
	public void start() {
		EquipedSkills.getInstance().set(weaponLeft, power, hp, fly);
	}
}
