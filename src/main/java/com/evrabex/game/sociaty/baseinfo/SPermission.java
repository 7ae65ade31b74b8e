/*
 * Maps a guild rank from 1 to 5 to its name, for example 3 to elder; any other value gives an
 * empty string.
 */
package com.evrabex.game.sociaty.baseinfo;

/**
 * Guild rank names: 1 leader, 2 deputy, 3 elder, 4 elite, 5 member.
 */
public class SPermission {
	private static final String[] NAMES = { "会长", "副会长", "长老", "精英", "成员" };

	public static String getPermissionName(byte permission) {
		return permission >= 1 && permission <= NAMES.length ? NAMES[permission - 1] : "";
	}
}
