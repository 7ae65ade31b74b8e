/*
 * Decodes one mail-list entry from a network packet into public fields. Several fields are kept as
 * raw bytes rather than booleans.
 */
package com.evrabex.data;

import com.evrabex.net.Packet;

public class MailListData {

	public static final byte UNREAD_MAX_LIFE = 30;
	public static final byte READ_MAX_LIFE = 7;
	public boolean isChecked;
	public int mailId;
	public byte mailType;
	public byte needpay;
	public byte hasAccessory;

	public String mailTitle;
	public byte read;
	public int senderId;
	public String senderName;
	public byte storLife;

	/**
	 * Reads fields in the exact order they occur in the packet; reordering these lines would shift
	 * every later field.
	 */
	public MailListData(Packet p) {
		mailId = p.decodeInt();
		mailType = p.decodeByte();
		needpay = p.decodeByte();
		hasAccessory = p.decodeByte();
		mailTitle = p.decodeString();
		read = p.decodeByte();
		senderId = p.decodeInt();
		senderName = p.decodeString();
		storLife = p.decodeByte();
	}

}
