/*
 * Keeps a scrollable list of chat messages inside a rectangle, and lays them out vertically from
 * one anchor message. Each message carries an absolute offY. selectedMessage is the anchor, and
 * updateOffY stacks every other visible message above and below it. Adding messages, changing the
 * voice filter, or scrolling with move re-anchors the list and then calls updateOffY. Touch
 * handlers hit-test against those offsets. A message is visible only if it passes both the
 * showVoiceState filter and its channel's entry in ChatChannel.isChecked. Per-channel counts cap
 * each channel's length.
 */
package com.evrabex.data;

import com.evrabex.adapter.Debug;
import com.evrabex.common.Rectangle;
import com.evrabex.game.voice.MFMediaVoice;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

public class Messages {
	
	private short MAX_COUNT=100;
	
	private ArrayList<Message> list = new ArrayList<Message>();
	private Rectangle rect;
	private Message selectedMessage;

	private Message chatSelectMsg;
	public boolean stopScroll;
	public boolean lockScreen;
	
	/**
	 * Static, so every constructor replaces the counts shared by all instances.
	 */
	private static short[]  msgCount;

	private boolean pressed;
	/**
	 * 0 hides non-voice messages, 2 hides voice messages, and any other value shows both.
	 */
	public byte showVoiceState = 2;

	private int startY;

	private boolean selected;

	public Messages() {
		msgCount=new short[ChatChannel.MAX_SIZE];
		rect = new Rectangle(66, 50, Message.getWidth(), 216);
	}
	
	public Messages(Rectangle rect) {
		msgCount=new short[ChatChannel.MAX_SIZE];
		this.rect = rect;
	}
	
	public void updateRect(int y){
		rect.y=y;
	}

	/**
	 * Relayout happens only after init has set selected. The first message triggers a full open
	 * update. A locked view keeps its position, and otherwise the view jumps to the newest
	 * message.
	 */
	public void addMessage(Message msg) {
		list.add(msg);
		countLimit(msg);
		if (selected) {
			if (list.size() == 1) {
				init();
			} else if (stopScroll || lockScreen) {
				lockUpdateOffy();
			} else {
				unLockUpdateOffY();
			}
		}
	}
	
	
	public void removeMessages(){
		clear();
	}

	/**
	 * Three clip cases: fully inside the rectangle, starting inside but running past the bottom,
	 * or starting above the top but ending inside. The highlight is filled only for the pressed,
	 * selected message, and never on the battle channel.
	 */
	public void draw(Graphics g) {
		for (Message m : list) {
			if ((showVoiceState==0&&!m.isVoiceMessage
					||showVoiceState==2&&m.isVoiceMessage)) {
				continue;
			}
					
			int offy = m.getOffY();
			if (offy >= rect.y
					&& offy + m.getMsgHeight() <= rect.y + rect.h) {
				g.setClip(rect.x+10, rect.y, Message.getWidth()-5, rect.h);
				if (pressed) {
					if (m == selectedMessage) {
						if (m == chatSelectMsg && m.getChannel() != ChatChannel.BATTLE_SYSTEM) {
						g.setAlphaColor(0x9c, 0);
						g.fillRect(rect.x, offy, Message.getWidth()-5,
								selectedMessage.getMsgHeight());
						}
					}
				}
			} else if (offy > rect.y) {
				g.clipRect(rect.x+10, offy, Message.getWidth()-5, rect.y + rect.h- offy);
				if (pressed) {
					if (m == selectedMessage) {
						if (m == chatSelectMsg && m.getChannel() != ChatChannel.BATTLE_SYSTEM) {
						g.setAlphaColor(0x9c, 0);
						g.fillRect(rect.x, offy, Message.getWidth()-5, rect.y
								+ rect.h - offy);
						}
					}
				}
			} else if (offy + m.getMsgHeight() < rect.y + rect.h) {
				g.clipRect(rect.x+10, rect.y, Message.getWidth()-5, m
						.getMsgHeight() - rect.y + offy);
				if (pressed) {
					if (m == selectedMessage) {
						if (m == chatSelectMsg && m.getChannel() != ChatChannel.BATTLE_SYSTEM) {
						g.setAlphaColor(0x9c, 0);
						g.fillRect(rect.x, rect.y, Message.getWidth()-5, m
								.getMsgHeight() - rect.y + offy);
						}
					}
				}
			}
		
			otherDraw(g, rect.x+10, offy, m);
			
		}
	}
	
	public void otherDraw(Graphics g, int x, int y, Message msg) {
		if(canShow(msg)){
			msg.draw(g,x,y,pressed);
		}
	}

	public void cancelSelected() {
		selectedMessage = null;
	}

	public void init() {
		selected = true;
		openUpdate();
	}
	
	/**
	 * Sums the heights of the visible messages; move scrolls only when this exceeds the rectangle
	 * height.
	 */
	private int getHeight(){
		int th = 0;
		for (Message m : list) {
			if ((showVoiceState==0&&!m.isVoiceMessage
					||showVoiceState==2&&m.isVoiceMessage)) {
				continue;
			}
			if(!canShow(m)){
				continue;
			}
			th += m.getMsgHeight();
		}
		return th;
	}

