/*
 * A plain pair of role id and gender, both set by the constructor and both public.
 */
package com.evrabex.data.role.avatar;

/** A role's small avatar, known by the role's id and gender. */
public class SmallAvatar {
	public int roleId;
	public byte gender;

	public SmallAvatar(int roleId, byte gender) {
		this.roleId = roleId;
		this.gender = gender;
	}
}
