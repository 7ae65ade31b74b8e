/*
 * Holds the appearance keys for a role's four equipment slots (cloth, weapon, head, fashion), plus
 * a weapon-front byte and a flag for whether the fashion outfit is drawn. The packet constructor
 * reads the four keys in slot order, then the byte and the flag, and then calls update(), which is
 * empty here. showFashion and isCanShowNotFashion decide between the fashion key and the ordinary
 * keys, and copy builds an object with its own keys array.
 */
package com.evrabex.data.role;

import com.evrabex.net.Packet;

/**
 * 角色自身装备显示
 */
public class EquipData {

	public byte weaponFront; // 武器位置

	public static final byte POS_COUNT = 4; // 数量

	public static final byte POS_CLOTH = 0; // 衣服

	public static final byte POS_WEAPON = 1; // 武器

	public static final byte POS_HEAD = 2; // 头

	public static final byte POS_FASHION = 3; // 时装

	public static final String DEFAULT_HEAD_MAN = "manhair";

	public static final String DEFAULT_HEAD_WOMAN = "womanhair";

	/**
	 * Indexed by the POS_* constants, so its length must stay POS_COUNT.
	 */
	public String[] keys = new String[POS_COUNT];

	public boolean drawFashionDress; // 是否显示时装

	public EquipData(){
		keys[POS_CLOTH] = "";
		keys[POS_WEAPON] = "";
		keys[POS_HEAD] = "";
		keys[POS_FASHION] = "";
	}

	/**
	 * The read order must match the packet: four key strings in POS_* order, then weaponFront,
	 * then drawFashionDress. Reordering any read shifts every later field.
	 */
	public EquipData(Packet p){
		keys[POS_CLOTH] = p.decodeString();
		keys[POS_WEAPON] = p.decodeString();
		keys[POS_HEAD] = p.decodeString();
		keys[POS_FASHION] = p.decodeString();
		weaponFront = p.decodeByte();
		drawFashionDress = p.decodeBoolean();
		update();
	}

	public boolean showFashion() {
		return drawFashionDress && !keys[POS_FASHION].equals("");
	}


	public void update() {
	}

	public EquipData copy() {
		EquipData data = new EquipData();
		// A fresh array means later slot changes on the copy leave this object's keys untouched.
		data.keys = new String[POS_COUNT];
		data.keys[POS_CLOTH] = keys[POS_CLOTH];
		data.keys[POS_WEAPON] = keys[POS_WEAPON];
		data.keys[POS_HEAD] = keys[POS_HEAD];
		data.keys[POS_FASHION] = keys[POS_FASHION];
		data.weaponFront = weaponFront;
		data.drawFashionDress = drawFashionDress;
		return data;
	}


	/**
	 * Example: levels 6 to 8 give "_lv1", 9 to 11 give "_lv2", exactly 12 gives "_lv3", and
	 * anything else (such as 5 or 13) gives "".
	 */
	public static String getSuffix(int level) {
		return level > 5 && level < 9 ? WEAPON_STRENGTH_SUFFIX_LV1 //
				: level > 8 && level < 12 ? WEAPON_STRENGTH_SUFFIX_LV2 //
						: level == 12 ? WEAPON_STRENGTH_SUFFIX_LV3 //
								: "";
	}
	
	public static final String WEAPON_STRENGTH_SUFFIX_LV1 = "_lv1"; // 武器强化

	public static final String WEAPON_STRENGTH_SUFFIX_LV2 = "_lv2"; // 武器强化

	public static final String WEAPON_STRENGTH_SUFFIX_LV3 = "_lv3"; // 武器强化

	// 不显示时装或者还没有时装时，用普通装备的素材
	public boolean isCanShowNotFashion(){
		return !drawFashionDress || keys[POS_FASHION]==null || "".equals(keys[POS_FASHION]);
	}

}
