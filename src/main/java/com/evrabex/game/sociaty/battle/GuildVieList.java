/*
 * A 16-slot list control for guild battle entries, filled from the shared SociatyHandler's
 * guildVie list. Construction clears earlier entries and sends an enter request. doing then polls
 * the handler: it resizes the list when the enter reply arrives, and opens a SicalMemList dialog
 * on the owning activity when a member list reply arrives. A tap by a player with permission 1
 * shows two buttons on that row, and the left one sends the member list request.
 */
package com.evrabex.game.sociaty.battle;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.sociaty.battle.GuildVieMemberList;
import com.evrabex.game.sociaty.baseinfo.SelfPermission;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.SociatyHandler;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Numbers;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.control.list.RectList;
import com.evrabex.window.control.specialdraw.BarDraw;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GuildVieList extends Control implements IListDrawLine,
        IEventCallback {
	private Image s_bg1;
	private Image c_sex;
	private Image c_list_bg;
	private Image smithy_right_bg2;
	private Image guild_btn_qx;
	private Image guild_btn_cz;
	private Image guild_btn_th;
	public RectList rectList;
	private BarDraw barDraw;
	private int listSize = 16;
	public byte currPattern,currType;

	/**
	 * drawBtn and drawBtnIndex track whether the two row buttons are showing and on which row.
	 */
	public boolean drawBtn = false;
	private int drawBtnIndex = -1;

	private SociatyHandler sociatyHandler;

	private Activity activity;

	public GuildVieList(Activity activity) {
		this.activity = activity;
		s_bg1 = ImagesUtil.createImage(R.drawable.s_bg1);
		c_sex = ImagesUtil.createImage(R.drawable.c_sex);
		c_list_bg = ImagesUtil.createImage(R.drawable.c_list_bg);
		smithy_right_bg2 = ImagesUtil.createImage(R.drawable.smithy_right_bg2);
		guild_btn_qx = ImagesUtil.createImage(R.drawable.guild_btn_qx);
		guild_btn_cz = ImagesUtil.createImage(R.drawable.guild_btn_cz);
		guild_btn_th=ImagesUtil.createImage(R.drawable.guild_btn_th);
		Numbers.loadImgRoleLevel();
		sociatyHandler = ConnPool.getSociatyHandler();
		rectList = new RectList(45, 140, 218, 250, 0, 38);
		rectList.setListDrawLine(this);
		rectList.setEventCallback(this);
		barDraw = new BarDraw();
		init();
	}

	/**
	 * Drops entries from an earlier visit and sets pressIndex to -1, so no row is highlighted
	 * until the next tap.
	 */
	private void reqInit() {
		if (sociatyHandler.guildVie != null) {
			sociatyHandler.guildVie.list.clear();
		}
		pressIndex = -1;
	}

	private void init() {
		reqInit();
		reqEnter();
	}

	private void reqEnter() {
		// The flag is cleared before sending so that doing acts only on this reply.
		sociatyHandler.enter = false;
		sociatyHandler.reqEnter();
		WaitingShow.show();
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
		// Enter reply: hide the spinner and set the list back to 16 rows.
		if (sociatyHandler.enter) {
			WaitingShow.cancel();
			sociatyHandler.enter = false;
			rectList.resumeCount(listSize);
		}
		// Member list reply: opens the dialog for the row that was tapped, passing pressIndex as a
		// byte.
		if (sociatyHandler.hasSociatyMemberList) {
			sociatyHandler.hasSociatyMemberList = false;
			WaitingShow.cancel();
			activity.show(new TipActivity(new SicalMemList((byte) pressIndex),
					this));
		}
		rectList.doing();
	}

	@Override
	public void draw(Graphics g) {
		rectList.draw(g);
	}

	@Override
	public void drawLine(Graphics g, int index, int linex, int liney,
			boolean isClicked) {
		// Slots below the entry count show that member, the rest an empty bar; the row equal to
		// pressIndex is drawn selected.
		if (index < listSize) {
			if (index < sociatyHandler.guildVie.list.size()) {
				specialDraw(sociatyHandler.guildVie.list.get(index), linex,
						liney, g, index == pressIndex ? true : false);
			} else {
				drawBlank(g, linex, liney, index == pressIndex ? true : false);
			}
		}
		// The left button is the th image when the slot holds an entry and cz when it is empty.
		// Both buttons are clipped to the cz width and 36 pixels; the left one ends at linex + 109
		// and the right one starts there.
		if (drawBtn && pressIndex == index) {
			if(pressIndex<sociatyHandler.guildVie.list.size()){
				HighGraphics.drawImage(g, guild_btn_th, linex + 109- guild_btn_cz.getWidth(), liney, 0, 0, guild_btn_cz.getWidth(), 36);
			}else{
			HighGraphics.drawImage(g, guild_btn_cz, linex + 109 - guild_btn_cz.getWidth(), liney, 0, 0, guild_btn_cz.getWidth(), 36);
			}
			HighGraphics.drawImage(g, guild_btn_qx, linex + 109, liney, 0, 0, guild_btn_cz.getWidth(), 36);
		}
	}

	private void specialDraw(GuildVieMemberList sociatyDetailVo, int x, int y,
			Graphics g, boolean isSelected) {
		barDraw.drawListBar(g, x, y, rectList.getRectArea().w,
				rectList.getLineHeight(), isSelected, null);
		g.setFont(SimpleUtil.SSMALL_FONT);
		// Text is centred vertically in the row: a 38-pixel row and a 14-pixel font give an offset
		// of 12. Selected rows use white text, others black.
		HighGraphics.drawString(g, sociatyDetailVo.roleName, x + 36, y + (rectList.getLineHeight() - SimpleUtil.SSMALL_FONT_HEIGHT) / 2, Graphics.HCENTER, isSelected ? 0xffffff : 0x000000);
		ImagesUtil.drawRoleLevel(g, sociatyDetailVo.level, x + 110, y + 10);
		HighGraphics.drawString(g, sociatyDetailVo.fighting + "", x + 180, y + (rectList.getLineHeight() - SimpleUtil.SSMALL_FONT_HEIGHT) / 2, Graphics.HCENTER, isSelected ? 0xffffff : 0x000000);
		// Restores the small font after the smaller one used for the row text.
		g.setFont(SimpleUtil.SMALL_FONT);
		// Separators between the name, level and fighting columns.
		barDraw.drawIsolation(g, x + 73, rectList.getLineHeight() / 2 + y);
		barDraw.drawIsolation(g, x + 145, rectList.getLineHeight() / 2 + y);
	}

	private void drawBlank(Graphics g, int x, int y, boolean isSelected) {
		barDraw.drawListBar(g, x, y, rectList.getRectArea().w,
				rectList.getLineHeight(), isSelected, null);
	}

	private int pressIndex;

	/**
	 * Only players with permission 1 can select rows or use the buttons; a tap outside the first
	 * 16 valid rows hides the buttons for anyone.
	 */
	@Override
	public void eventCallback(EventResult result, Object sender) {
		if (sender == rectList) {
			if (result.event == 0) {
				if (rectList.getSelectedIndex() != -1
						&& rectList.getSelectedIndex() < listSize) {
					if (SelfPermission.getInstance().permission == 1) {
						pressIndex = rectList.getSelectedIndex();
						// On the row already showing buttons, the hit test uses x only. With line
						// x 45 and a 50-wide button, the left button takes x 105 to 153 and the
						// right takes 155 to 203. A tap at x 154 hits neither, so the buttons just
						// stay up.
						if (pressIndex == drawBtnIndex
								&& drawBtn
								&& InClickArea(rectList.click_x,
										rectList.click_y,
										rectList.getLineX() + 109- guild_btn_cz.getWidth(),
										rectList.getLineY(),
										guild_btn_cz.getWidth(),
										guild_btn_cz.getHeight())) {

							// The left button shows the spinner and requests the member list,
							// which doing later turns into the dialog.
							WaitingShow.show();
							sociatyHandler.reqSociatyMemList();
								drawBtn = false;
						} else if (pressIndex == drawBtnIndex && drawBtn
								&& InClickArea(rectList.click_x,
										rectList.click_y,
										rectList.getLineX() + 109,
										rectList.getLineY(),
										guild_btn_cz.getWidth(),
										guild_btn_cz.getHeight())) {
							drawBtn = false;
						} else {
							// Any other tap moves the buttons to the tapped row.
							drawBtn = true;
							drawBtnIndex = pressIndex;
						}
					}

				} else {
					drawBtn = false;
				}
			}
		}
	}

	public void setEventCallback(IEventCallback callback) {
		eventCallback = callback;
	}

	public GuildVieMemberList getSelectedVo(int index) {
		return sociatyHandler.guildVie.list.get(index);
	}

	public int getLineY(int index) {
		return rectList.getSelectedLineY();
	}

	/**
	 * Always sets 16 rows, whatever the entry count.
	 */
	public void resumeCount() {
		rectList.resumeCount(16);
	}

	/**
	 * Tests only the x range, with both edges excluded.
	 */
	private boolean InClickArea(int clickX, int clickY, int rect_x, int rect_y,
			int rect_w, int rect_h) {
		return (clickX > rect_x && clickX < rect_x + rect_w);
	}

	/**
	 * Recycles every image and the list; drawLine uses the button images, so the control cannot be
	 * drawn after this.
	 */
	public void destroy() {
		s_bg1.recycle();
		s_bg1 = null;
		c_sex.recycle();
		c_sex = null;
		c_list_bg.recycle();
		c_list_bg = null;
		smithy_right_bg2.recycle();
		smithy_right_bg2 = null;
		guild_btn_qx.recycle();
		guild_btn_qx = null;
		guild_btn_cz.recycle();
		guild_btn_cz = null;
		guild_btn_th.recycle();
		guild_btn_th = null;
		rectList.destroy();
	}
}
