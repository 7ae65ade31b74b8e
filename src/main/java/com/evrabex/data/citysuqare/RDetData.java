/*
 * Plain record; equipData stays null until its reader assigns it.
 */
package com.evrabex.data.citysuqare;

import com.evrabex.data.role.EquipData;

/** Another role's details (gender, level, equipment), filled by RoleHandler's detail reply. */
public class RDetData {
	public byte gender;
	public short level;
	public EquipData equipData;
}