	/**
	 * 界面打开初始化消息列表的坐标
	 */
	public void openUpdate() {
		if (list.size() > 0) {
			if (stopScroll||lockScreen) {
				lockUpdateOffy();
			} else {
				unLockUpdateOffY();
			}
		}
	}
	
	/**
	 * 更新消息的坐标
	 */
	public void updateOffY() {
		int selectedindex = list.indexOf(selectedMessage);
		// 初始化以下被选消息上面的消息的坐标
		int offy = selectedMessage.getOffY();
		for (int i = selectedindex - 1; i >= 0; i--) {
			Message m = list.get(i);
			if (!(showVoiceState==0&&!m.isVoiceMessage
					||showVoiceState==2&&m.isVoiceMessage)) {
				if(!canShow(m)){
					continue;
				}
				offy -= m.getMsgHeight();
				m.setOffY(offy);
			}
		}
		// 初始化此消息下面的消息的坐标
		offy = selectedMessage.getOffY() + selectedMessage.getMsgHeight();
		for (int i = selectedindex + 1; i < list.size(); i++) {
			Message m = list.get(i);
			if (!(showVoiceState==0&&!m.isVoiceMessage
					||showVoiceState==2&&m.isVoiceMessage)) {
				if(!canShow(m)){
					continue;
				}
				m.setOffY(offy);
				offy += m.getMsgHeight();
			}
		}
	}

	/**
	 * Acts only after a press. Every visible voice message stops its playing flag first. A hit
	 * becomes the new layout anchor and starts its playback, and a miss clears pressed.
	 */
	public Message pointerReleased(int pointX, int pointY) {
		if (pressed) {
			for (Message m : list) {
				if (showVoiceState==0&&!m.isVoiceMessage
						||showVoiceState==2&&m.isVoiceMessage) {
					continue;
				}
				// 清除语音播放状态
				if (m.isVoiceMessage) {
					m.setVoicePlaying(false);
				}
				if(!canShow(m)){
					continue;
				}
				if (Rectangle.isIn(pointX, pointY, rect.x, m.getOffY(),
						rect.w, m.getMsgHeight())) {
					selectedMessage = m;
					
					if (m.isVoiceMessage) {
						MFMediaVoice.startPlayVoice(m);
					}
					return m;
				}
			}
			pressed=false;
		}
		return null;
	}
	

	/**
	 * A drag shorter than one lineHeight (30) keeps the press unless the pointer has reached a
	 * different message. A longer drag cancels the press and the chat selection.
	 */
	public void pointerDragged(int pointX, int pointY) {
		if (Math.abs(startY-pointY)< Message.lineHeight) {
			for (Message m : list) {
				if (showVoiceState==0&&!m.isVoiceMessage
						||showVoiceState==2&&m.isVoiceMessage) {
					continue;
				}
				if (m.isVoiceMessage) {
					m.setVoicePlaying(false);
				}
				if(!canShow(m)){
					continue;
				}
				if (Rectangle.isIn(pointX, pointY, rect.x, m.getOffY(),
						rect.w, m.getMsgHeight())) {
					if (chatSelectMsg != m) {
						pressed = false;
					}
				}
			}
		} else {
			chatSelectMsg = null;
			pressed = false;
		}
	}

	/**
	 * Records the hit message and the start y that pointerDragged measures against.
	 */
	public Message pointerPressed(int pointX, int pointY) {
		for (Message m : list) {
			if (showVoiceState==0&&!m.isVoiceMessage
					||showVoiceState==2&&m.isVoiceMessage) {
				continue;
			}
			if (m.isVoiceMessage) {
				m.setVoicePlaying(false);
			}
			if(!canShow(m))
				continue;
			if (Rectangle.isIn(pointX, pointY, rect.x, m.getOffY(),
					rect.w, m.getMsgHeight())) {
				chatSelectMsg = m;
				pressed = true;
				startY = pointY;
				if (m.isVoiceMessage) {
					m.setVoicePlaying(true);
				}
				return m;
			}
		}
		return null;
	}

	/**
	 * A positive val shifts content down, clamped so the first visible message's top does not pass
	 * rect.y. With rect.y 50, a top at 40 and val 20, the shift becomes 10. A negative val clamps
	 * the last message's bottom to the rectangle bottom. selectedMessage must be set whenever the
	 * content is taller than the rectangle.
	 */
	public void move(int val) {
		if (getHeight() > rect.h) {
		int offy = selectedMessage.getOffY();
		if (val > 0) {
			Message tm = null;
			for (int i = 0; i < list.size(); i++) {
				if(canShow(list.get(i))&&!(showVoiceState==0&&!list.get(i).isVoiceMessage||showVoiceState==2&&list.get(i).isVoiceMessage)){
					tm = list.get(i);
					break;
				}
			}
			int reval = val;
			if (tm != null) {
				if (tm.getOffY() + val > rect.y) {
					reval = rect.y - tm.getOffY();
				}
			}
			selectedMessage.setOffY(reval + offy);
			updateOffY();
		} else if (val < 0) {
			Message tm = null;
			for (int i = list.size() - 1; i >= 0; i--) {
				if(canShow(list.get(i))&&!(showVoiceState==0&&!list.get(i).isVoiceMessage||showVoiceState==2&&list.get(i).isVoiceMessage)){
					tm = list.get(i);
					break;
				}
			}
			int reval = val;
			if (tm != null) {
				if (tm.getOffY() + tm.getMsgHeight() + val < rect.y + rect.h) {
					reval = rect.y + rect.h - tm.getOffY()
							- tm.getMsgHeight();
				}
			}
			selectedMessage.setOffY(reval + offy);
			updateOffY();
		}
		}
	}

