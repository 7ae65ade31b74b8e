/*
 * Carries chat both ways: reqSendMessage packs a line for the server, and parse routes the send
 * result (sub 2) and pushed lines (sub 3). Each pushed line is appended to messages, and also to
 * RoomChat when it is a team line.
 */
package com.evrabex.net.handler;

import com.evrabex.common.Rectangle;
import com.evrabex.data.ChatChannel;
import com.evrabex.data.Message;
import com.evrabex.data.Messages;
import com.evrabex.game.room.chat.RoomChat;
import com.evrabex.net.Packet;
import com.evrabex.window.MessageManager;
import com.evrabex.window.control.MessageItem;

/**
 * Chat module: sends the player's chat lines (text or a voice tag) and reads the chat lines that
 * the server pushes into messages, the chat log that ChatRoom shows.
 */
public class AttachHandler extends Handler {

	/** The chat log of every channel, newest last, laid out in ChatRoom's log area. */
	public Messages messages = new Messages(new Rectangle(66, 70, Message.getWidth(), 320));

	public AttachHandler(int module) {
		super(module);
	}

	@Override
	public void parse(Packet p) {
		// Sub-ids other than 2 and 3 are ignored without reading the body.
		switch (p.getType() & 0xFF) {
		case 2:
			resSendMessage(p);
			break;
		case 3:
			resReceiveMessage(p);
			break;
		}
	}

	/**
	 * Sends a chat line on channel (ChatChannel.*): to the role toId named toName on the private
	 * channel, else -1 and ""; extra is free data sent along.
	 */
	public void reqSendMessage(byte channel, int toId, String toName, String text, String extra) {
		Packet p = new Packet(1);
		// The channel travels in the header option, not in the body.
		p.setOption(channel);
		p.enter(toId);
		p.enter(toName);
		p.enter(text);
		p.enter(extra);
		send(p);
	}

	/** opt 0 sent; else S error, shown. */
	private void resSendMessage(Packet p) {
		// Success carries no body, so the string is read only on a failure.
		if (p.getOption() != 0) {
			MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
		}
	}

	/** b channel, i sender id, S sender name ("" for the system), S text, b vip level, b love level. */
	private void resReceiveMessage(Packet p) {
		// All six fields are decoded first, in wire order, before anything is shown.
		byte channel = p.decodeByte();
		int senderId = p.decodeInt();
		String name = p.decodeString();
		String text = p.decodeString();
		byte vipLevel = p.decodeByte();
		byte loveLevel = p.decodeByte();
		if (channel == ChatChannel.TEAM) {
			RoomChat.getInstance().add(senderId, text);
		}
		// A named sender is shown as the name, a full-width colon, then the text ("A" and "hi"
		// give "A：hi"); an empty name leaves the text bare.
		messages.addMessage(new Message(channel, senderId, name, name.length() > 0 ? name + "：" + text : text,
				Message.getWidth(), vipLevel, loveLevel));
	}
}
