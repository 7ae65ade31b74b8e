/*
 * Has no decode of its own; ItemBattleSkillPO's constructor fills both fields.
 */
package com.evrabex.data.room;

/**
 * An item battle skill of the team (reply 54): its id and icon name.
 */
public class BaseItemBattleSkillPO {
	public int skillId;
	public String iconName;
}
