package com.evrabex.data.role;

/**
 * 人物升级接口
 * 
 */
public abstract class RoleUpgrade {

	/**
	 * 升级回调方法
	 * 
	 * @param level
	 *            -升级后的等级
	 */
	public abstract void upgrade(int level);
}
