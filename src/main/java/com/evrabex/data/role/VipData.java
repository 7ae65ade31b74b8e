/*
 * Holds one shared VIP state, created on the first getInstance. Each setData call overwrites every
 * field from a reply and replaces the list of openable kinds with a new array.
 */
package com.evrabex.data.role;

import com.evrabex.net.Packet;

/**
 * The player's VIP state and the VIP kinds that can be opened, from ItemHandler's VIP reply.
 * Body: bool isVip, b vipLevel, i vipCurExp, i vipNextExp, i coinUpdate (coins still needed for
 * the next level), b n, n times {i id, S name}.
 */
public class VipData {
	public static final byte MAX_VIP_LEVEL = HeroData.MAX_VIP_LEVEL;
	private static VipData instance;

	public boolean isVip;
	public byte vipLevel;
	public int vipCurExp;
	public int vipNextExp;
	public int coinUpdate;
	public Vip[] vips = new Vip[0];

	/** A VIP kind that can be opened. */
	public static class Vip {
		public int id;
		public String name;
	}

	public static VipData getInstance() {
		if (instance == null) {
			instance = new VipData();
		}
		return instance;
	}

	public void setData(Packet p) {
		isVip = p.decodeBoolean();
		vipLevel = p.decodeByte();
		vipCurExp = p.decodeInt();
		vipNextExp = p.decodeInt();
		coinUpdate = p.decodeInt();
		// The count is a signed byte, so there are at most 127 kinds; a negative count makes the
		// allocation throw NegativeArraySizeException.
		vips = new Vip[p.decodeByte()];
		for (int i = 0; i < vips.length; i++) {
			vips[i] = new Vip();
			vips[i].id = p.decodeInt();
			vips[i].name = p.decodeString();
		}
	}
}
