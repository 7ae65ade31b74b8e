/*
 * Holds the pet skill list in a lazily created singleton: addSkill refills it from a packet,
 * getSkillsByType filters it, and clean drops the instance so the next getInstance starts empty.
 * The static flags live outside the instance; clean resets isReq but leaves hasStudySkill as it
 * was.
 */
package com.evrabex.data.pet;

import com.evrabex.adapter.Debug;
import com.evrabex.net.Packet;

import java.util.ArrayList;

public class PetSkillArray {
	private static PetSkillArray instance;

	public static PetSkillArray getInstance() {
		if (instance == null) {
			instance = new PetSkillArray();
		}
		return instance;
	}

	public static boolean isReq = false;
	public static boolean hasStudySkill = false;
	
	public int unLoadPrice;		// 拆除价格
	
	private ArrayList<PetSkillValue> skills;

	public PetSkillArray() {
		skills = new ArrayList<PetSkillValue>();
		
		Debug.i("PetSkillArray:isReq=" + isReq + "  hasStudySkill=" + hasStudySkill);
	}

	/**
	 * Replaces rather than appends: the list is cleared, then count skills are decoded, then
	 * unLoadPrice, which follows the skills in the packet.
	 */
	public void addSkill(Packet in) {
		isReq = true;
		skills.clear();
		int count = in.decodeInt();
		for (int i = 0; i < count; i++) {
			skills.add(new PetSkillValue(in));
		}
		
		unLoadPrice = in.decodeInt();
		
		Debug.i("PetSkillArray.技能列表size = " + count);
	}
	
	/**
	 * Returns the live list, so changes a caller makes show up here.
	 */
	public ArrayList<PetSkillValue> getSkillArray() {
		return skills;
	}
	
	// 根据技能的类型返回 对应的技能
	public ArrayList<PetSkillValue> getSkillsByType(int type){
		ArrayList<PetSkillValue> list = new ArrayList<PetSkillValue>();
		
		for(PetSkillValue value : skills){
			if(value.type == type){
				list.add(value);
			}
		}
		
		return list;
	}

	public void clean() {
		instance = null;
		isReq = false;
		Debug.i("PetSkillArray:clean");
	}
	
	public boolean isHasStudySkill(){
		return hasStudySkill;
	}
}
