/*
 * Gives each role property a fixed bit for testing an update mask.
 */
package com.evrabex.data.welcome;

/**
 * The role properties that a property update carries; each has one bit of the update mask, in
 * the order HeroData.updateProperty reads them.
 */
public enum TProperty {
	FIGHT, SHENGLV, LEVEL, EXP, EXP_MAX, ANGER, ATTACK, DEFENSE, AGILITY, LUCK, HURT, ARMOR, CRIT,
	LIFE, KNOWING, DODGE, ATTACK_SPEED, GOLD, COIN, HONOR, WINPOINT, GIFT, RANKEXP, RANKLEVEL,
	RANKTITLE, RANKMAXEXP, VIP, EXP2, HONOR2, CHONGYUAN, LOVEEXP, LOVELEVEL;

	/**
	 * Bit i is the ordinal: FIGHT is 1 and LEVEL is 4. LOVELEVEL, at ordinal 31, is 2147483648,
	 * which stays positive only because a long is used.
	 */
	public final long POS = 1L << ordinal();
}
