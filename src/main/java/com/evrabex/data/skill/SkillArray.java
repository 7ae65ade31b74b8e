/*
 * Keeps one shared skill list, created on the first getInstance, which addSkill empties and
 * refills from each reply.
 */
package com.evrabex.data.skill;

import com.evrabex.net.Packet;

import java.util.ArrayList;

/**
 * The hero's skill list, replaced by each skill list reply.
 */
public class SkillArray {

	private static SkillArray instance;

	public ArrayList<SkillValue> skills = new ArrayList<SkillValue>();

	public static SkillArray getInstance() {
		if (instance == null) {
			instance = new SkillArray();
		}
		return instance;
	}

	/** I count, then count SkillValue records. */
	public void addSkill(Packet in) {
		skills.clear();
		int count = in.decodeInt();
		// A count of zero or below leaves the list empty.
		for (int i = 0; i < count; i++) {
			skills.add(new SkillValue(in));
		}
	}
}
