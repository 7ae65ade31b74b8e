/*
 * Singleton that holds the room's chat senders: add routes a message to the matching sender, doing
 * advances every sender's timed queue unless paused, and draw renders them. Until setRoomSender
 * receives a non-empty array, all three do nothing.
 */
package com.evrabex.game.room.chat;

import com.evrabex.adapter.Debug;

import javax.microedition.lcdui.Graphics;

public class RoomChat {
	private static RoomChat instance;
	private RoomSender[] senders;
	private boolean isHas;
	private boolean pause;

	public static RoomChat getInstance(){
		if(instance==null)
			instance = new RoomChat();
		return instance;
	}
	public void setRoomSender(final RoomSender[] rs){
		if(rs!=null && rs.length>0){
			senders = rs;
			isHas=true;
		}else
			isHas=false;
	}
	public void add(final int senderId,final  String msg){
		if(isHas){
			for(int i=0;i<senders.length;i++){
				 // Matching is not exclusive, so senders sharing an ID each get the message.
				 if(senders[i].getSenderID()==senderId){
					 senders[i].addQueue(msg);
					 Debug.i("RoomChat  add="+senderId+"  msg="+msg);
				 }
			}
		}
		
	}
	
	public void doing(){
		if(!isHas ||pause)
			return ;
		for(int i=0;i<senders.length;i++){
			senders[i].doing();
		}
	}
	public void draw(final Graphics g){
		if(!isHas)
			return ;
		for(int i=0;i<senders.length;i++){
			senders[i].draw(g);
		}
	}
	public void setPause(final boolean pause) {
		this.pause = pause;
	}
}
