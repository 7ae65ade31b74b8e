/*
 * Lazily created singleton whose addMsg() appends each message to an ArrayList, so duplicates and
 * null are kept as given, in arrival order.
 */
package com.evrabex.window.control.invite;

import com.evrabex.data.invite.SInviteMessage;

import java.util.ArrayList;

/**
 * Queue of guild invites pushed by the server, in arrival order.
 */
public class SInviteMsgManager {

	private static SInviteMsgManager instance;

	private final ArrayList<SInviteMessage> msgs = new ArrayList<SInviteMessage>();

	public static SInviteMsgManager getInstance() {
		if (instance == null) {
			instance = new SInviteMsgManager();
		}
		return instance;
	}

	public void addMsg(SInviteMessage msg) {
		msgs.add(msg);
	}
}
