/*
 * Shows the guild member list in a pop-up box and lets the player pick a member for an allocation
 * request. The constructor loads the images and the header modules, and sizes the list from the
 * member list the guild handler already holds. Each row shows one member's name, level,
 * permission, fighting, contribution, gender and offline time. Tapping a row moves a pair of
 * buttons onto it, and tapping the left button on that row sends the request with this box's
 * memberIndex and the member's id. destroy clears the handler's member list and frees the images.
 */
package com.evrabex.game.sociaty.battle;

import com.evrabex.common.EventResult;
import com.evrabex.data.sociaty.SociatyDetailVo;
import com.evrabex.game.sociaty.baseinfo.SPermission;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.SociatyHandler;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Numbers;
import com.evrabex.resource.Strings;
import com.evrabex.resource.animi.AnimiModules;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.control.list.RectList;
import com.evrabex.window.control.popbox.InfoBox;
import com.evrabex.window.control.specialdraw.BarDraw;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 公会成员列表
 */
public class SicalMemList extends InfoBox implements IListDrawLine {
	/**
	 * 是否画按钮
	 */
	public boolean drawBtn=false;
	/**
	 * Index of the row drawn as selected. It starts at 0, so the first row is highlighted before
	 * any tap.
	 */
	private int pressIndex;

	private boolean qd_clicked;
	private boolean qx_clicked;
	/**
	 * Row that currently shows the buttons; -1 means none. Because of this, the first tap on any
	 * row can only reveal the buttons and never triggers them.
	 */
	private int drawBtnIndex=-1;

	private byte memberIndex;
	private Image imgBgTop, box_close, s_text1, hl_text9, s_text12, s_bg1, c_sex, c_list_bg;
	private Image guild_btn_qd ,guild_btn_qx;
	private AnimiModules titleTexts;

	private SociatyHandler sociatyHandler;
	private RectList rectList;
	private BarDraw barDraw;
	private String[] offlineTime;

	public SicalMemList(byte memberIndex) {
		this.memberIndex=memberIndex;
		imgBgTop = ImagesUtil.createImage(R.drawable.vip_re_bg_top);
		box_close = ImagesUtil.createImage(R.drawable.box_close);
		s_text1 = ImagesUtil.createImage(R.drawable.s_text1);
		hl_text9 = ImagesUtil.createImage(R.drawable.hl_text9);
		s_text12 = ImagesUtil.createImage(R.drawable.s_text12);
		s_bg1 = ImagesUtil.createImage(R.drawable.s_bg1);
		c_sex = ImagesUtil.createImage(R.drawable.c_sex);
		c_list_bg = ImagesUtil.createImage(R.drawable.c_list_bg);
		guild_btn_qd = ImagesUtil.createImage(R.drawable.guild_btn_qd);
		guild_btn_qx = ImagesUtil.createImage(R.drawable.guild_btn_qx);
	
		boxes.loadBoxImg24();
		btnLayout.setIEventCallback(this);
		titleTexts = new AnimiModules();
		titleTexts.img = s_text1;
		titleTexts.setModule(new short[][] {
				{ 80, 23, 55, 23 }, { 0, 47, 50, 23 }, { 52, 47, 60, 23 },
				{ 0, 72, 61, 22 }, { 61, 72, 79, 22 } });
		Numbers.loadImgRoleLevel();
		sociatyHandler = ConnPool.getSociatyHandler();
		rectList = new RectList(164, 130, 460, 265, 0, 38);
		rectList.setListDrawLine(this);
		rectList.setEventCallback(this);
		// The row count is fixed here from the handler's list as it stands when the box is
		// constructed.
		rectList.resumeCount(sociatyHandler.sociatyMemberList.size());
		barDraw = new BarDraw();
		offlineTime = Strings.getStringArray(R.array.sociaty_offline);
		init((byte)0);
	}


	@Override
	protected void initRect() {
		rectW = 582;
		rectH = 407;
		// This centres the box on (400, 240), giving rectX = 109 and rectY = 37.
		rectX = 400 - rectW / 2;
		rectY = 240 - rectH / 2;
		btnLayout.setDrawRect(rectX, rectY, rectW, rectH);
	}

	@Override
	protected void initBtn() {
		// The close image holds a normal and a pressed frame side by side, so the hit area uses
		// half its width.
		btnLayout.addItem(rectW - box_close.getWidth() / 2 + 15, 12, box_close
				.getWidth() / 2, box_close.getHeight());

	}

	@Override
	public void doing() {
		rectList.doing();
	}

	public void pointerReleased(int x, int y) {
		super.pointerReleased(x, y);
		btnLayout.pointerReleased(x, y);
		rectList.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		super.pointerDragged(x, y);
		btnLayout.pointerDragged(x, y);
		rectList.pointerDragged(x, y);
	}

	public boolean pointerPressed(int x, int y) {
		boolean res = super.pointerPressed(x, y);
		btnLayout.pointerPressed(x, y);
		rectList.pointerPressed(x, y);
		return res;
	}

