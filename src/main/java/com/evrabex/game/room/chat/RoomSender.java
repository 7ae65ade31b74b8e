/*
 * Shows one speaker's chat messages as a timed speech bubble. addQueue appends text and makes the
 * sender visible. doing, called every frame, moves the next message into speak once MAX_TIME has
 * passed since the last one, and hides the bubble when the queue is empty. draw paints the bubble
 * using the layout that speak computed.
 */
package com.evrabex.game.room.chat;

import com.evrabex.adapter.Debug;
import com.evrabex.common.Rectangle;
import com.evrabex.resource.Boxes;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;

import java.util.LinkedList;

import javax.microedition.lcdui.Graphics;

public class RoomSender {
	public static final long MAX_TIME = 3000; //每条信息显示最多时间
	protected LinkedList <String> wordQueue;
	protected MultiText mt;
	protected Boxes boxes;
	protected Rectangle rect;
	protected int senderID;
	protected long lastTime;
	protected int sy; //y起点,sx起点=rect.x
	protected boolean isLeft; //气泡朝左边
	protected String channelString;
	protected boolean visible;

	public RoomSender(final int senderID,final int bx,final int by,boolean left) {
		isLeft=left;
		rect = new Rectangle();
		rect.w=280;
		rect.x=bx;
		sy=by;
		wordQueue=new LinkedList <String>();
		this.senderID = senderID;
		boxes = new Boxes();
		Boxes.loadDialog();
	}
	public void clean(){
	}
	
	public void addQueue(String s) {
		wordQueue.add(s);
		visible = true;
	}
	//显示消息内容，a,按固定宽度排版消息内容，b,根据行数算出高度为h,c在y-h处显示
	public void speak(String msg){
		mt = MultiText.parse(msg, SimpleUtil.SMALL_FONT,rect.w-20);
		// Height is the line count times the font height plus 20 padding, with a floor of 80; with
		// an 18 px font height, 2 lines give 56, which is raised to 80.
		int sh=mt.getLineCount()*SimpleUtil.SMALL_FONT_HEIGHT+20;
		if(sh<80){
			sh=80;
		}
		// The bubble grows upward: sy is its bottom edge, so its top sits sh above it.
		rect.y=sy-sh;
		rect.h=sh;
		Debug.i("Roomsender.speak=="+msg);
	}
	public void doing() {
		if(visible){
			// lastTime starts at 0, so the first queued message appears on the first doing call,
			// and each later one waits at least MAX_TIME.
			if(System.currentTimeMillis() - lastTime>MAX_TIME){
				if(wordQueue.isEmpty()){
						visible = false;
				}else{
					speak(wordQueue.getFirst());
					wordQueue.removeFirst();
					lastTime = System.currentTimeMillis();
				}
			}
		}
	}
	
	public void draw(final Graphics g) {
		if(visible && mt != null){
		boxes.draw(g,(byte)4, rect.x, rect.y,rect.w,rect.h);//画背景
		HighGraphics.drawFillImage(g,Boxes.imgBoxDialog, rect.x+36,rect.y+33, rect.w-72,rect.h-66,89, 98, 15, 16);//画矩形背景
		int tx;
		if(isLeft)
		 tx=40;
		else
		tx=rect.w-80;
		//画气泡,朝左时变换值为2,否则为0
		int i = isLeft?2:0;
		HighGraphics.drawImageRotate(g, Boxes.imgBoxDialog, tx+rect.x, rect.y+rect.h-33, 48,61, 18, 82,i);
		//写字
		HighGraphics.clipGame(g);
		mt.draw(g,rect.x+10,rect.y+10, 0, mt.getLineCount(), SimpleUtil.SMALL_FONT_HEIGHT, 0);
		}
	}
	public boolean isNext(){
		if (System.currentTimeMillis() - lastTime >  1000 ) {
			return true;
		}else
			return false;
	}
	public int getSenderID() {
		return senderID;
	}
	public void setSenderID(int senderID) {
		this.senderID = senderID;
	}
	
}
