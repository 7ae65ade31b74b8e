/*
 * Fields are set one by one by its reader; init must run after senderName, mode and roomId are
 * set, because msg is built from them only once.
 */
package com.evrabex.data.invite;

import com.evrabex.data.room.RoomInfo;

/**
 * A room invite from another player (RoomHandler push 248); init() builds the question shown to
 * the invitee.
 */
public class InviteMsgVo {
	public int senderId;
	public String senderName;
	public short roomId;
	public byte mode;
	public byte dif;
	public int passID;
	public String msg;

	public void init() {
		msg = senderName + "邀请你加入" + RoomInfo.getRoomMode(mode) + "房间" + roomId + "，是否加入？";
	}
}
