/*
 * Maps an item's subtype to the EquipData slot that shows it; any subtype other than 1 to 4 maps
 * to -1.
 */
package com.evrabex.data.item;

import com.evrabex.data.role.EquipData;

/** Where equipment is worn: an item's equip position (its subtype) and its EquipData slot. */
public class EquipedItems {
	/** Equip positions (ItemBase subtype of equipment): weapon, cloth, head, fashion. */
	public static final byte WEAPON = 1, CLOTH = 2, HEAD = 3, FASHION = 4;

	public static byte getMayEquipKey(ItemValue iv) {
		// An item's equip position is just its ItemBase subtype.
		return iv.getItemBase().getSubtype();
	}

	/** The EquipData slot that shows equip position key, or -1 for none. */
	public static byte getEquipDataKey(byte key) {
		switch (key) {
		case WEAPON:
			return EquipData.POS_WEAPON;
		case CLOTH:
			return EquipData.POS_CLOTH;
		case HEAD:
			return EquipData.POS_HEAD;
		case FASHION:
			return EquipData.POS_FASHION;
		default:
			// Non-equipment subtypes give -1, which callers must check before using the result as
			// a slot.
			return -1;
		}
	}
}
