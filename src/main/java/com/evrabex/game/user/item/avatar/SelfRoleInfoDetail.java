/*
 * Only a static flag shared across the app; nothing here sets or clears it.
 */
package com.evrabex.game.user.item.avatar;

/** The player's own role details; isUploading is set while an avatar picture is being uploaded. */
public class SelfRoleInfoDetail {
	public static boolean isUploading;
}
