/*
 * Holds one chat line, splits any embedded voice clip from its text, and lays the text out with
 * MultiText. The width is fixed at construction. Each constructor picks a font and a prefix from
 * the channel, adding blank padding where the VIP and love badges will be drawn. It stores the VIP
 * and love levels on the first layout part. draw then paints voice icons, the wrapped text and the
 * badges over that padding. The Messages list reads getMsgHeight and offY to position and clip
 * each line.
 */
package com.evrabex.data;

import com.evrabex.resource.ChatExpression;
import com.evrabex.resource.Numbers;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;

import javax.microedition.lcdui.Graphics;

public class Message {

	protected String senderName;
	protected int senderID;

	protected String chatMsg;

	protected byte channel;
	protected int offY;
	/**
	 * Shared by every instance; row height, message height and the text baseline in draw all
	 * derive from it.
	 */
	public static int lineHeight = 30;
	public static int width = 668;

	public String voicePath;
	public String recordTime;
	public boolean isVoiceMessage;
	public boolean isReaded;
	private boolean isVoicePlaying;
	
	protected MultiText mt;
	
	//VIP等级
	private int vipLevel = 0;
	private int loveLevel =0;
	/**
	 * The system, special and battle channels get no "[name]" prefix. Any other channel is
	 * prefixed with its name, and a VIP level of 1 to 9 adds spaces after the prefix to make room
	 * for the VIP icon.
	 */
	public Message(byte channel, int senderId, String senderName, String msg,
			int width, int vipLevel) {
		this.channel = channel;
		this.senderID = senderId;
		this.senderName = senderName;
		this.vipLevel = vipLevel;
		this.chatMsg = msg;
		// Format is "text[voice]path[/voice]time". For example, "hi[voice]a*b[/voice]12" gives
		// path "a_b", recordTime "12" and visible text "hi". The closing tag must come after the
		// opening one, or the text is kept as plain text.
		if (msg.indexOf("[voice]") >= 0 && msg.indexOf("[/voice]") > msg.indexOf("[voice]")) {
			voicePath = chatMsg.substring(msg.indexOf("[voice]")
					+ "[voice]".length(), msg.indexOf("[/voice]"));
			voicePath = voicePath.replace("*", "_");
			recordTime = chatMsg.substring(msg.indexOf("[/voice]")
					+ "[/voice]".length());
			isVoiceMessage = true;
			msg = msg.substring(0, msg.indexOf("[voice]"));
			this.chatMsg = msg;
		}
		switch (channel) {
		case ChatChannel.SYSTEM:
		case ChatChannel.SYSSPECIAL:
		case ChatChannel.BATTLE_SYSTEM:
			mt = MultiText.parse(msg, SimpleUtil.SMALL_FONT, width);
			break;
		case ChatChannel.ALLBUGLE:
			if (this.vipLevel > 0 && this.vipLevel < 10) {
				mt = MultiText.parse("["
						+ ChatChannel.getName(channel) + "]"+"      "
						+ msg, SimpleUtil.BUGLE_FONT, width);
			}else{
				mt = MultiText.parse("["
						+ ChatChannel.getName(channel) + "]"
						+ msg, SimpleUtil.BUGLE_FONT, width);
			}
			break;
		default:
			if(this.vipLevel>0&&this.vipLevel<10){
				mt = MultiText.parse("["
						+ ChatChannel.getName(channel) + "]"+"       "
						+ msg, SimpleUtil.SMALL_FONT, width);
			}else{	
			mt = MultiText.parse("["
					+ ChatChannel.getName(channel) + "]"
					+ msg, SimpleUtil.SMALL_FONT, width);
			}
			break;
		}
		// The VIP level rides on the first layout part, because draw reads it from there rather
		// than from the field.
		if(mt!=null&&mt.partsInfo!=null&&mt.partsInfo.length>0){
			mt.partsInfo[0].vipLevel=this.vipLevel;
		}

	}
	
