/*
 * Shows a pop-up list of guild members to hand a position to, one row per entry of the handler's
 * changePosList, with a header of column captions above it. Each row shows the name, level,
 * fighting value and gender, with column dividers between them. Only a user whose SelfPermission
 * permission is 1 can act on a row. The first tap on a row highlights it and puts confirm and
 * cancel buttons on it. A second tap on the same row either sends reqChangePosition for that
 * member's rid and shows the waiting indicator, or cancels; either way the box is then destroyed.
 */
package com.evrabex.game.sociaty.battle;

import com.evrabex.common.EventResult;
import com.evrabex.data.sociaty.battle.GuildVieMemberList;
import com.evrabex.game.sociaty.baseinfo.SelfPermission;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.SociatyHandler;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Numbers;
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
 * 转让职位列表
 */
public class ChangePosListView extends InfoBox implements IListDrawLine {
	/**
	 * True while the confirm/cancel pair is shown on row drawBtnIndex; drawLine reads it to decide
	 * whether to paint the pair on the pressed row.
	 */
	public boolean drawBtn = false;
	/**
	 * Row that currently carries the confirm/cancel pair; -1 means no row has been offered them
	 * yet. A tap counts as a button tap only when the tapped row equals this index.
	 */
	private int drawBtnIndex = -1;
	private Image imgBgTop;					// 头
	private Image box_close;				// 关闭按钮
	private Image s_text1;					// 文字描述
	private Image hl_text9;					// 文字描述
	private Image s_text12;					// 文字描述
	private Image s_bg1;					// 単行背景
	private Image c_sex;					// 性別文字
	private Image c_list_bg;				// list列表c_list_bg
	private Image guild_btn_qd;
	/**
	 * Set when the confirm span was hit, so drawLine paints the pressed frame of guild_btn_qd.
	 */
	private boolean qd_clicked;
	private Image guild_btn_qx;
	private boolean qx_clicked;
	private AnimiModules titleTexts; // 标题文字

	private SociatyHandler sociatyHandler;
	private RectList rectList;
	private BarDraw barDraw;

	/**
	 * Loads every image this box draws; destroy() recycles them. The row count is taken once, from
	 * changePosList's size at construction.
	 */
	public ChangePosListView() {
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
		// The five caption rectangles below are cut from s_text1; draw() picks them by index 0–4.
		titleTexts.img = s_text1;
		// 五个文字
		titleTexts.setModule(new short[][] {
				new short[] { 80, 23, 55, 23 }, 
				new short[] { 0, 47, 50, 23 },
				new short[] { 52, 47, 60, 23 }, 
				new short[] { 0, 72, 61, 22 }, 
				new short[] { 61, 72, 79, 22 } });
		Numbers.loadImgRoleLevel();

		sociatyHandler = ConnPool.getSociatyHandler();
		rectList = new RectList(164, 130, 460, 265, 0, 45);
		rectList.setListDrawLine(this);
		rectList.setEventCallback(this);

		barDraw = new BarDraw();

		init((byte) 0);
		rectList.resumeCount(sociatyHandler.changePosList.size());
	}

	@Override
	protected void initRect() {
		// The box is centred on an 800x480 screen; for example, rectX = 400 - 291 = 109 and rectY
		// = 240 - 203 = 37.
		rectW = 582;
		rectH = 407;
		rectX = 400 - rectW / 2;
		rectY = 240 - rectH / 2;
		btnLayout.setDrawRect(rectX, rectY, rectW, rectH);
	}

	@Override
	protected void initBtn() {
		// The close image holds two frames side by side, so the hit area is half its width, and
		// drawLayoutItem shifts the source by w when the button is pressed.
		btnLayout.addItem(rectW - box_close.getWidth() / 2 + 15, 12, box_close.getWidth() / 2, box_close.getHeight());
	}

	@Override
	public void doing() {
		rectList.doing();
	}

	@Override
	public void pointerReleased(int x, int y) {
		super.pointerReleased(x, y);
		btnLayout.pointerReleased(x, y);
		rectList.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		super.pointerDragged(x, y);
		btnLayout.pointerDragged(x, y);
		rectList.pointerDragged(x, y);
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		// The press is forwarded to the base box, the button layout and the list in that order;
		// only the base box's result is returned.
		boolean res = super.pointerPressed(x, y);
		btnLayout.pointerPressed(x, y);
		rectList.pointerPressed(x, y);
		return res;
	}