	@Override
	public void draw(Graphics g) {
		boxes.draw(g, (byte) 49, rectX + 4, rectY + 35, rectW - 8,
				rectH - 35);
		HighGraphics.drawImage(g, imgBgTop, rectX, rectY);
		btnLayout.draw(g);
		barDraw.draw(g, rectX + 50, rectY + 66, 475, 3);
		// Header labels come from s_text1 modules plus two separate images, placed left to right
		// above the list. The module order drawn is 0, 1, 3, 2, 4.
		titleTexts.drawModule(g, rectX + 100, rectY + 80, 0, Graphics.VCENTER
				| Graphics.HCENTER);
		HighGraphics.drawImage(g, hl_text9, rectX + 166, rectY + 80,
				Graphics.VCENTER | Graphics.HCENTER);
		titleTexts.drawModule(g, rectX + 220, rectY + 80, 1, Graphics.VCENTER
				| Graphics.HCENTER);
		titleTexts.drawModule(g, rectX + 282, rectY + 80, 3, Graphics.VCENTER
				| Graphics.HCENTER);
		titleTexts.drawModule(g, rectX + 350, rectY + 80, 2, Graphics.VCENTER
				| Graphics.HCENTER);
		HighGraphics.drawImage(g, s_text12, rectX + 410, rectY + 80,
				Graphics.VCENTER | Graphics.HCENTER);
		titleTexts.drawModule(g, rectX + 480, rectY + 80, 4, Graphics.VCENTER
				| Graphics.HCENTER);
		rectList.draw(g);
	}

	@Override
	public void drawLayoutItem(Graphics g, int index, int x, int y, int w,
			int h, boolean isPressed) {
		switch (index) {
		case 0:
			HighGraphics.drawImage(g, box_close, x, y, isPressed ? w : 0, 0, w,
					h);
			break;
		}
	}

	@Override
	public void drawLine(Graphics g, int index, int linex, int liney,
			boolean isClicked) {
		// This guards against list rows past the end of the member list. destroy clears that list,
		// but the list's row count stays as set.
		if(index<sociatyHandler.sociatyMemberList.size()){
			specialDraw(sociatyHandler.sociatyMemberList.get(index),
					linex, liney, g,pressIndex==index);
			// The buttons are drawn only on the selected row. A source y of 34 picks the pressed
			// frame of each two-frame image, and 0 picks the normal frame. Both buttons are cut
			// with guild_btn_qd's width.
			if(drawBtn&&pressIndex==index){
				if(isClicked&&qd_clicked){
					HighGraphics.drawImage(g, guild_btn_qd, linex+230-guild_btn_qd.getWidth(), liney,0, 34, guild_btn_qd.getWidth(), 34);
				}else{
					HighGraphics.drawImage(g, guild_btn_qd, linex+230-guild_btn_qd.getWidth(), liney,0, 0, guild_btn_qd.getWidth(), 34);
				}
				if(isClicked&&qx_clicked){
					HighGraphics.drawImage(g, guild_btn_qx, linex+230, liney,0, 34, guild_btn_qd.getWidth(), 34);
				}else{
					HighGraphics.drawImage(g, guild_btn_qx, linex+230, liney,0, 0, guild_btn_qd.getWidth(), 34);
				}
			}
		}		
	}

	private void specialDraw(SociatyDetailVo sociatyDetailVo, int x,
			int y, Graphics g,boolean isSelected) {
		// Each text column is centred vertically at y + (lineHeight - font height) / 2. For
		// example, with the 38-pixel rows set in the constructor, a 20-pixel font starts 9 pixels
		// down.
		barDraw.drawListBar(g, x, y, rectList.getRectArea().w, rectList
				.getLineHeight(), isSelected, null);
		g.setFont(SimpleUtil.SSMALL_FONT);
		HighGraphics.drawString(g, sociatyDetailVo.name, x + 43, y
				+ (rectList.getLineHeight() - SimpleUtil.SSMALL_FONT_HEIGHT)
				/ 2, Graphics.HCENTER,
				isSelected?0xffffff:0x000000);
		ImagesUtil.drawRoleLevel(g, sociatyDetailVo.level, x + 108, y + 10);
		
		HighGraphics.drawString(g, SPermission.getPermissionName(sociatyDetailVo.permission), x + 164, y
				+ (rectList.getLineHeight() - SimpleUtil.SSMALL_FONT_HEIGHT)
				/ 2, Graphics.HCENTER,
				isSelected?0xffffff:0x000000);
		
		HighGraphics.drawString(g, sociatyDetailVo.fighting+"", x + 226, y
				+ (rectList.getLineHeight() - SimpleUtil.SSMALL_FONT_HEIGHT)
				/ 2, Graphics.HCENTER,
				isSelected?0xffffff:0x000000);
		
		HighGraphics.drawString(g, sociatyDetailVo.contribution+"", x + 292, y
				+ (rectList.getLineHeight() - SimpleUtil.SSMALL_FONT_HEIGHT)
				/ 2, Graphics.HCENTER,
				isSelected?0xffffff:0x000000);
		
		// A gender of 1 takes the right half of c_sex, and any other value takes the left half.
		HighGraphics.drawImage(g, c_sex, x + 344, y
				+ (rectList.getLineHeight()) / 2,
				sociatyDetailVo.gender==1 ? c_sex.getWidth() / 2 : 0, 0, c_sex.getWidth() / 2,
						c_sex.getHeight(), Graphics.VCENTER);
		
		HighGraphics.drawString(g, getOffLineTime(sociatyDetailVo.offLine), x + 426, y
				+ (rectList.getLineHeight() - SimpleUtil.SSMALL_FONT_HEIGHT)
				/ 2, Graphics.HCENTER,
				isSelected?0xffffff:0x000000);
		// Restores the font that was in use before the row's SSMALL_FONT text.
		g.setFont(SimpleUtil.SMALL_FONT);

		// Separators are drawn between the columns, at the row's vertical middle.
		barDraw.drawIsolation(g, x + 82, rectList.getLineHeight() / 2 + y);
		barDraw.drawIsolation(g, x + 132, rectList.getLineHeight() / 2 + y);
		barDraw.drawIsolation(g, x + 192, rectList.getLineHeight() / 2 + y);
		barDraw.drawIsolation(g, x + 261, rectList.getLineHeight() / 2 + y);
		barDraw.drawIsolation(g, x + 326, rectList.getLineHeight() / 2 + y);
		barDraw.drawIsolation(g, x + 384, rectList.getLineHeight() / 2 + y);

	}