	/**
	 * Same voice parsing as the other constructor, but ALLBUGLE, COMMONALITY and SHOW_LOVE use the
	 * bugle font here. A positive loveLevel widens the gap further for the love badge; with both
	 * badges the prefix gets thirteen spaces.
	 */
	public Message(byte channel, int senderId, String senderName, String msg,
			int width, int vipLevel,int loveLevel) {
		this.channel = channel;
		this.senderID = senderId;
		this.senderName = senderName;
		this.vipLevel = vipLevel;
		this.loveLevel= loveLevel;
		this.chatMsg = msg;
		// When the tags are present in order, voicePath, recordTime and isVoiceMessage are set,
		// and the visible text is cut back to what comes before "[voice]".
		if (msg.indexOf("[voice]") >= 0 && msg.indexOf("[/voice]") > msg.indexOf("[voice]")) {
			voicePath = chatMsg.substring(msg.indexOf("[voice]")
					+ "[voice]".length(), msg.indexOf("[/voice]"));
			voicePath = voicePath.replace("*", "_");
			recordTime = chatMsg.substring(msg.indexOf("[/voice]")
					+ "[/voice]".length());
			isVoiceMessage = true;
			msg = msg.substring(0, msg.indexOf("[voice]"));
			this.chatMsg = msg;
		}
		switch (channel) {
		case ChatChannel.SYSTEM:
		case ChatChannel.SYSSPECIAL:
		case ChatChannel.BATTLE_SYSTEM:
			mt = MultiText.parse(msg, SimpleUtil.SMALL_FONT, width);
			break;
		case ChatChannel.ALLBUGLE:
		case ChatChannel.COMMONALITY:
		case ChatChannel.SHOW_LOVE:
			if (this.vipLevel > 0 && this.vipLevel < 10) {
				if(this.loveLevel>0){
					mt = MultiText.parse("["
							+ ChatChannel.getName(channel) + "]"+"             "
							+ msg, SimpleUtil.BUGLE_FONT, width);
				}else{
					mt = MultiText.parse("["
							+ ChatChannel.getName(channel) + "]"+"      "
							+ msg, SimpleUtil.BUGLE_FONT, width);
				}
			}else{
				if(this.loveLevel>0){
					mt = MultiText.parse("["
							+ ChatChannel.getName(channel) + "]"+"      "
							+ msg, SimpleUtil.BUGLE_FONT, width);
				}else{
					mt = MultiText.parse("["
							+ ChatChannel.getName(channel) + "]"
							+ msg, SimpleUtil.BUGLE_FONT, width);
				}
			}
			break;
		default:
			if(this.vipLevel>0&&this.vipLevel<10){
				mt = MultiText.parse("["
						+ ChatChannel.getName(channel) + "]"+"       "
						+ msg, SimpleUtil.SMALL_FONT, width);
			}else{	
				mt = MultiText.parse("["
						+ ChatChannel.getName(channel) + "]"
						+ msg, SimpleUtil.SMALL_FONT, width);
			}
			break;
		}
		// Both levels go onto the first part so draw can place both badges.
		if(mt!=null&&mt.partsInfo!=null&&mt.partsInfo.length>0){
			mt.partsInfo[0].vipLevel=this.vipLevel;
			mt.partsInfo[0].loveLevel=this.loveLevel;
		}
	}

	public static int getWidth() {
		return width;
	}

	public byte getChannel() {
		return channel;
	}

	public int getLineCount() {
		return mt.getLineCount();
	}

	/**
	 * 获取消息的高度
	 * 
	 * @return
	 */
	public int getMsgHeight() {
		return mt.getLineCount() * lineHeight;
	}

	public int getLineHeight() {
		return lineHeight;
	}

	public int getOffY() {
		return offY;
	}

	public void setOffY(int offY) {
		this.offY = offY;
	}