	@Override
	public void draw(Graphics g) {
		boxes.draw(g, (byte) 49, rectX + 4, rectY + 35, rectW - 8, rectH - 35);
		HighGraphics.drawImage(g, imgBgTop, rectX, rectY);
		btnLayout.draw(g);

		// 标题栏
		barDraw.draw(g, rectX + 50, rectY + 66, 475, 3);
		// Captions are placed left to right at fixed x offsets, mixing titleTexts modules with the
		// separate hl_text9 and s_text12 images.
		titleTexts.drawModule(g, rectX + 100, rectY + 80, 0, Graphics.VCENTER | Graphics.HCENTER);
		HighGraphics.drawImage(g, hl_text9, rectX + 166, rectY + 80, Graphics.VCENTER | Graphics.HCENTER);
		titleTexts.drawModule(g, rectX + 220, rectY + 80, 1, Graphics.VCENTER | Graphics.HCENTER);
		titleTexts.drawModule(g, rectX + 282, rectY + 80, 3, Graphics.VCENTER | Graphics.HCENTER);
		titleTexts.drawModule(g, rectX + 350, rectY + 80, 2, Graphics.VCENTER | Graphics.HCENTER);
		HighGraphics.drawImage(g, s_text12, rectX + 410, rectY + 80, Graphics.VCENTER | Graphics.HCENTER);
		titleTexts.drawModule(g, rectX + 480, rectY + 80, 4, Graphics.VCENTER | Graphics.HCENTER);

		// 绘制list
		rectList.draw(g); 
		
	}

