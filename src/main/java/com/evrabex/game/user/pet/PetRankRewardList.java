/*
 * A popup that lists either pet battle rankings or pet battle rewards, picked by the state byte
 * given to the constructor. The constructor loads images, builds the buttons and a scrolling
 * RectList that calls back into this class, clears local data and sends the matching PetHandler
 * request. Each frame, doing() polls flags that PetHandler raises when data arrives, copies the
 * data into the list's row count and hides the waiting indicator. drawLine reads rows from
 * petBattleRankList in rank mode or from petHandler.petBattleAward in reward mode. Button and row
 * events are routed through eventCallback, and destroy releases images and the list and box
 * resources.
 */
package com.evrabex.game.user.pet;

import com.evrabex.adapter.Debug;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.pet.PetBattleAward;
import com.evrabex.data.pet.PetBattleRankListItem;
import com.evrabex.game.square.Racing.RacingWaward;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.PetHandler;
import com.evrabex.net.handler.RacingHandler;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Numbers;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.resource.animi.AnimiModules;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.control.list.IListDownloadMore;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.control.list.RectList;
import com.evrabex.window.control.popbox.PopBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import j2ab.android.appstar.R;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PetRankRewardList extends PopBox implements IListDrawLine, IListDownloadMore, IAbsoluteLayoutItem, IEventCallback {

	/**
	 * Mode values compared against state throughout: 0 shows rankings, 1 shows rewards.
	 */
	private static byte STATE_RANKLIST = 0;
	private static byte STATE_REWARDLIST = 1;
	/**
	 * Number of reward rows last received; reqInit resets it to 0.
	 */
	private int lineCount;
	/**
	 * Row drawn with the highlighted background; -1 means no row is highlighted.
	 */
	private int pressIndex = -1;
	/**
	 * Set when a press lands in the chest icon column and cleared on every release.
	 */
	private boolean isClickAreaBtn = false;
	/**
	 * Ranking rows gathered across all pages received so far; doing() appends each new page.
	 */
	public ArrayList<PetBattleRankListItem> petBattleRankList = new ArrayList<>();
	private Activity currentActivity;
	private byte state;
	private RacingHandler racingHandler;
	private PetHandler petHandler;
	private Image imgBtnClose;
	private Image ui_cz_phb;
	private Image s_bg1;
	private Image ui_pw_ewjl;
	private Image hl_line;
	private Image hl_bg4;
	private Image imgBtnBg2;
	private Image btn_bg_2t_1;
	private Image icon_dj_bxvip_lv1;
	private Image icon_dj_bxvip_lv2;
	private Image icon_dj_bxvip_lv3;
	private Image icon_dj_bxvip_lv4;
	private Image icon_dj_bx_lv4;
	private Image ui_pw_hat;
	private Image ui_pw_qbjl;
	private Image ui_cz_pjf;
	private Image ui_cz_pm;
	private Image ui_cz_jf;
	private Image ui_pw_lq;
	private Image ui_pw_ylq;
	/**
	 * Three 84x24 header labels cut from one image, stacked vertically; the image is chosen by
	 * mode.
	 */
	private AnimiModules AwardInfo;
	/**
	 * Three 30x24 hat frames drawn beside the first three rows.
	 */
	private AnimiModules AwardHat;
	private ButtonLayout btnLayout;
	private RectList rectList;

	public PetRankRewardList(Activity act, byte state) {
		currentActivity = act;
		this.state = state;
		racingHandler = ConnPool.getRacingHandler();
		petHandler = ConnPool.getPetHandler();

		// The box sits at x 200, y 70 with size 390x400, and later positions are offsets from
		// rectX and rectY.
		setBoxRectangle(200, 70, 390, 400);
		imgBtnClose = ImagesUtil.createImage(R.drawable.box_close_2);
		ui_cz_phb = ImagesUtil.createImage(R.drawable.ui_cz_phb);
		s_bg1 = ImagesUtil.createImage(R.drawable.s_bg1);
		ui_pw_ewjl = ImagesUtil.createImage(R.drawable.ui_pw_ewjl);
		hl_line = ImagesUtil.createImage(R.drawable.hl_line);
		hl_bg4 = ImagesUtil.createImage(R.drawable.hl_bg4);
		imgBtnBg2 = ImagesUtil.createImage(R.drawable.btn_2t_y);
		btn_bg_2t_1 = ImagesUtil.createImage(R.drawable.btn_bg_2t_1);
		icon_dj_bxvip_lv1 = ImagesUtil.createImage(R.drawable.icon_dj_bxvip_lv1);
		icon_dj_bxvip_lv2 = ImagesUtil.createImage(R.drawable.icon_dj_bxvip_lv2);
		icon_dj_bxvip_lv3 = ImagesUtil.createImage(R.drawable.icon_dj_bxvip_lv3);
		icon_dj_bxvip_lv4 = ImagesUtil.createImage(R.drawable.icon_dj_bxvip_lv4);
		icon_dj_bx_lv4 = ImagesUtil.createImage(R.drawable.icon_dj_bx_lv4);
		ui_pw_hat = ImagesUtil.createImage(R.drawable.ui_pw_hat);
		ui_pw_qbjl = ImagesUtil.createImage(R.drawable.ui_pw_qbjl);
		ui_cz_pjf = ImagesUtil.createImage(R.drawable.ui_cz_pjf);
		ui_cz_pm = ImagesUtil.createImage(R.drawable.ui_cz_pm);
		ui_cz_jf = ImagesUtil.createImage(R.drawable.ui_cz_jf);
		ui_pw_lq = ImagesUtil.createImage(R.drawable.ui_pw_lq);
		ui_pw_ylq = ImagesUtil.createImage(R.drawable.ui_pw_ylq);
		AwardInfo = new AnimiModules();
		if (STATE_RANKLIST == state) {
			AwardInfo.img = ui_cz_pjf;
		} else {
			AwardInfo.img = ui_pw_ewjl;
		}
		// Each module is {x, y, w, h}, so the three labels are taken at source y 0, 24 and 48.
		AwardInfo.setModule(new short[][] { { 0, 0, 84, 24 }, { 0, 24, 84, 24 }, { 0, 48, 84, 24 } });
		AwardHat = new AnimiModules();
		AwardHat.img = ui_pw_hat;
		AwardHat.setModule(new short[][] { { 0, 0, 30, 24 }, { 0, 24, 30, 24 }, { 0, 48, 30, 24 } });
		boxes.loadBoxPop2();
		boxes.loadBoxImg21();
		boxes.loadBoxImg22();

		// Buttons are indexed in the order they are added, and drawLayoutItem and eventCallback
		// rely on that: 0 is close and 1 is claim.
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		btnLayout.addItem(rectX + rectW - imgBtnClose.getWidth() / 2, rectY, imgBtnClose.getWidth() / 2, imgBtnClose.getHeight());
		if (STATE_REWARDLIST == state) {
			// The claim button exists only in reward mode, so index 1 never occurs in rank mode;
			// its height is half the image because drawLayoutItem picks the upper or lower half
			// for the normal or pressed look.
			btnLayout.addItem(rectX + rectW / 2 - imgBtnBg2.getWidth() / 2, rectY + 340, imgBtnBg2.getWidth(), imgBtnBg2.getHeight() / 2);
		}
		// The row pitch given here matches the 37-pixel row backgrounds that drawLine draws.
		rectList = new RectList(rectX + 15, rectY + 83, 330, 240, 0, 37);
		rectList.setListDrawLine(this);
		rectList.setEventCallback(this);
		rectList.setListDownloadMore(this);
		// Clearing before the request means rows from an earlier session cannot mix with the new
		// reply; rankings start at page 1.
		reqInit();
		if (STATE_REWARDLIST == state) {
			petHandler.reqPetBattleReward();
		} else if (STATE_RANKLIST == state) {
			petHandler.reqPetBattleRank(1);
		}
		// show the waiting indicator until the data arrives
		WaitingShow.show();

	}

	private void reqInit() {

		petBattleRankList.clear();
		lineCount = 0;
		pressIndex = -1;
	}

	@Override
	public void doing() {
		super.doing();

		// Resetting the flag makes each received page be consumed exactly once.
		if (STATE_RANKLIST == state && petHandler.RankListEnable) {
			WaitingShow.cancel();
			petHandler.RankListEnable = false;
			// The handler keeps every item it has received, and currentCount is the size of the
			// newest page, so only that page is copied. For example, with 30 items held and
			// currentCount 10, indices 20 to 29 are appended.
			int count = petHandler.petBattleRankListItems.size() - petHandler.currentCount;
			for (int i = 0; i < petHandler.currentCount; i++) {
				petBattleRankList.add(petHandler.petBattleRankListItems.get(count + i));
			}
			eventCallback(new EventResult(0), this);
			// The list is told the new total and that loading has finished, so scrolling to the
			// end can call downloadMoreList again.
			rectList.resumeCount(petBattleRankList.size());
			rectList.downloadFinish();
		}

		rectList.doing();

		// Reward data uses a static flag on PetHandler rather than an instance field.
		if (STATE_REWARDLIST == state && PetHandler.PetBattleAwardEnable == true) {
			PetHandler.PetBattleAwardEnable = false;
			// hide the waiting indicator
			WaitingShow.cancel();

			int num = 0;
			lineCount = petHandler.petBattleAward.size();
			// Because num is 0 here, the first row is preselected whenever at least one award
			// arrived and a callback is set.
			if (num == 0 && lineCount != 0 && eventCallback != null) {
				pressIndex = 0;
				eventCallback(new EventResult(0), this);
			}

			num = lineCount;
			rectList.resumeCount(lineCount);
			rectList.downloadFinish();
			// An empty reward list shows a tip message instead of rows.
			if (petHandler.petBattleAward.size() == 0) {

				MessageManager.getInstance().addMessageItem(new MessageItem(Strings.format(R.string.square_tip16)));
			}

		}

		// Checked in both modes: when treasure details arrive, they are shown in a tip window over
		// this box.
		if (PetHandler.RacingTreasureLoadEnable == true) {
			PetHandler.RacingTreasureLoadEnable = false;
			activity.show(new TipActivity(new RacingWaward(activity, (byte) 1), this));
			WaitingShow.cancel();
		}

	}

	@Override
	public void draw(Graphics g) {
		// Draws the frame, the title chosen by mode, and a header bar built from three slices of
		// s_bg1: a 40-pixel left cap, a middle stretched to 277 pixels, and a right cap at 40 +
		// 277 = 317.
		if (visible) {
			super.draw(g);
			boxes.draw(g, (byte) 54, rectX, rectY, rectW, rectH);
			boxes.draw(g, (byte) 46, rectX + 10, rectY + 50, rectW - 20, rectH - 120);
			if (STATE_RANKLIST == state) {
				HighGraphics.drawImage(g, ui_cz_phb, rectX + rectW / 2 + ui_cz_phb.getWidth() / 2 + 13, rectY + 10, 0, 0, 197, 24, 24);
			} else {
				HighGraphics.drawImage(g, ui_pw_qbjl, rectX + rectW / 2 + ui_cz_phb.getWidth() / 2 + 13, rectY + 10, 0, 0, 197, 24, 24);
			}
			HighGraphics.drawImage(g, s_bg1, rectX + 15, rectY + 55, 1, 122, 40, 29);
			HighGraphics.drawFillImage(g, s_bg1, rectX + 15 + 40, rectY + 55, 277, 29, 42, 122, 44, 29);
			HighGraphics.drawImage(g, s_bg1, rectX + 15 + 317, rectY + 55, 87, 122, 43, 29);
			// Header labels sit over the three columns, with separators at x offsets 120 and 259.
			AwardInfo.drawModule(g, rectX + 31, rectY + 80, 0, 36);
			AwardInfo.drawModule(g, rectX + 153, rectY + 80, 1, 36);
			AwardInfo.drawModule(g, rectX + 278, rectY + 80, 2, 36);
			HighGraphics.drawImage(g, hl_line, rectX + 120, rectY + 55);
			HighGraphics.drawImage(g, hl_line, rectX + 259, rectY + 55);
			btnLayout.draw(g);
			rectList.draw(g);
			if (STATE_RANKLIST == state) {
				// Only rank mode shows the player's own points and rank, at fixed screen
				// coordinates rather than box offsets.
				drawMyInfo(g, 250, 427);
			}

		}
	}

	/**
	 * Points label and value, then rank label at x + 170 with its value at x + 220, all anchored
	 * with 3.
	 */
	private void drawMyInfo(Graphics g, int x, int y) {
		HighGraphics.drawImage(g, ui_cz_jf, x, y, 3);
		Numbers.draw(g, (byte) 22, petHandler.myPoint, x + 70, y, 3);
		HighGraphics.drawImage(g, ui_cz_pm, x + 170, y, 0, 0, 65, 19, 3);
		Numbers.draw(g, (byte) 22, petHandler.myRank, x + 150 + 70, y, 3);
	}

	@Override
	public void drawLine(Graphics g, int index, int linex, int liney, boolean isClicked) {
		// Each row background is three slices; the highlighted row takes them from source y 39
		// instead of 1, and the right cap starts at 40 + 247 = 287.
		if (pressIndex != index) {
			HighGraphics.drawImage(g, s_bg1, linex, liney + 5, 1, 1, 40, 37);
			HighGraphics.drawFillImage(g, s_bg1, linex + 40, liney + 5, 247, 37, 43, 1, 46, 37);
			HighGraphics.drawImage(g, s_bg1, linex + 287, liney + 5, 91, 1, 40, 37);
		} else {
			HighGraphics.drawImage(g, s_bg1, linex, liney + 5, 1, 39, 40, 37);
			HighGraphics.drawFillImage(g, s_bg1, linex + 40, liney + 5, 247, 37, 43, 39, 46, 37);
			HighGraphics.drawImage(g, s_bg1, linex + 287, liney + 5, 91, 39, 40, 37);
		}

		int color = 0xFFFFFF;
		// The first three rows get their own text colour; all other rows stay white.
		switch (index) {
		case 0:

			color = 0xFFFF00;
			break;

		case 1:

			color = 0xFF33FF;
			break;

		case 2:

			color = 0xFF66;
			break;

		default:
			break;
		}
		g.setFont(SimpleUtil.SSMALL_FONT);

		// The index check keeps rows beyond the received data from being drawn when the list count
		// runs ahead of it.
		if (STATE_RANKLIST == state && index < petBattleRankList.size()) {
			specialDrawRank(g, linex, liney + 5, pressIndex == index, index, color);
		} else if (STATE_REWARDLIST == state && index < petHandler.petBattleAward.size()) {
			specialDrawReward(g, linex, liney + 5, pressIndex == index, index, color);
		}
	}

	/**
	 * Text is centred vertically by (lineHeight - fontHeight) / 2; for example, a 37-pixel line
	 * with a 17-pixel font gives an offset of 10.
	 */
	private void specialDrawRank(Graphics g, int x, int y, boolean helight, int index, int color) {
		PetBattleRankListItem ListDatas = petBattleRankList.get(index);

		HighGraphics.drawImage(g, hl_line, x + 103, y + 1);
		HighGraphics.drawImage(g, hl_line, x + 245, y + 1);
		// Hats go by row position, not by the rolerank value.
		if (index == 0 || index == 1 || index == 2) {
			AwardHat.drawModule(g, x + 53, (rectList.getLineHeight() - SimpleUtil.SMALL_FONT_HEIGHT) / 2 + y - 3, index, 4);
		}
		HighGraphics.drawString(g, "NO." + ListDatas.rolerank, x + 3, y + (rectList.getLineHeight() - SimpleUtil.SMALL_FONT_HEIGHT) / 2, 4, color);
		HighGraphics.drawString(g, ListDatas.rolename, x + 130, y + (rectList.getLineHeight() - SimpleUtil.SMALL_FONT_HEIGHT) / 2, 4, color);
		HighGraphics.drawString(g, "" + ListDatas.rolepoint, x + 260, y + (rectList.getLineHeight() - SimpleUtil.SMALL_FONT_HEIGHT) / 2, 4, color);
	}

	/**
	 * Each reward row spans a range of ranks: the first three rows show a single rank, and later
	 * rows run from the previous row's rank + 1 to this row's rank.
	 */
	private void specialDrawReward(Graphics g, int x, int y, boolean helight, int index, int color) {
		PetBattleAward ListDatas = petHandler.petBattleAward.get(index);

		HighGraphics.drawImage(g, hl_line, x + 103, y + 1);
		HighGraphics.drawImage(g, hl_line, x + 245, y + 1);

		if (index == 0 || index == 1 || index == 2) {
			AwardHat.drawModule(g, x + 53, (rectList.getLineHeight() - SimpleUtil.SMALL_FONT_HEIGHT) / 2 + y - 3, index, 4);
			HighGraphics.drawString(g, "NO." + ListDatas.rank, x + 3, y + (rectList.getLineHeight() - SimpleUtil.SMALL_FONT_HEIGHT) / 2, 4, color);
		} else {

			// Safe because index is at least 3 here. For example, a previous rank of 3 and this
			// rank of 10 give "4-10".
			PetBattleAward Datas = petHandler.petBattleAward.get(index - 1);

			HighGraphics.drawString(g, (Datas.rank + 1) + "-" + ListDatas.rank, x + 3, y + (rectList.getLineHeight() - SimpleUtil.SMALL_FONT_HEIGHT) / 2, 4, color);
		}
		// Only awards with a positive id show the chest icon, and tapping that column requests the
		// award's items in eventCallback.
		if (ListDatas.id > 0) {
			HighGraphics.drawImage(g, icon_dj_bxvip_lv4, x + 270, (rectList.getLineHeight() - SimpleUtil.SMALL_FONT_HEIGHT) / 2 + y - 13);
		}
		ImagesUtil.drawWealth(g, x + 110, y + rectList.getLineHeight() / 2, x + 110 + 35, y + rectList.getLineHeight() / 2, 1, ListDatas.gold);
	}

	/**
	 * Left empty: rows are drawn only through drawLine.
	 */
	public void drawGrid(Graphics g, boolean selected, int index, int x, int y) {

	}

	public void drawGridBackground(Graphics g, boolean pressed, int index, int x, int y) {

	}

	@Override
	public boolean pointerPressed(int x, int y) {
		if (visible) {
			btnLayout.pointerPressed(x, y);
			rectList.pointerPressed(x, y);
			// Marks a press whose x falls in the chest icon column near the right edge of the
			// list; InClickArea ignores the y values passed to it.
			if (InClickArea(rectList.pressed_x, rectList.pressed_y, rectList.getLineX() + rectList.getRectArea().w - 55, rectList.getLineY() * (rectList.getSelectedIndex() + 1) + 26, icon_dj_bxvip_lv1.getWidth() - 5,
					icon_dj_bxvip_lv1.getHeight() / 2)) {
				isClickAreaBtn = true;
			}
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (visible) {
			btnLayout.pointerDragged(x, y);
			rectList.pointerDragged(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		// The parent handles the release before the button layout and list do.
		super.pointerReleased(x, y);
		if (visible) {
			btnLayout.pointerReleased(x, y);
			rectList.pointerReleased(x, y);
			isClickAreaBtn = false;
		}
	}

	@Override
	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean isPressed) {
		switch (index) {
		case 0:
			// The close image holds normal and pressed frames at source x 10 and 45.
			HighGraphics.drawImage(g, imgBtnClose, x + w + 2, y, isPressed ? 45 : 10, 11, 35, 32, 24);
			break;
		case 1:
			HighGraphics.drawImage(g, btn_bg_2t_1, w / 2 + x, h / 2 + y, 3);
			// When no reward can be claimed, the button and its label are drawn with a gray paint.
			// The label frame is a quarter-height strip, shifted by one quarter when pressed.
			if (petHandler.awardAble) {
				HighGraphics.drawImage(g, imgBtnBg2, x + w / 2, y + h / 2, 0, isPressed ? imgBtnBg2.getHeight() / 2 : 0, imgBtnBg2.getWidth(), imgBtnBg2.getHeight() / 2, 3);
				HighGraphics.drawImage(g, ui_pw_lq, w / 2 + x - ui_pw_lq.getWidth() / 2, y + 8, 0, isPressed ? ui_pw_lq.getHeight() / 4 : 0, ui_pw_lq.getWidth(), ui_pw_lq.getHeight() / 4);

			} else {
				HighGraphics.drawImage(g, imgBtnBg2, x + w / 2, y + h / 2, 0, isPressed ? imgBtnBg2.getHeight() / 2 : 0, imgBtnBg2.getWidth(), imgBtnBg2.getHeight() / 2, 3, UIUtil.getGrayPaint());
				HighGraphics.drawImage(g, ui_pw_lq, w / 2 + x - ui_pw_lq.getWidth() / 2, y + 8, 0, isPressed ? ui_pw_lq.getHeight() / 4 : 0, ui_pw_lq.getWidth(), ui_pw_lq.getHeight() / 4, UIUtil
						.getGrayPaint());
			}
			break;
		}
	}

	@Override
	public void eventCallback(EventResult result, Object sender) {
		if (sender == btnLayout) {
			// For button events, value is the button index. Claiming sends a request only while
			// awardAble is set, matching the grayed drawing.
			if (result.event == 0) {
				switch (result.value) {
				case 0:
					closeBox();
					break;
				case 1:

					if (petHandler.awardAble) {
						petHandler.reqGetRewardItem();
					}
					break;
				}
			}
		} else if (sender == rectList) {
			// A row tap moves the highlight. In reward mode, a tap whose x lands in the chest
			// column also requests the items for that row's award id.
			pressIndex = rectList.getSelectedIndex();
			if (STATE_REWARDLIST == state && pressIndex != -1 && pressIndex < petHandler.petBattleAward.size()) {

				pressIndex = rectList.getSelectedIndex();
				if (InClickArea(rectList.click_x, rectList.click_y, rectList.getLineX() + rectList.getRectArea().w - 55, rectList.getLineY() * (pressIndex + 1) + 26, icon_dj_bxvip_lv1.getWidth() - 5,
						icon_dj_bxvip_lv1.getHeight() / 2)) {
					petHandler.reqPetBattleRewardItem(petHandler.petBattleAward.get(pressIndex).id);
				}
			}
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		imgBtnClose.recycle();
		imgBtnClose = null;
		ui_cz_phb.recycle();
		ui_cz_phb = null;
		ui_pw_ewjl.recycle();
		ui_pw_ewjl = null;
		hl_line.recycle();
		hl_line = null;
		hl_bg4.recycle();
		hl_bg4 = null;
		imgBtnBg2.recycle();
		imgBtnBg2 = null;
		btn_bg_2t_1.recycle();
		btn_bg_2t_1 = null;
		icon_dj_bxvip_lv1.recycle();
		icon_dj_bxvip_lv1 = null;
		icon_dj_bxvip_lv2.recycle();
		icon_dj_bxvip_lv2 = null;
		icon_dj_bxvip_lv3.recycle();
		icon_dj_bxvip_lv3 = null;
		icon_dj_bxvip_lv4.recycle();
		icon_dj_bxvip_lv4 = null;
		icon_dj_bx_lv4.recycle();
		icon_dj_bx_lv4 = null;
		ui_pw_hat.recycle();
		ui_pw_hat = null;
		ui_cz_pm.recycle();
		ui_cz_pm = null;
		ui_cz_jf.recycle();
		ui_cz_jf = null;
		ui_pw_ylq.recycle();
		ui_pw_ylq = null;
		ui_pw_lq.recycle();
		ui_pw_lq = null;
		ui_pw_qbjl.recycle();
		ui_pw_qbjl = null;
		ui_cz_pjf.recycle();
		ui_cz_pjf = null;
		boxes.destroyBoxPop2();
		boxes.destroyBoxImg21();
		boxes.destroyBoxImg22();
		btnLayout.removeALl();
		rectList.destroy();

	}

	@Override
	public void downloadFinish() {

	}

	@Override
	public void downloadMoreList() {
		Debug.i("downloadMore");
		if (STATE_RANKLIST == state && petHandler.pageIndex < petHandler.sumPage) {
			petHandler.reqPetBattleRank(petHandler.pageIndex + 1);
		}
	}

	// only the horizontal range is tested
	private boolean InClickArea(int clickX, int clickY, int rect_x, int rect_y, int rect_w, int rect_h) {
		// Both bounds are strict. For example, with rect_x 300 and rect_w 30, x values 301 to 329
		// match and 300 or 330 do not.
		if (clickX > rect_x && clickX < rect_x + rect_w)
			return true;
		else
			return false;
	}
}
