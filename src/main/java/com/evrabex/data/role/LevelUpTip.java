/*
 * Implements the hero's level-up hook by queuing a congratulation message that carries the new
 * level.
 */
package com.evrabex.data.role;

import com.evrabex.window.MessageManager;
import com.evrabex.window.control.MessageItem;

/**
 * The hero's level-up callback (HeroData.setUpgrade): tells the player the new level.
 */
public class LevelUpTip extends RoleUpgrade {

	@Override
	public void upgrade(int level) {
		MessageManager.getInstance().addMessageItem(new MessageItem("恭喜你升到了" + level + "级！"));
	}
}
