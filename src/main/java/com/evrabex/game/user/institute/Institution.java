/*
 * Runs a full-screen institute activity whose content comes from a tab-selected function object,
 * and evolution is the only one built. The constructor loads images, sounds, boxes and the
 * "/ui/smithy" layout, and hides the invite, marriage and bugle overlays. init() must then add the
 * tab and back button and build the content for the inherited flag. Input, per-frame updates and
 * painting are passed to the layouts, the current function and menuShow. If the selected function
 * is not unlocked for the player's level, a tip with the required level is shown and the activity
 * destroys itself.
 */
package com.evrabex.game.user.institute;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.game.square.marry.MarrayMsgReceiveController;
import com.evrabex.game.square.subview.base.SLimitLevel;
import com.evrabex.game.user.ActivityBg;
import com.evrabex.game.user.chat.allbugle.BugleTips;
import com.evrabex.game.user.institute.funtion.EvolutionFuction;
import com.evrabex.game.user.institute.funtion.InstituteFunction;
import com.evrabex.game.user.invite.InviteBtn;
import com.evrabex.game.user.show.MenuShow;
import com.evrabex.game.user.smithy.data.HelpData;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Numbers;
import com.evrabex.resource.SoundManager;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.Activity;
import com.evrabex.window.MessageManager;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.evrabex.window.layout.TabChange;
import com.evrabex.window.uieditor.IDrawUIEditor;
import com.evrabex.window.uieditor.UIEditor;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Institution extends Activity implements IEventCallback, IAbsoluteLayoutItem, IDrawUIEditor {

	public static final byte TYPE_EVOLUTION = 0;

	private InstituteFunction instituteFuction;

	private Image imgBanTouMing;
	private Image imgSmithyMenuBg;
	private Image imgSmithyMenuTexts;
	private Image imgBtnBack;
	private Image imgSmithyRightBg2;
	private Image imgSmithyTitle;
	private UIEditor ue;
	private ActivityBg acBg;
	private ButtonLayout btnLayout;
	private Boxes boxes;
	private MenuShow menuShow;

	/**
	 * A tab is greyed when its function is locked. For example, tab 0 maps to TYPE_EVOLUTION, then
	 * to function flag 13, then to checkOpen(13). The background rows are 50 pixels tall (0 when
	 * focused, 50 when not), and the label column is i*50.
	 */
	private IAbsoluteLayoutItem tabItem = new IAbsoluteLayoutItem() {
		public void drawLayoutItem(Graphics g, int i, int x, int y, int w, int h, boolean focus) {

			boolean type = checkFuction(getRealType(i));

			HighGraphics.drawImage(g, imgSmithyMenuBg, x + w / 2, y, 0, focus ? 0 : 50, 92, 50, 1,
					type ? null : UIUtil.getGrayPaint());
			HighGraphics.drawImage(g, imgSmithyMenuTexts, x + w / 2, h / 2 + y - 10, i * 50, focus ? 22 : 0, 50, 23,
					1, type ? null : UIUtil.getGrayPaint());
		}
	};

	private TabChange tabLayout;

	public Institution() {
		imgSmithyRightBg2 = ImagesUtil.createImage(R.drawable.smithy_right_bg2);
		imgBtnBack = ImagesUtil.createImage(R.drawable.as_back_btn);
		imgSmithyMenuTexts = ImagesUtil.createImage(R.drawable.ui_yj_jhj);
		imgSmithyTitle = ImagesUtil.createImage(R.drawable.ui_yj_bt);
		imgSmithyMenuBg = ImagesUtil.createImage(R.drawable.btn_view_01);
		imgBanTouMing = ImagesUtil.createImage(R.drawable.bantouming);

		acBg = new ActivityBg();
		menuShow = new MenuShow(this, 0, 480);

		// 按钮
		btnLayout = new ButtonLayout(null, this);
		// Both layouts cover the whole 800x480 screen and report to this object.
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);

		// Tab
		tabLayout = new TabChange(null, tabItem);
		tabLayout.setDrawRect(0, 0, 800, 480);
		tabLayout.setIEventCallback(this);
		// This is only an initial selection, and init() sets it again from flag.
		tabLayout.setSelectedID(0);

		ue = new UIEditor("/ui/smithy", this);
		ue.initImages(new Image[] { imgSmithyTitle, imgSmithyRightBg2, imgBanTouMing });
		Numbers.loadSmithyStrengthLevel();

		SoundManager.getInstance().loadEffect(R.raw.sfx_204);
		SoundManager.getInstance().loadEffect(R.raw.sfx_203);

		HelpData.init();

		boxes = new Boxes();
		boxes.loadBoxQ5();
		boxes.loadBoxImg22();
		boxes.loadBoxImg27();

		InviteBtn.getInstance().setCanShow(false);
		MarrayMsgReceiveController.getInstance().setOrderShow(false);
		BugleTips.getInstance().setVisible(false);
	}

	public void init() {
		// The tab's enabled argument comes from unlock check 22, which is separate from flag 13,
		// the one checkFuction tests for the content.
		tabLayout.addItem(150, 30, 92, 50, SLimitLevel.getInstance().checkOpen((byte) 22));
		tabLayout.setSelectedID(getBtnIndexByType(flag));

		// The single back button is at the top right and is index 0 in btnLayout.
		btnLayout.addItem(700, 0, 100, 100);

		// This may end the activity at once if the function is locked.
		initContent();
	}

	public void resume() {
		if (instituteFuction != null) {
			instituteFuction.init();
		}
	}

	private void initContent() {

		// The previous function is cleaned before it is replaced, so switching tabs does not leave
		// the old one running.
		if (checkFuction(flag)) {

			if (instituteFuction != null) {
				instituteFuction.clean();
			}

			switch (flag) {
			case TYPE_EVOLUTION: // 进化
				instituteFuction = new EvolutionFuction(this);
				break;

			}

			if (instituteFuction != null) {
				instituteFuction.init();
			}

		} else {
			// The tip is filled with the level that unlocks the function, and the screen closes
			// because it has nothing to show.
			MessageManager.getInstance().addMessageItem(new MessageItem(Strings.format(R.string.square_tip31, SLimitLevel.getInstance().getLimitLevel(getRealFuctionFlag(flag)))));
			destroy();
		}
	}

	public void doing() {
		instituteFuction.doing();
		menuShow.doing();
	}

	public void pointerPressed(int x, int y) {
		// Presses go to the buttons, then the tabs, then the menu, then the function, and releases
		// and drags use a different order.
		btnLayout.pointerPressed(x, y);
		tabLayout.pointerPressed(x, y);
		menuShow.pointerPressed(x, y);

		instituteFuction.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		tabLayout.pointerReleased(x, y);
		instituteFuction.pointerReleased(x, y);
		menuShow.pointerReleased(x, y);
		btnLayout.pointerReleased(x, y);

	}

	public void pointerDragged(int x, int y) {
		tabLayout.pointerDragged(x, y);
		instituteFuction.pointerDragged(x, y);
		menuShow.pointerDragged(x, y);
		btnLayout.pointerDragged(x, y);
	}

	public void back() {
		destroy();
	}

	/**
	 * Painted back to front: background, layout, tabs, back button, function content, and menuShow
	 * last on top.
	 */
	public void paint(Graphics g) {
		acBg.draw(g);
		ue.draw(g);
		tabLayout.draw(g);
		btnLayout.draw(g);

		instituteFuction.draw(g);

		menuShow.draw(g);
	}

	@Override
	public void drawUIEditor(Graphics g, short key, int x, int y, short w, short h) {
		switch (key) {
		// Layout keys 0, 3 and 5 map to box styles 47, 52 and 57, and other keys draw nothing.
		case 0:
			boxes.draw(g, (byte) 47, x, y, w, h);
			break;
		case 3:
			boxes.draw(g, (byte) 52, x, y, w, h);
			break;
		case 5:
			boxes.draw(g, (byte) 57, x, y, w, h);
			break;
		}
	}

	@Override
	public void drawLayoutItem(Graphics g, int i, int x, int y, int w, int h, boolean focus) {
		switch (i) {
		case 0:
			// When focused, the button uses the right half of the two-frame back image.
			HighGraphics.drawImage(g, imgBtnBack, x + w, y, focus ? imgBtnBack.getWidth() / 2 : 0, 0, imgBtnBack.getWidth() / 2,
					imgBtnBack.getHeight(), 8);
			break;
		}
	}

	public void eventCallback(EventResult er, Object sender) {
		if (er.event == 0) {
			if (sender == btnLayout) {
				switch (er.value) {
				case 0:
					back();
					break;
				}
			} else if (sender == tabLayout && er.value > -1) {
				byte type = getRealType(er.value);
				if (!checkSelf(type)) {
					flag = type;
					initContent();
				}
			}
		}
	}

	private boolean checkSelf(int type) {
		return this.flag == type;
	}

	/**
	 * b starts as TYPE_EVOLUTION, so every tab index gives TYPE_EVOLUTION.
	 */
	private byte getRealType(int type) {
		byte b = TYPE_EVOLUTION;
		switch (type) {
		case 0:
			b = TYPE_EVOLUTION;
			break;
		}
		return b;
	}

	private byte getBtnIndexByType(byte type) {
		switch (type) {
		default:
			return 0;
		}
	}

	private boolean checkFuction(int type) {

		byte fucFlag = getRealFuctionFlag(type);

		return SLimitLevel.getInstance().checkOpen(fucFlag);
	}

	/**
	 * Every type gives function flag 13 for the unlock check and the tip text.
	 */
	private byte getRealFuctionFlag(int type) {
		switch (type) {
		default:
			return 13;
		}
	}

	public void destroy() {
		super.destroy();
		clean();
	}

	/**
	 * This releases what the constructor and initContent loaded; the function is destroyed only if
	 * one was created, and the two sound effects loaded earlier are unloaded.
	 */
	public void clean() {
		acBg.destroy();
		imgBtnBack.recycle();
		imgBtnBack = null;
		imgSmithyMenuTexts.recycle();
		imgSmithyMenuTexts = null;
		imgSmithyTitle.recycle();
		imgSmithyTitle = null;
		imgSmithyRightBg2.recycle();
		imgSmithyRightBg2 = null;
		imgSmithyMenuBg.recycle();
		imgSmithyMenuBg = null;
		imgBanTouMing.recycle();
		imgBanTouMing = null;

		if (instituteFuction != null) {
			instituteFuction.destroy();
		}

		menuShow.destroy();

		boxes.destroyBoxImg22();
		boxes.destroyBoxQ5();
		boxes.destroyBoxImg27();
		SoundManager.getInstance().unloadEffect(R.raw.sfx_204);
		SoundManager.getInstance().unloadEffect(R.raw.sfx_203);
	}
}
