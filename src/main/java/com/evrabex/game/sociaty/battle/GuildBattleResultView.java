/*
 * Shows the outcome of a guild battle held in the shared sociatyHandler.battleResultList: a win or
 * fail banner over a scrolling list of per-member rows, plus chat, back and result buttons. The
 * constructor reads that list, so it must already be set. Button presses arrive through
 * eventCallback, and list rows are painted through the drawLine callback. destroy clears the
 * shared result and then recycles every image, so the result must be loaded again before this
 * screen is built again.
 */
package com.evrabex.game.sociaty.battle;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.game.user.ActivityBg;
import com.evrabex.game.user.chat.ChatRoom;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.SociatyHandler;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.Activity;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.control.list.RectList;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GuildBattleResultView extends Activity implements IListDrawLine,
		IAbsoluteLayoutItem, IEventCallback {
	
	/**
	 * Passed to the list as its second coordinate, after the centred x.
	 */
	int offset_left = 140;
	/**
	 * The back-button image holds two frames side by side, and the chat and result images hold two
	 * stacked frames, so each item uses half of one dimension.
	 */
	private Image as_back_btn = ImagesUtil.createImage(R.drawable.as_back_btn);
	private Image guild_battle_result_btn = ImagesUtil.createImage(R.drawable.guild_battle_result_btn);
	private Image guild_battle_suc = ImagesUtil.createImage(R.drawable.guild_battle_suc);
	private Image guild_list_bg = ImagesUtil.createImage(R.drawable.guild_list_bg);
	private Image guild_battle_bg = ImagesUtil.createImage(R.drawable.guild_battle_bg);
	private Image guild_battle_fail = ImagesUtil.createImage(R.drawable.guild_battle_fail);
	private SociatyHandler sociatyHandler = ConnPool.getSociatyHandler();
	
	private ButtonLayout btnLayout;
	private ActivityBg activityBg;
	private RectList rectList;
	

	public GuildBattleResultView() {
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		activityBg = new ActivityBg();
		// The list is centred on the 800-pixel width: a 600-pixel-wide row image gives x = 100.
		rectList = new RectList((800-guild_list_bg.getWidth())/2, offset_left,
				guild_list_bg.getWidth(), 225, 0, 37);
		rectList.setListDrawLine(this);
		rectList.setEventCallback(this);
		// The row count is taken once here, so rows added to the result list later are not
		// counted.
		rectList.resumeCount(sociatyHandler.battleResultList.list.size());
	}
		
	@Override
	public void init() {
		// Items are added in the order chat, back, result, which gives them the indexes 0, 1 and 2
		// that eventCallback and drawLayoutItem switch on.
		btnLayout.addItem(10,10,ImagesUtil.imgChatButton.getWidth(),ImagesUtil.imgChatButton.getHeight()/2);
		// The back button sits flush with the right edge: x = 800 minus one frame width.
		btnLayout.addItem(800 - as_back_btn.getWidth() / 2, 0,
				as_back_btn.getWidth() / 2, as_back_btn.getHeight());
		btnLayout.addItem((800 - guild_battle_result_btn.getWidth()) / 2,
				390 + 13, guild_battle_result_btn.getWidth(),
				guild_battle_result_btn.getHeight() / 2);
	}

	@Override
	public void eventCallback(EventResult result, Object sender) {
		// Only event 0 from the button layout is handled; list events reach this method but fall
		// through.
		if (sender.equals(btnLayout)
				&& result.event == 0) {
			switch (result.value) {
			case 0:
				ChatRoom chatRoom = new ChatRoom();
				show(chatRoom);
				break;
			case 1:// 返回
				// Both back and result close the screen the same way, which also discards the
				// shared result.
				destroy();
				break;
			case 2:// 结果
				destroy();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void doing() {
		rectList.doing();
	}

	@Override
	public void paint(Graphics g) {
		activityBg.draw(g);
		HighGraphics.drawImage(g, guild_battle_bg,
				(800 - guild_battle_bg.getWidth()) / 2, 82);
		// The banner is drawn at the top, and the background image is drawn lower, at y = 82.
		if (sociatyHandler.battleResultList.win) {
			HighGraphics.drawImage(g, guild_battle_suc,
					(800 - guild_battle_suc.getWidth()) / 2, 0);
		}else {
			HighGraphics.drawImage(g, guild_battle_fail,
					(800 - guild_battle_fail.getWidth()) / 2, 0);
		}
		btnLayout.draw(g);
		rectList.draw(g);

	}

	@Override
	public void drawLine(Graphics g, int index, int x, int y, boolean is_clicked) {
		// Rows past the end of the result list are left blank.
		if (index < sociatyHandler.battleResultList.list.size()) {
			HighGraphics.drawImage(g, guild_list_bg, x, y);
			HighGraphics.drawString(g,
					sociatyHandler.battleResultList.list.get(index).rolename,
					x + 30, y + 3,
					0xffffffff);
			// Appending "" turns the numeric gold, exp and con values into text; the four columns
			// start at 30, 200, 360 and 530 pixels from the row's left edge.
			HighGraphics.drawString(g,
					sociatyHandler.battleResultList.list.get(index).gold + "",
					x + 200, y + 3,
					0xffffffff);
			HighGraphics.drawString(g,
					sociatyHandler.battleResultList.list.get(index).exp + "",
					x + 360, y + 3,
					0xffffffff);
			HighGraphics.drawString(g,
					sociatyHandler.battleResultList.list.get(index).con + "",
					x + 530, y + 3,
					0xffffffff);
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
		rectList.pointerPressed(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
		rectList.pointerDragged(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
		rectList.pointerReleased(x, y);
	}

	@Override
	public void drawLayoutItem(Graphics g, int index, int x, int y, int w,
			int h, boolean isPressed) {
		switch (index) {
		case 0:
			ImagesUtil.drawChatBtn(g);
			break;
		case 1:
			// When pressed, the source x moves by one frame width to show the second frame.
			HighGraphics.drawImage(g, as_back_btn, x, y,
					isPressed ? w : 0, 0, w, h);
			break;
		case 2:
			// The result button shifts its source y by one frame height instead, because its
			// frames are stacked.
			HighGraphics.drawImage(g, guild_battle_result_btn, x, y,
					0, isPressed ? h : 0, w, h, 20);
			break;
		default:
			break;
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		// Clearing the shared result here lets the next battle result be stored without leaving
		// this one behind.
		if (sociatyHandler.battleResultList!=null) {
			sociatyHandler.battleResultList = null;
		}
		clear();
	}

	public void clear() {
		// as_back_btn acts as the flag, so a second call to clear skips recycling images that are
		// already gone.
		if (as_back_btn != null) {
			as_back_btn.recycle();
			as_back_btn = null;
			guild_battle_result_btn.recycle();
			guild_battle_suc.recycle();
			guild_list_bg.recycle();
			guild_battle_bg.recycle();
			guild_battle_fail.recycle();
			guild_battle_result_btn = null;
			guild_battle_suc = null;
			guild_list_bg = null;
			guild_battle_bg = null;
			guild_battle_fail = null;
			btnLayout.removeALl();
			activityBg.destroy();
			rectList.destroy();
		}
	}

	@Override
	public void back() {
		destroy();
	}
}