	public Rectangle getRect() {
		return rect;
	}

	public Message getSelectedMessage() {
		return selectedMessage;
	}

	public Message getChatSelectMsg() {
		return chatSelectMsg;
	}

	public void setChatSelectMsg(Message chatSelectMsg) {
		this.chatSelectMsg = chatSelectMsg;
	}

	public int size() {
		return list.size();
	}

	/**
	 * Also resets msgCount, as removeMessages does; remove lowers its message's channel count.
	 */
	public void clear() {
		list.clear();
		for (int i = 0; i < msgCount.length; i++) {
			msgCount[i]=0;
		}
	}
	
	/**
	 * Indexes the shared isChecked table by channel id, so the id must be below its length.
	 */
	public boolean canShow(Message msg) {
		return ChatChannel.isChecked[msg.getChannel()];
	}

	public Message getByIndex(int index) {
		return list.get(index);
	}

	public void setPress(boolean b) {
		pressed = b;
	}
	
	/**
	 * Changing the filter always jumps to the newest visible message.
	 */
	public void onlyShowVoice(byte showvoice){
		showVoiceState=showvoice;
		unLockUpdateOffY();
	}
	
	/** 频道消息数超过MAX_COUNT时删除该频道最早的一条消息**/
	private void countLimit(Message message) {
		msgCount[message.getChannel()]++;
		for (int i = 0; i < msgCount.length; i++) {
			if(msgCount[i]>MAX_COUNT){
				Debug.w(ChatChannel.getName((byte)i)+" channel count exceed maxCount");
				for (int j = 0; j < list.size(); j++) {
						if(list.get(j).getChannel()==i){
							if(list.get(j)!=selectedMessage){
								Debug.w("remove msg:"+list.get(j).getChatMsg());
								list.remove(j);
								msgCount[i]--;
								Debug.w("msgCount:"+ChatChannel.getName(message.getChannel())+"="+msgCount[i]);
								return;
							} 
							break;
						}
				}
			}
		}
		
	}


	/**
	 * Keeps the view still while new messages arrive. The newest visible message becomes the
	 * anchor and is placed directly under the previous visible message's current offY. With only
	 * one visible message, it is pinned to the bottom; with none, the anchor is cleared.
	 */
	private void lockUpdateOffy() {
		// 将最后两个满足条件的消息记录下来
		ArrayList<Integer> indexs = new ArrayList<Integer>();
		for (int i = list.size() - 1; i >= 0; i--) {
			Message m = list.get(i);
			if (showVoiceState==0&&!m.isVoiceMessage||showVoiceState==2&&m.isVoiceMessage) {
				continue;
			}
			if(!canShow(m)){
				continue;
			}
			if (indexs.size() < 2) {
				indexs.add(new Integer(i));
			} else {
				break;
			}
		}
		// 更新最后选中的信息
		if (indexs.size() == 0) {
			this.selectedMessage = null;
		} else if (indexs.size() == 1) {
			this.selectedMessage = list.get(indexs.get(0).intValue());
			this.selectedMessage.setOffY(rect.y + rect.h
					- this.selectedMessage.getMsgHeight());
			updateOffY();
		} else {
			this.selectedMessage = list.get(indexs.get(0).intValue());
			this.selectedMessage.setOffY(list.get(indexs.get(1).intValue()).offY
					+ list.get(indexs.get(1).intValue()).getMsgHeight());
			updateOffY();
		}
		indexs.clear();
	}
	
	/**
	 * Pins the newest visible message's bottom to the rectangle's bottom. If no message is
	 * visible, the previous anchor is left unchanged.
	 */
	private void unLockUpdateOffY() {
		for (int i = list.size() - 1; i >= 0; i--) {
			Message m = list.get(i);
			if (showVoiceState==0&&!m.isVoiceMessage||showVoiceState==2&&m.isVoiceMessage) {
				continue;
			}
			if(canShow(list.get(i))){
				selectedMessage = list.get(i);
				break;
			}
		}
		// 如果没有选中的消息那么刷新的时候不做任何的改变
		if (selectedMessage != null) {
			selectedMessage.setOffY(rect.y + rect.h - selectedMessage.getMsgHeight());
			updateOffY();
		}
	}

	/**
	 * Lowers the count of the removed message's channel, keeping msgCount in step with the list.
	 */
	public void remove(int i) {
		msgCount[list.remove(i).getChannel()]--;
	}
}
