/*
 * Decodes the invite in wire order: int senderId, then two strings, the sender's name and the
 * guild's name.
 */
package com.evrabex.data.invite;

import com.evrabex.net.Packet;

/**
 * A guild invite pushed by the server (SociatyHandler push 54): who invites, and to which guild.
 */
public class SInviteMessage {
	public int senderId;
	public String senderName;
	public String sociatyName;

	public SInviteMessage(Packet p) {
		senderId = p.decodeInt();
		senderName = p.decodeString();
		sociatyName = p.decodeString();
	}
}
