/*
 * Sends the role module's requests and decodes its replies. Most results land in public fields
 * with an enable flag. Role login and the property push write into the shared HeroData, and the
 * VIP intro reply raises ItemHandler's updateVipDataEnable. Some replies carry their result id in
 * the packet header rather than the body.
 */
package com.evrabex.net.handler;

import com.evrabex.data.citysuqare.PeopleVo;
import com.evrabex.data.citysuqare.RDetData;
import com.evrabex.data.role.EquipData;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.user.vip.data.VipIntroData;
import com.evrabex.net.ConnPool;
import com.evrabex.net.Packet;
import com.evrabex.window.MessageManager;
import com.evrabex.window.control.MessageItem;

import java.util.ArrayList;

/**
 * Role module: role login (fills HeroData, or with option 3 keeps the battle snapshot of a
 * reconnect), another role's details, friend requests, nearby players, the VIP level intros and
 * the role create. Requests 1, 3, 5, 7, 9 and 13 are answered by 2, 4, 6, 8, 10 and 14.
 */
public class RoleHandler extends Handler {
	public boolean roleLoginEnable;
	/**
	 * 0 entered, 1 failed with roleLoginError, 2 first entry (the guide battle follows), 3 the role
	 * is still in a battle (a reconnect): battleSnapshot holds it.
	 */
	public byte roleLoginOption;
	public String roleLoginError;
	/** Option 3's body for TimeoutActivity's gotoPve: byte n, n GamePlayerVo, byte m, m ElementVo. */
	public Packet battleSnapshot;

	public boolean createRoleEnable;
	/** 0 created the role createRoleId, else refused with createRoleError. */
	public byte createRoleOption;
	public int createRoleId;
	public String createRoleError;

	public boolean friendsDetailEnable;
	/** 0 rDetData holds the role, 1 failed with friendsDetailError. */
	public byte friendsDetailOption;
	public String friendsDetailError;
	public RDetData rDetData;

	public boolean makeFriendsEnable;
	public byte makeFriendsOption;

	public boolean nearbyPlayersEnable;
	public byte nearbyPlayersOption;
	/** Every nearby player received so far; the last count of them came with the latest reply. */
	public ArrayList<PeopleVo> peopleVoList = new ArrayList<PeopleVo>();
	public int count;

	public RoleHandler(int module) {
		super(module);
	}

	@Override
	public void parse(Packet p) {
		switch (p.getType() & 0xFF) {
		case 2:
			// The role's id is the header id; the body is HeroData's block.
			roleLoginOption = p.getOption();
			// Option 1 carries only the error string, so HeroData is left untouched.
			if (roleLoginOption == 1) {
				roleLoginError = p.decodeString();
			} else if (roleLoginOption == 3) {
				// The whole packet is kept with its read position at the start of the body, so its
				// consumer must decode the snapshot once, from there.
				battleSnapshot = p;
			} else {
				// Options 0 and 2, and any other value besides 1 and 3, load the hero.
				HeroData.getInstance().setData(p);
			}
			roleLoginEnable = true;
			break;
		case 4:
			friendsDetailOption = p.getOption();
			if (friendsDetailOption == 0) {
				rDetData = new RDetData();
				// Gender, level and equipment are read in body order.
				rDetData.gender = p.decodeByte();
				rDetData.level = p.decodeShort();
				rDetData.equipData = new EquipData(p);
			} else {
				friendsDetailError = p.decodeString();
			}
			friendsDetailEnable = true;
			break;
		case 6:
			makeFriendsOption = p.getOption();
			// The message is shown for success and failure alike; the option tells them apart.
			MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
			makeFriendsEnable = true;
			break;
		case 8:
			resNearbyPlayers(p);
			break;
		case 10:
			VipIntroData.init(p);
			// This flag belongs to ItemHandler and is also raised by VipData replies, so one flag
			// covers both kinds of VIP update.
			ConnPool.getItemHandler().updateVipDataEnable = true;
			break;
		case 12:
			// Property push: the changed hero values, by TProperty bits.
			HeroData.getInstance().updateProperty(p);
			break;
		case 14:
			// The new role's id is the header id.
			createRoleOption = p.getOption();
			if (createRoleOption == 0) {
				// Success has no body; failure carries only the error string.
				createRoleId = p.getId();
			} else {
				createRoleError = p.decodeString();
			}
			createRoleEnable = true;
			break;
		default:
			break;
		}
	}

	/** Option 0: b count, then count players (i id, S name, b gender, s level, S location, S distance). */
	private void resNearbyPlayers(Packet p) {
		nearbyPlayersOption = p.getOption();
		// A nonzero option reads no body and leaves count and the list from earlier replies.
		if (nearbyPlayersOption == 0) {
			count = p.decodeByte();
			for (int i = 0; i < count; i++) {
				PeopleVo vo = new PeopleVo();
				vo.id = p.decodeInt();
				vo.name = p.decodeString();
				vo.gender = p.decodeByte();
				vo.level = p.decodeShort();
				vo.location = p.decodeString();
				vo.distance = p.decodeString();
				peopleVoList.add(vo);
			}
		}
		nearbyPlayersEnable = true;
	}

	public void reqRoleLogin(int roleId) {
		Packet p = new Packet(1);
		p.enter(roleId);
		send(p);
	}

	public void reqCreateRole(String name) {
		Packet p = new Packet(13);
		p.enter(name);
		send(p);
	}

	public void reqFriendsDetail(int roleId) {
		Packet p = new Packet(3);
		p.enter(roleId);
		send(p);
	}

	public void reqMakeFriends(int roleId) {
		Packet p = new Packet(5);
		p.enter(roleId);
		send(p);
	}

	public void reqNearbyPlayers(byte type) {
		Packet p = new Packet(7);
		p.enter(type);
		send(p);
	}

	/**
	 * Answered by sub 10, whose body goes straight to VipIntroData.
	 */
	public void reqVipLevelData(byte level) {
		Packet p = new Packet(9);
		p.enter(level);
		send(p);
	}
}