	/**
	 * The text baseline is lineHeight + y - SMALL_FONT_HEIGHT, so y is the top of the row. The
	 * press flag is accepted but not read here.
	 */
	public void draw(Graphics g, int x, int y, boolean press) {
		if (isVoiceMessage) {
			if (isVoicePlaying) {
				ChatExpression.voiceYuxxPlay.draw(g, x + 208,
						y + 6 + 11);
			} else {
				// 如果播放器没有播放 停留一个三个耳机的声音图标
				HighGraphics.drawImage(g, ChatExpression.voiceStaticImage, x + 167,
						y + 6);
			}

			// The marker sits beside the voice icon only until the message is flagged as read.
			if(!isReaded){
			HighGraphics.drawImage(g, ChatExpression.voiceIsReaded, x + 148
					+ ChatExpression.voiceImage.getWidth(), y
					+ 6);
			}
			HighGraphics.drawString(g, recordTime, x + 148
					+ ChatExpression.voiceImage.getWidth()
					+ ChatExpression.voiceIsReaded.getWidth()
					+ 5, y + 6 - 1, -1);
		}

		// Bold is switched off again right after, since the Graphics state is shared with later
		// draws.
		if (channel == ChatChannel.SYSTEM) {
			// 系统频道加粗以下
			g.setTextBold(true);
			mt.draw(g, x, lineHeight + y - SimpleUtil.SMALL_FONT_HEIGHT, lineHeight, 
					ChatChannel.getColor(channel));
			g.setTextBold(false);
		} else {
			mt.draw(g, x, lineHeight + y - SimpleUtil.SMALL_FONT_HEIGHT, lineHeight,
					ChatChannel.getColor(channel),channel);
			if(mt.partsInfo!=null&&mt.partsInfo.length>0){
				// The first part is painted again in the channel color, except for the bugle
				// channel.
				if(channel!=ChatChannel.ALLBUGLE){
					HighGraphics.drawString(g, mt.partsInfo[0].partText, x,  lineHeight + y - SimpleUtil.SMALL_FONT_HEIGHT, lineHeight, 
							ChatChannel.getColor(channel));
				}
			int level = mt.partsInfo[0].vipLevel;
			int space =0;
			// Bugle lines shift the VIP icon 8 pixels further right.
			if(channel==ChatChannel.ALLBUGLE){
				space=8;
			}
			// The VIP image is a vertical strip of 29x22 cells, with level n starting at row
			// (n-1)*22; level 3 starts at y 44.
			if(level>0&&level<10&&ChatExpression.vipImage!=null){
				HighGraphics.drawImage(g, ChatExpression.vipImage, 
						x + 58+space, lineHeight + y - SimpleUtil.SMALL_FONT_HEIGHT + 2, 0, (level-1) * 22, 29, 22);
			}
			// The love badge is pulled left by 9 on bugle lines and 12 elsewhere, and moved right
			// by the VIP image width when a VIP icon was drawn.
			if(channel==ChatChannel.ALLBUGLE){
				space=-9;
			}else{
				space=-12;
			}
			int levelSpace = 0;
			if(level>0&&level<10&&ChatExpression.vipImage!=null){
				levelSpace = ChatExpression.vipImage.getWidth();
			}
			if(loveLevel>0&&ChatExpression.ui_ea_dj!=null&&ChatExpression.ui_ea_djnu!=null){
				if(level>0&&level<10){
				HighGraphics.drawImage(g, ChatExpression.ui_ea_dj, 
						x + 70+ levelSpace+ space, lineHeight + y - SimpleUtil.SMALL_FONT_HEIGHT + 2);
				Numbers.draw(g, (byte) 35, loveLevel, x + 88+levelSpace+ space, y + 8 + lineHeight - SimpleUtil.SMALL_FONT_HEIGHT + 2,  3);
				}else{
				HighGraphics.drawImage(g, ChatExpression.ui_ea_dj, 
						x + 58+ levelSpace+ space, lineHeight + y - SimpleUtil.SMALL_FONT_HEIGHT + 2);
				Numbers.draw(g, (byte) 35, loveLevel, x + 76+levelSpace + space, y + 8 + lineHeight - SimpleUtil.SMALL_FONT_HEIGHT + 2,  3);
				}
			}
			
			}
		}
	}

	/**
	 * Locks on mt, the same monitor as setVoicePlaying, so the flag is read and written under one
	 * lock; mt must therefore be non-null.
	 */
	public boolean isVoicePlaying() {
		synchronized (mt) {
			return isVoicePlaying;
		}
	}

	public void setVoicePlaying(boolean isVoicePlaying) {
		synchronized (mt) {
			this.isVoicePlaying = isVoicePlaying;
		}
	}

	public void draw(Graphics g, int x, int y) {
		draw(g, x, y, false);
	}

	/**
	 * Rebuilds the bracketed channel prefix around the stored text, which has had any voice tags
	 * removed.
	 */
	public String getChatMsg() {
		return "[" + ChatChannel.getName(channel) + "]" + chatMsg;
	}

	public String getSenderName() {
		return senderName;
	}

	public int getSenderId() {
		return senderID;
	}

	public MultiText getMultiText() {
		return mt;
	}

}
