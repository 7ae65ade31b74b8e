/*
 * One static flag with no lock; any code may set or read it.
 */
package com.evrabex.game.sociaty.mainview.skill;

/**
 * Raised by SociatyHandler when a guild skill expires; the skill view then stops its timers.
 */
public class MoveControl {
	public static boolean needStop;
}
