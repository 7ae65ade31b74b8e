/*
 * Draws one guild's roster column: it wraps a RectList at (0, 76), draws each row from a
 * ChangePosList list the caller supplies, and passes touch and frame calls through to it. A row
 * selection reaches the owner's callback only when the member's SelfPermission permission is 1 and
 * the row is below the slot limit.
 */
package com.evrabex.game.sociaty.battle;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.sociaty.battle.ChangePosList;
import com.evrabex.game.sociaty.baseinfo.SelfPermission;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.SociatyHandler;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Numbers;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.control.list.RectList;

import j2ab.android.appstar.R;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GuildLeftList extends Control implements IListDrawLine,IEventCallback{
	public byte currPattern;
	private int pressIndex;
	private int listSize=16;
	/**
	 * Kept by reference, so rows the owner adds appear on the next draw.
	 */
	public ArrayList<ChangePosList> list;
	private String guildName;
	private Image s_bg1;
	private Image c_sex;
	private Image c_list_bg;
	private Image guild_mem_bg1;
	private Image guild_mem_bg2;
	private SociatyHandler sociatyHandler;
	public RectList rectList;

	public GuildLeftList(ArrayList<ChangePosList> _list,String _guildName) {
		list = _list;
		guildName= _guildName;
		s_bg1 = ImagesUtil.createImage(R.drawable.s_bg1);
		c_sex = ImagesUtil.createImage(R.drawable.c_sex);
		c_list_bg = ImagesUtil.createImage(R.drawable.c_list_bg);
		guild_mem_bg1= ImagesUtil.createImage(R.drawable.guild_mem_bg1);
		guild_mem_bg2= ImagesUtil.createImage(R.drawable.guild_mem_bg2);
		Numbers.loadImgRoleLevel();
		sociatyHandler=ConnPool.getSociatyHandler();
		rectList = new RectList(0, 76, 160,400, 0, 30);
		// The RectList calls drawLine for each row and reports selections to eventCallback below.
		rectList.setListDrawLine(this);
		rectList.setEventCallback(this);
	}
	@Override
	public boolean pointerPressed(int x, int y) {
		rectList.pointerPressed(x, y);
		return super.pointerPressed(x, y);
	}
	@Override
	public void pointerDragged(int x, int y) {
		rectList.pointerDragged(x, y);
	}
	@Override
	public void pointerReleased(int x, int y) {
		rectList.pointerReleased(x, y);
	}
	@Override
	public void doing() {
		rectList.doing();
	}
	@Override
	public void draw(Graphics g) {
		HighGraphics.drawImage(g, guild_mem_bg2, 0, 45);
		HighGraphics.drawString(g, guildName, 45, 52, 0xffffffff);
		rectList.draw(g);
	}
	@Override
	public void drawLine(Graphics g, int index, int linex, int liney,
			boolean isClicked) {
		// Rows below listSize get a slot background. A name is centred in the 160-pixel row, so a
		// 60-pixel name starts 50 pixels in.
		if(index<listSize){
            HighGraphics.drawImage(g, guild_mem_bg1, linex+5, liney);
            if(list.size()>index){
				  HighGraphics.drawString(g, list.get(index).roleName, (160-SimpleUtil.getStringLength(list.get(index).roleName, SimpleUtil.SSMALL_FONT))/2+linex, liney+4, 0xffffffff);	
			}
		}
	}
	@Override
	public void eventCallback(EventResult result, Object sender) {
		if(sender==rectList){
			// Reports event 0 with the row index to the owner, but only for a real selection (-1
			// means none) below listSize and a member with permission 1.
			if (result.event == 0&&rectList.getSelectedIndex()!=-1&&rectList.getSelectedIndex()<listSize&&SelfPermission.getInstance().permission==1) {
				pressIndex=rectList.getSelectedIndex();
				if(eventCallback!=null)
					eventCallback.eventCallback(new EventResult(0,
								pressIndex), this);
			}
	    }
	}
	public void setEventCallback(IEventCallback callback) {
		eventCallback = callback;
	}
	public int getLineY(int index) {
		return rectList.getSelectedLineY();
	}
	/**
	 * Sets the inner list's row count; the owner passes its own slot limit.
	 */
	public void resumeCount(int listSize) {
		rectList.resumeCount(listSize);
	}
	private boolean InClickArea(int clickX, int clickY, int rect_x, int rect_y, int rect_w, int rect_h) {
		if (clickX > rect_x && clickX < (rect_x + rect_w)) {
			return true;
		}
		return false;
	}
	public int getSelectedIndex() {
		return rectList.getSelectedIndex();
	}
	@Override
	public void destroy() {
		s_bg1.recycle();
		s_bg1 = null;
		c_sex.recycle();
		c_sex = null;
		c_list_bg.recycle();
		c_list_bg = null;
		guild_mem_bg1.recycle();
		guild_mem_bg2.recycle();
	    guild_mem_bg1=null;
		guild_mem_bg2=null;
		rectList.destroy();
	}
}