	@Override
	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean isPressed) {
		switch (index) {
		case 0:
			// Pressed state draws the right-hand frame of the close image.
			HighGraphics.drawImage(g, box_close, x, y, isPressed ? w : 0, 0, w, h);
			break;
		}
	}

	@Override
	public void drawLine(Graphics g, int index, int linex, int liney, boolean isClicked) {
		// Rows at or past the member count are drawn blank.
		if (index < sociatyHandler.changePosList.size()) {
			specialDraw(sociatyHandler.changePosList.get(index), linex, liney, g, pressIndex == index);
			if (drawBtn && pressIndex == index) {
				// The button images are strips with the normal frame at source y 0 and the pressed
				// frame at source y 34, each 34 pixels high.
				if (isClicked && qd_clicked) {// 选中转让位
					HighGraphics.drawImage(g, guild_btn_qd, linex + 230 - guild_btn_qd.getWidth(), liney, 0, 34,
							guild_btn_qd.getWidth(), 34);
				} else {
					HighGraphics.drawImage(g, guild_btn_qd, linex + 230 - guild_btn_qd.getWidth(), liney, 0, 0,
							guild_btn_qd.getWidth(), 34);
				}

				if (isClicked && qx_clicked) {
					// Cancel sits just right of x + 230 and is drawn with the confirm image's
					// width, the same width the hit test uses.
					HighGraphics.drawImage(g, guild_btn_qx, linex + 230, liney, 0, 34, guild_btn_qd
							.getWidth(), 34);
				} else {
					HighGraphics.drawImage(g, guild_btn_qx, linex + 230, liney, 0, 0, guild_btn_qd.getWidth(),
							34);
				}
			}
		}
	}

	/**
	 * 绘制单行成员信息
	 */
	private void specialDraw(GuildVieMemberList sociatyDetailVo, int x, int y, Graphics g, boolean isSelected) {
		// The row bar is drawn in its selected style for the pressed row; the text colour below
		// switches from black to white to match.
		barDraw.drawListBar(g, x, y, rectList.getRectArea().w, rectList.getLineHeight(), isSelected, null);
		g.setFont(SimpleUtil.SSMALL_FONT);
		// 角色名
		HighGraphics.drawString(g, sociatyDetailVo.roleName, x + 43, y
				+ (rectList.getLineHeight() - SimpleUtil.SSMALL_FONT_HEIGHT) / 2, Graphics.HCENTER,
				isSelected ? 0xffffff : 0);
		// 等级
		ImagesUtil.drawRoleLevel(g, sociatyDetailVo.level, x + 108, y + 10);

		// 角色战斗力
		HighGraphics.drawString(g, sociatyDetailVo.fighting + "", x + 226, y
				+ (rectList.getLineHeight() - SimpleUtil.SSMALL_FONT_HEIGHT) / 2, Graphics.HCENTER,
				isSelected ? 0xffffff : 0);
		// 性别
		HighGraphics.drawImage(g, c_sex, x + 344, y + rectList.getLineHeight() / 2, sociatyDetailVo.gender == 1 ? c_sex
				.getWidth() / 2 : 0, 0, c_sex.getWidth() / 2, c_sex.getHeight(), Graphics.VCENTER);
		// 绘制分割符
		g.setFont(SimpleUtil.SMALL_FONT);
		// Dividers sit at the row's vertical middle, at fixed x offsets between the columns.
		barDraw.drawIsolation(g, x + 82, rectList.getLineHeight() / 2 + y);
		barDraw.drawIsolation(g, x + 132, rectList.getLineHeight() / 2 + y);
		barDraw.drawIsolation(g, x + 192, rectList.getLineHeight() / 2 + y);
		barDraw.drawIsolation(g, x + 261, rectList.getLineHeight() / 2 + y);
		barDraw.drawIsolation(g, x + 326, rectList.getLineHeight() / 2 + y);
		barDraw.drawIsolation(g, x + 384, rectList.getLineHeight() / 2 + y);
	}

	/**
	 * Row last tapped by a permitted user; it drives the row highlight and where the button pair
	 * is drawn.
	 */
	private int pressIndex;

	@Override
	public void eventCallback(EventResult result, Object sender) {
		if (sender == btnLayout) {
			// The layout also reports -1 for a tap on no button; that tap is the list's.
			if (result.event == 0 && result.value >= 0) {
				switch (result.value) {
				case 0:// 关闭
					this.closeBox();
					break;
				default:
					break;
				}
				// Any real button tap also hides the row's confirm/cancel pair.
				drawBtn = false;
			}
		} else if (sender == rectList) {
			if (result.event == 0 && rectList.getSelectedIndex() != -1) {
				// Users without permission 1 get no selection, no buttons and no request.
				if (SelfPermission.getInstance().permission == 1) {
					pressIndex = rectList.getSelectedIndex();
					// Confirm hit: same row that already carries the buttons, buttons showing, and
					// the tap's x inside the confirm span ending at line x + 230.
					if (pressIndex == drawBtnIndex && drawBtn
							&& InClickArea(rectList.click_x, rectList.click_y, rectList.getLineX() + 230
									- guild_btn_qd.getWidth(), rectList.getLineY(), guild_btn_qd.getWidth(),
									guild_btn_qd.getHeight())) {
						qd_clicked = true;
						// Sends the selected member's rid, then shows the waiting indicator and
						// destroys this box.
						sociatyHandler.reqChangePosition(sociatyHandler.changePosList.get(pressIndex).rid);
						WaitingShow.show();
						drawBtn = true;
						destroy();
					} else if (pressIndex == drawBtnIndex && drawBtn
							&& InClickArea(rectList.click_x, rectList.click_y,
									rectList.getLineX() + 230, rectList.getLineY(), guild_btn_qd.getWidth(), guild_btn_qd
											.getHeight())) {
						// Cancel hit: the pair is hidden and the box is closed without a request.
						qx_clicked = true;
						drawBtn = false;
						destroy();
					} else {
						// Any other tap on a row moves the button pair to that row and clears both
						// pressed flags.
						qd_clicked = false;
						qx_clicked = false;
						drawBtn = true;
						drawBtnIndex = pressIndex;
					}

				}

			}
		}
	}

	// x,y,width,height; only the horizontal range is checked
	private boolean InClickArea(int clickX, int clickY, int rect_x, int rect_y, int rect_w, int rect_h) {
		// Both bounds are strict, so the edge pixels miss; with rect_x 100 and rect_w 60, x 101
		// through 159 hit.
		return clickX > rect_x && clickX < rect_x + rect_w;
	}

	@Override
	public void destroy() {
		super.destroy();
		// imgBgTop acts as the loaded marker, so a second destroy() skips recycling the
		// already-nulled images.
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
			guild_btn_qd = null;
			guild_btn_qx.recycle();
			guild_btn_qx = null;
		}
		// The list is destroyed on every call, whether or not the images were still loaded.
		rectList.destroy();
	}

}
