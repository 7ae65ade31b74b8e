/*
 * Item kind, either read from a packet in fixed field order or built empty and set field by field
 * for local entries. ItemValue reads its own header, hands the same packet on here, and then sets
 * key and bind on the result. The packet path creates the icon download and queues it; setImgIndex
 * builds a local icon instead, without queuing. The getters expose the stored fields unchanged.
 */
package com.evrabex.data.item;

import com.evrabex.common.DoingManager;
import com.evrabex.net.Packet;
import com.evrabex.resource.download.DownloadImage;

/**
 * An item's kind: id, name, icon and the type fields the screens test. Body (read by ItemBase(p)):
 * i id, S name, S icon (download type 16, icon.png), s count, b ptype, b subtype, b quality,
 * b strengthLevel, s honorLevelDemand, S equipKey (the EquipData key it dresses), b weaponFront,
 * bool evolution, bool evolutionMaterial, S intro.
 */
public class ItemBase {
	/** Download type of item icons. */
	public static final byte ICON_TYPE = 16;

	private int id;
	/** The held item's key (ItemValue's). */
	int key;
	/**
	 * The defaults, an empty name and count 1, hold for entries built with the no-argument
	 * constructor.
	 */
	private String name = "";
	private short count = 1;
	/**
	 * itemVipLevel is set only through its setter; the packet constructor never fills it.
	 */
	private byte ptype, subtype, quality, strengthLevel, weaponFront, itemVipLevel;
	private short honorLevelDemand;
	private String equipKey = "";
	/**
	 * bind is not part of this body; ItemValue sets it from the field it reads just before handing
	 * the packet here.
	 */
	private boolean evolution, evolutionMaterial, bind;
	public String intro = "";
	public DownloadImage di;

	public ItemBase() {
	}

	public ItemBase(Packet p) {
		id = p.decodeInt();
		name = p.decodeString();
		// The icon name comes third in the body, and ".png" is appended to it.
		di = new DownloadImage(true, ICON_TYPE, p.decodeString() + ".png");
		DoingManager.getInstance().put(di);
		count = p.decodeShort();
		ptype = p.decodeByte();
		subtype = p.decodeByte();
		quality = p.decodeByte();
		strengthLevel = p.decodeByte();
		honorLevelDemand = p.decodeShort();
		// equipKey is a string here, unlike the byte subtype that EquipedItems maps.
		equipKey = p.decodeString();
		weaponFront = p.decodeByte();
		evolution = p.decodeBoolean();
		evolutionMaterial = p.decodeBoolean();
		intro = p.decodeString();
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public short getCount() {
		return count;
	}

	public void setCount(short count) {
		this.count = count;
	}

	/** A local entry's icon: item icon number imgIndex. */
	public void setImgIndex(short imgIndex) {
		// E.g. imgIndex 305 loads 305.png of type 16; unlike the packet path, this icon is not
		// handed to DoingManager.
		di = new DownloadImage(true, ICON_TYPE, imgIndex + ".png");
	}

	public boolean isBind() {
		return bind;
	}

	public void setBind(boolean bind) {
		this.bind = bind;
	}

	public void setItemVipLevel(byte itemVipLevel) {
		this.itemVipLevel = itemVipLevel;
	}

	public byte getStrengthLevel() {
		return strengthLevel;
	}

	public byte getPtype() {
		return ptype;
	}

	public byte getSubtype() {
		return subtype;
	}

	public byte getQuality() {
		return quality;
	}

	public short getHonorLevelDemand() {
		return honorLevelDemand;
	}

	public String getEquipKey() {
		return equipKey;
	}

	public byte getWeaponFront() {
		return weaponFront;
	}

	public boolean isEvolution() {
		return evolution;
	}

	public boolean isEvolutionMaterial() {
		return evolutionMaterial;
	}

	public DownloadImage getDi() {
		return di;
	}
}