	private String getOffLineTime(int time) {
		// Three tiers. Values below 24 print as they are with the first suffix. Values from 24 to
		// 719 are divided by 24, so 50 gives 2 with the second suffix. Values of 720 and up are
		// divided by 720, so 1500 gives 2 with the third suffix.
		return time < 24 ? (time + offlineTime[0]) : ((time >= 24 && time < 720) ? ((time / 24) + offlineTime[1])
				: ((time / 720) + offlineTime[2]));
	}

	@Override
	public void eventCallback(EventResult result, Object sender) {

		if (sender == btnLayout) {
			// The layout also reports -1 for a tap on no button; that tap is the list's.
			if (result.event == 0 && result.value >= 0) {
				switch (result.value) {
				case 0:
					closeBox();
					break;
				}
				// Any real layout button tap also hides the row buttons.
				drawBtn=false;
			}
		} else if (sender == rectList) {
			if (result.event == 0) {
				if (rectList.getSelectedIndex() != -1) {
					pressIndex=rectList.getSelectedIndex();

					// A second tap on the row that shows the buttons is tested against two spans.
					// The left button covers lineX+230-width to lineX+230, and the right button
					// covers lineX+230 to lineX+230+width. A tap elsewhere, or on another row,
					// moves the buttons to that row instead.
					if(pressIndex==drawBtnIndex&&drawBtn&&InClickArea(rectList.click_x, rectList.click_y
							, rectList.getLineX()+230-guild_btn_qd.getWidth(), rectList.getLineY(), 
							guild_btn_qd.getWidth(), guild_btn_qd.getHeight())){					
						qd_clicked=true;									
						// Sends the allocation for the tapped member, shows the waiting indicator
						// and then tears down the box.
						sociatyHandler.reqMemberAllocation(memberIndex,
								sociatyHandler.sociatyMemberList.get(pressIndex).id);
						WaitingShow.show();
						drawBtn=true;
						destroy();
					}else if(pressIndex==drawBtnIndex&&drawBtn&&InClickArea(rectList.click_x, rectList.click_y
							, rectList.getLineX()+230, rectList.getLineY(), 
							guild_btn_qd.getWidth(), guild_btn_qd.getHeight())){	
						qx_clicked=true;
						drawBtn=false;
						destroy();
					}else{
						qd_clicked=false;
						qx_clicked=false;
						drawBtn=true;
						drawBtnIndex=pressIndex;
					}	
				}
			}
		}
	}
	private boolean InClickArea(int clickX, int clickY,
			int rect_x, int rect_y, int rect_w, int rect_h){	
		// Only the horizontal span is compared, with strict bounds, so a tap exactly on an edge
		// misses. The vertical position is already settled by the list's row selection.
		return 	clickX>rect_x&&clickX<rect_x+rect_w;
	}

	@Override
	public void destroy() {
		super.destroy();
		// This runs on every call, outside the image guard. After it, drawLine's size check stops
		// every row from drawing.
		sociatyHandler.sociatyMemberList.clear();
		
		// The null check lets a repeated destroy, such as the one made from eventCallback, skip
		// images that are already freed.
		if (imgBgTop != null) {
			imgBgTop.recycle();
			imgBgTop = null;
			box_close.recycle();
			box_close = null;
			boxes.destroyBoxImg24();
			s_text1.recycle();
			hl_text9.recycle();
			s_text12.recycle();
			s_text1 = null;
			hl_text9 = null;
			s_text12 = null;
			s_bg1.recycle();
			c_sex.recycle();
			c_list_bg.recycle();
			s_bg1 = null;
			c_sex = null;
			c_list_bg = null;

			guild_btn_qd.recycle();
			guild_btn_qd=null;
			guild_btn_qx.recycle();
			guild_btn_qx=null;
		}
		rectList.destroy();
	}
}
