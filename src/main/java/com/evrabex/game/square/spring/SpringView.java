/*
 * Runs the hot-spring screen: the constructor loads images and animations, lays out six buttons on
 * an 800x480 canvas, opens a chat room and asks the spring handler for the initial state. Each
 * frame, doing() polls flags that the spring and role handlers set when replies arrive. It turns
 * them into role sprites, countdowns, dialogs and nearby-player rows, then clears each flag so
 * every reply is handled once. paint() draws back to front from the same handler fields. Button,
 * list and dialog events return through eventCallback, and leaving calls destroy() before asking
 * the server to exit the spring.
 */
package com.evrabex.game.square.spring;

import com.evrabex.adapter.Debug;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.citysuqare.PeopleVo;
import com.evrabex.data.role.EquipData;
import com.evrabex.data.role.HeroData;
import com.evrabex.data.role.avatar.SmallAvatar;
import com.evrabex.game.square.GiftBagActivity;
import com.evrabex.game.square.community.CInfoView;
import com.evrabex.game.user.chat.ChatRoom;
import com.evrabex.game.voice.MFMediaVoice;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.RoleHandler;
import com.evrabex.net.handler.SpringHandler;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Numbers;
import com.evrabex.resource.SoundManager;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.resource.animi.AnimiInfo;
import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.resource.show.RoleShow;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.TouchRect;
import com.evrabex.window.Activity;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.control.list.IListDownloadMore;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.control.list.RectList;
import com.evrabex.window.control.popbox.MessageBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import j2ab.android.appstar.R;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Acts as the event sink for its buttons, nearby list and dialogs, and supplies row drawing for
 * the nearby list.
 */
public class SpringView extends Activity implements IEventCallback, IListDrawLine, IListDownloadMore {

	/**
	 * 按钮的标记
	 */
	private static final byte KEY_AS_BACK = 0;
	private static final byte KEY_CHAT = 1;
	private static final byte KEY_EXIT = 2;
	private static final byte KEY_NEARBY = 3;
	private static final byte KEY_NERBY_CHAT = 4;
	private static final byte KEY_TIMER = 5;
	public static final byte STATE_SPRING = 1;
	/**
	 * Nothing in this class assigns it; doing() only reads it to build the hour, minute and second
	 * strings, and being static its value is shared by every instance.
	 */
	public static int remainTime = 0;// 剩余的时间
	public boolean isRecording;
	/**
	 * Counts doing() calls, not milliseconds: the first reinit request goes out after 60 frames,
	 * later ones every 60000 frames. Being static, the count carries over to a new SpringView.
	 */
	public static int refreshTime = 60;
	/**
	 * 记录状态值
	 */
	private int pressIndex;

	/**
	 * 资源文件
	 */
	private Image as_back_btn;// 关闭按钮
	private Image spring_bg;// 背景
	private Image spring_smoke;// 背景的烟
	private Image spring_leave;// 退出按钮
	private Image spring_nearby;// 附近按钮
	private Image spring_time;// 倒计时的字
	private Image spring_treasure_box;// 宝箱
	private Image c_sex;
	private Image c_list_bg;
	private Image ui_yy_sh;
	private Image ui_yy_ash;
	private Image wenquan_woman;// 女角色待机帧
	private Image wenquan_man;
	private AnimiPlayer anim_wenquan_woman;
	private AnimiPlayer anim_wenquan_man;

	private Image ui_dl_fwq_but;
	private Image ui_dl_bp;
	private ButtonLayout btnLayout;
	private ChatRoom chatRoom;
	private AnimiPlayer giftbag;
	public RoleShow[] rs;// 渲染队员
	private Boxes boxes;// 背景框
	private RectList rectList;
	private SpringHandler springHandler;
	private RoleHandler roleHandler;
	public ArrayList<PeopleVo> peopleList = new ArrayList<PeopleVo>();
	/**
	 * Whole seconds elapsed in the current voice recording; doing() stops the recording when it
	 * reaches 20.
	 */
	private int currentCount = 1;
	SmallAvatar av;
	protected MessageBox tips;
	protected MessageBox tipsGetRandomConfirm;
	protected MessageBox tipsGetRandomReward;
	private Image yy;
	private AnimiInfo yyAninInfo;
	private AnimiPlayer yyPlay;
	private TouchRect trVoiceInput;
	private long beginTime;
	private String hour = "";
	private String minute = "";
	private String second = "";
	/**
	 * Random vertical offset of 0 to 14 pixels, fixed once per instance and added to every role's
	 * y position.
	 */
	int off = (int) (Math.random() * 15);
	/**
	 * Whole minutes of remainTime, e.g. 3725 seconds gives 62.
	 */
	int min;

	public SpringView() {
		springHandler = ConnPool.getSpringHandler();
		roleHandler = ConnPool.getRoleHandler();
		ImagesUtil.loadChatButton();
		as_back_btn = ImagesUtil.createImage(R.drawable.box_close_2);
		spring_bg = ImagesUtil.createImage(R.drawable.spring_bg);
		spring_smoke = ImagesUtil.createImage(R.drawable.spring_smoke);
		spring_leave = ImagesUtil.createImage(R.drawable.spring_leave);
		spring_nearby = ImagesUtil.createImage(R.drawable.spring_nearby);
		spring_time = ImagesUtil.createImage(R.drawable.spring_time);
		spring_treasure_box = ImagesUtil
				.createImage(R.drawable.spring_treasure_box);
		c_sex = ImagesUtil.createImage(R.drawable.c_sex);
		c_list_bg = ImagesUtil.createImage(R.drawable.c_list_bg);
		ui_yy_sh = ImagesUtil.createImage(R.drawable.ui_yy_sh);
		ui_yy_ash = ImagesUtil.createImage(R.drawable.ui_yy_ash);
		wenquan_woman = ImagesUtil.createImage("", "wenquan_woman");
		wenquan_man = ImagesUtil.createImage("", "wenquan_man");
		anim_wenquan_woman = new AnimiPlayer(new AnimiInfo("/wenquan_woman"));
		anim_wenquan_man = new AnimiPlayer(new AnimiInfo("/wenquan_man"));
		anim_wenquan_woman.setImage(wenquan_woman);
		anim_wenquan_man.setImage(wenquan_man);
		ui_dl_fwq_but = ImagesUtil.createImage(R.drawable.ui_dl_fwq_but);
		ui_dl_bp = ImagesUtil.createImage(R.drawable.ui_dl_bp);
		// btn_drawLayoutItem is a field initializer, so it is already set when the constructor
		// body runs.
		btnLayout = new ButtonLayout(null, btn_drawLayoutItem);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		// The six items are added in the same order as the KEY_ constants 0 to 5, which both the
		// draw callback and eventCallback switch on.
		btnLayout.addItem(740, 0, as_back_btn.getWidth(), as_back_btn
				.getHeight());
		btnLayout.addItem(10, 10, ImagesUtil.imgChatButton.getWidth(),
				ImagesUtil.imgChatButton.getHeight() / 2, true);
		btnLayout.addItem(690, 370, spring_leave.getWidth(), spring_leave
				.getHeight(), true);
		btnLayout.addItem(20, 370, spring_nearby.getWidth(), spring_nearby
				.getHeight(), true);
		// The voice button and trVoiceInput cover the same rectangle at (700,160), so one press
		// reaches both the layout and the recorder.
		btnLayout.addItem(700, 160, ui_yy_sh.getWidth(),
				ui_yy_sh.getHeight(), true);
		btnLayout.addItem(710, 90, spring_treasure_box.getWidth(),
				spring_treasure_box.getHeight(), true);
		chatRoom = new ChatRoom((byte) 1);
		chatRoom.setShowSpring(true);
		chatRoom.setIEventCallback(this);
		show(chatRoom);
		giftbag = new AnimiPlayer(new AnimiInfo("/giftbag"));
		giftbag.setImage(spring_treasure_box);
		giftbag.setDuration(1);
		Numbers.loadImgSpringNumber();
		// The reply is picked up in doing() through springInitEnable, which builds the role
		// sprites.
		springHandler.reqSpringInit();
		boxes = new Boxes();
		boxes.loadBoxImg21();
		rectList = new RectList(65, 83, 330, 240, 0, 37);
		rectList.setListDrawLine(this);
		rectList.setEventCallback(this);
		rectList.setListDownloadMore(this);
		trVoiceInput = new TouchRect(700, 160, ui_yy_sh.getWidth(), ui_yy_sh
				.getHeight(), 1f);
		yy = ImagesUtil.createImage("battle", "yy");
		yyAninInfo = new AnimiInfo("/battle/yy");
		yyPlay = new AnimiPlayer(yyAninInfo);
		yyPlay.setImage(yy);
		yyPlay.setDuration(2);

	}

	/**
	 * Every press goes to the layout, the list and the voice rect in turn; a hit on the voice rect
	 * starts recording and restarts the 20-second count at zero.
	 */
	@Override
	public void pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
		rectList.pointerPressed(x, y);
		if (trVoiceInput.pointerPressed(x, y)) {
			SoundManager.getInstance().playEffect(R.raw.sfx_001);
			isRecording = true;
			MFMediaVoice.startRecording();
			beginTime = System.currentTimeMillis();
			currentCount = 0;
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
		rectList.pointerDragged(x, y);
		if (trVoiceInput.pointerDragged(x, y)) {

		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
		rectList.pointerReleased(x, y);
		// Stops the recording only if the rect is still selected; when doing() has already reached
		// the 20-second limit it has cleared the selection, so stopRecording is not called a
		// second time here.
		if (trVoiceInput.pointerReleased(x, y)) {
			if (trVoiceInput.isSelected()) {
				trVoiceInput.setSelected(false);
				MFMediaVoice.stopRecording(1);
			}
		}
	}

	/**
	 * Time of the last leftTime decrement; zero means the countdown has not been seeded yet.
	 */
	public long startTime;// 计时器时间

	public long startTimeTrigger;// 计时器时间

	@Override
	public void doing() {
		// Role sprites are rebuilt only after a fresh init reply; the flag is cleared first so the
		// reply is consumed once. Each role gets default equipment for slots 0, 2 and 3 by gender.
		if (springHandler.springInitEnable) {
			springHandler.springInitEnable = false;
			rs = new RoleShow[springHandler.springRoles.size()];
			for (byte i = 0; i < springHandler.springRoles.size(); i++) {
				EquipData ed = new EquipData();
				ed.keys[2] = RoleShow.getDefaultEquipData(2,
						springHandler.springRoles.get(i).gender);
				ed.keys[0] = RoleShow.getDefaultEquipData(0,
						springHandler.springRoles.get(i).gender);
				ed.keys[3] = RoleShow.getDefaultEquipData(3,
						springHandler.springRoles.get(i).gender);
				rs[i] = new RoleShow(
						springHandler.springRoles.get(i).gender, ed);
				// av is overwritten on each pass, so after the loop it holds the last role's
				// avatar.
				av = new SmallAvatar(
						springHandler.springRoles.get(i).roleID,
						springHandler.springRoles.get(i).gender);
			}
		}
		// The first call only records the time; after that leftTime drops by one for each full
		// second between calls and stops at zero.
		if (startTime == 0) {
			startTime = System.currentTimeMillis();
		} else if (springHandler.leftTime > 0
				&& (System.currentTimeMillis() - startTime >= 1000)) {
			startTime = System.currentTimeMillis();
			springHandler.leftTime -= 1;
		}
		if (refreshTime == 0) {
			Debug.i("refresh");
			refreshTime = 60000;
			springHandler.reqSpringInit();
		} else {
			refreshTime -= 1;
		}
		// Same per-second countdown for leftTriggerTime. When it reaches exactly zero it is set to
		// -1 before the random-trigger request, so the request is sent once and nothing more
		// happens until the handler sets a new positive value.
		if (startTimeTrigger == 0) {
			startTimeTrigger = System.currentTimeMillis();
		} else if (springHandler.leftTriggerTime > 0
				&& (System.currentTimeMillis() - startTimeTrigger >= 1000)) {
			startTimeTrigger = System.currentTimeMillis();
			springHandler.leftTriggerTime -= 1;
		} else if (springHandler.leftTriggerTime == 0) {
			springHandler.leftTriggerTime -= 1;
			springHandler.reqSpringRandomTrigger();
		}
		// Zero-padded fields: 3725 seconds gives hour "01", minute "02" (62 % 60) and second "05";
		// hours are not wrapped, so 36000 gives "10".
		second = remainTime % 60 > 0 ? (remainTime % 60) < 10 ? "0"
				+ remainTime % 60 : "" + remainTime % 60 : "00";
		minute = (remainTime / 60) > 0 ? (remainTime / 60) % 60 < 10 ? "0"
				+ (remainTime / 60) % 60 : "" + (remainTime / 60) % 60 : "00";
		hour = remainTime / 3600 > 0 ? remainTime / 3600 < 10 ? "0"
				+ remainTime / 3600 : "" + remainTime / 3600 : "00";
		min = (remainTime / 60);
		// A nearby-players reply cancels the waiting indicator shown by reqNearbyList. For option
		// 0 the newest roleHandler.count entries are taken from the end of peopleVoList: with 30
		// entries and count 10, indices 20 to 29 are appended to peopleList.
		if (roleHandler.nearbyPlayersEnable) {
			WaitingShow.cancel();
			roleHandler.nearbyPlayersEnable = false;
			if (roleHandler.nearbyPlayersOption == 0) {
				int count = roleHandler.peopleVoList.size() - roleHandler.count;

				for (int i = 0; i < roleHandler.count; i++) {
					peopleList.add(roleHandler.peopleVoList.get(count + i));
				}
				eventCallback(new EventResult(0), SpringView.this);
				// Gives the list its new row count and ends its loading state.
				rectList.resumeCount(peopleList.size());
				rectList.downloadFinish();
			}

		}
		// Event types 3 and 4 open a query box whose confirmation starts a mini-game in
		// eventCallback; any other type opens a tip whose callback requests the random reward. The
		// flag is cleared after showing, so one box opens per reply.
		if (springHandler.springRandomTriggerEnable) {
			if (springHandler.eventType == 3 || springHandler.eventType == 4) {
				tips = new MessageBox();
				tips.initQuery(springHandler.msgTrigger);
				show(new TipActivity(tips, this));
			} else {
				tipsGetRandomConfirm = new MessageBox();
				tipsGetRandomConfirm.initTip(springHandler.msgTrigger);
				show(new TipActivity(tipsGetRandomConfirm, this));
			}
			springHandler.springRandomTriggerEnable = false;
		}
		// Shows the reward message from the reply once, then clears the flag.
		if (springHandler.springGetRandomRewardEnable) {
			tipsGetRandomReward = new MessageBox();
			tipsGetRandomReward.initTip(springHandler.msg);
			show(new TipActivity(tipsGetRandomReward, this));
			springHandler.springGetRandomRewardEnable = false;
		}
		rectList.doing();
		giftbag.nextFrame(true);
		anim_wenquan_woman.nextFrame(true);
		anim_wenquan_man.nextFrame(true);
		// 录音计时，满20秒自动停止
		if (trVoiceInput.isSelected()) {
			yyPlay.nextFrame();
			// currentCount advances once per full second while the voice rect stays selected; at
			// 20 the recording stops and the selection is cleared, which ends this block and hides
			// the overlay in drawVoice.
			if ((System.currentTimeMillis() - beginTime) >= 1000) {
				beginTime = System.currentTimeMillis();
				currentCount += 1;
				if (currentCount == 20) {
					MFMediaVoice
							.stopRecording(1);
					isRecording = false;
					currentCount = 0; // 重置计时
					trVoiceInput.setSelected(false);
				}
			}
		}
	}

	@Override
	public void init() {
	}

	@Override
	public void paint(Graphics g) {
		// Layers go back to front: background, smoke, buttons, countdown, roles, list frame, list
		// rows, and the recording overlay last so it covers everything.
		HighGraphics.drawImage(g, spring_bg, 0, 0);
		HighGraphics.drawImage(g, spring_smoke, 0, 0);
		btnLayout.draw(g);
		g.setFont(SimpleUtil.SSMALL_FONT);
		// The minute count rounds up: 61 seconds shows 2, 60 shows 1, 0 shows 0. Once leftTime is
		// negative the countdown is hidden.
		if (springHandler.leftTime >= 0) {
			HighGraphics.drawImage(g, spring_time, 600, 50);
			Numbers
					.draw(
							g,
							(byte) 34,
							(springHandler.leftTime + 59) / 60,
							716,
							55,
							1);
		}
		drawRoleShow(g);
		// The list frame is drawn only when there are nearby players to show.
		if (peopleList != null && peopleList.size() > 0) {
			boxes.draw(g, (byte) 46, 83, 65, 292, 298);
		}

		rectList.draw(g);
		drawVoice(g);
	}

	private void drawVoice(Graphics g) {
		// Draws the recording animation at the screen centre with a prompt 10 pixels below its
		// half-height, then restores the small, unbolded font.
		if (trVoiceInput.isSelected()) {
			yyPlay.draw(g, 400, 240);
			g.setTextBold(true);
			g.setFont(SimpleUtil.MEDIUM_FONT);
			UIUtil.drawTraceString(g, Strings.getString(R.string.chat_btn15),
					0, 400, yy.getHeight() / 2 + 240 + 10, 0xFFEFA0, 0x976206,
					1);
			g.setFont(SimpleUtil.SMALL_FONT);
			g.setTextBold(false);
		}
	}

	private void drawRoleShow(Graphics g) {
		if (springHandler.springRoles == null
				|| !(springHandler.springRoles.size() > 0)) {
		} else {
			// Roles sit in rows of five spaced 120 apart from x = 150, the (800 - 500) / 2 margin;
			// from the sixth role on a second row starts again at the left, so i = 5 is at x 150
			// and i = 6 at 270.
			for (byte i = 0; i < springHandler.springRoles.size(); i++) {
				int offx = 0;
				if (i >= 5) {
					offx = (i - 5) * 120 + (800 - 100 * 5) / 2;
				} else {
					offx = i * 120 + (800 - 100 * 5) / 2;
				}
				// With five roles or fewer the single row sits at off + 320; with more, the rows
				// sit at off + 260 and off + 390.
				int offy = off + 320;
				if (springHandler.springRoles.size() > 5) {
					if (i >= 5)
						offy = off + 260 + 130;
					else
						offy = off + 260;
				}
				// Gender 1 uses the woman idle animation and any other value the man; the name is
				// drawn 132 pixels above the sprite's anchor and 25 to the left.
				if (springHandler.springRoles.get(i).gender == 1) {
					anim_wenquan_woman.draw(g, offx, offy);
				} else {
					anim_wenquan_man.draw(g, offx, offy);
				}
				HighGraphics.drawString(
						g,
						springHandler.springRoles.get(i).roleName,
						offx - 25,
						offy - 132,
						0xFFFF00);
			}
		}
	}

	@Override
	public void destroy() {
		// Releases the screen's bitmaps and the shared spring numbers and empties the nearby list;
		// the image fields become null, so paint and the button draw callback must not run
		// afterwards.
		super.destroy();
		as_back_btn.recycle();
		as_back_btn = null;
		spring_bg.recycle();
		spring_bg = null;
		spring_smoke.recycle();
		spring_smoke = null;
		spring_leave.recycle();
		spring_leave = null;
		spring_nearby.recycle();
		spring_nearby = null;
		spring_time.recycle();
		spring_time = null;
		spring_treasure_box.recycle();
		spring_treasure_box = null;
		Numbers.destroySpringNumber();
		ui_dl_fwq_but.recycle();
		ui_dl_fwq_but = null;
		ui_dl_bp.recycle();
		ui_dl_bp = null;
		c_sex.recycle();
		c_sex = null;
		c_list_bg.recycle();
		c_list_bg = null;
		ui_yy_sh.recycle();
		ui_yy_sh = null;
		ui_yy_ash.recycle();
		ui_yy_ash = null;
		wenquan_woman.recycle();
		wenquan_woman = null;
		wenquan_man.recycle();
		wenquan_man = null;
		boxes.destroyBoxImg21();
		peopleList.clear();
	}

	private void clearAllControl() {
	}

	@Override
	public void eventCallback(EventResult result, Object sender) {
		if (sender == btnLayout && result.event == 0) {
			// result.value is the layout item index, matched against the KEY_ constants.
			switch (result.value) {
			case KEY_AS_BACK:
				break;
			case KEY_CHAT:
				// Each press builds and shows a new chat room, as the constructor does.
				chatRoom = new ChatRoom((byte) 1);
				chatRoom.setShowSpring(true);
				chatRoom.setIEventCallback(this);
				show(chatRoom);
				break;
			case KEY_EXIT:
				// destroy() runs before the exit request; back() follows the same order.
				destroy();
				springHandler.reqSpringExit();
				break;
			case KEY_NEARBY:
				show(new CInfoView((byte) 6));
				break;
			case KEY_NERBY_CHAT:
				Debug.i("spring talk");
				break;
			case KEY_TIMER:
				// The reward can be claimed only when leftTime is exactly zero; before that a
				// timed notice is queued instead.
				if (springHandler.leftTime == 0) {
					springHandler.reqSpringReward();
					show(new GiftBagActivity((byte) 1));
				} else {
					MessageManager
							.getInstance()
							.addMessageItem(
									new MessageItem(Strings
											.getString(R.string.square_reward_time)));
				}
				break;
			}
		}
		if (sender.equals(rectList) && result.event == 0) {
			// A selection of -1 leaves pressIndex unchanged, so the last pressed row stays
			// highlighted.
			if (rectList.getSelectedIndex() != -1) {
				pressIndex = rectList.getSelectedIndex();
			}

		}
		if (sender.equals(tips) && result.event == 0) {
			// eventType is read again when the query is answered: type 3 opens EverydayDelete and
			// any other type SplashyFish.
			if (springHandler.eventType == 3) {
				show(new EverydayDelete());
			} else {
				show(new SplashyFish());
			}
		}
		if (sender.equals(tipsGetRandomConfirm)) {
			// Any event from the tip box, not only event 0, requests the random reward.
			springHandler.reqSpringGetRandomReward();
		}
	}

	public void reqNearbyList() {
		// Starts a fresh nearby search: the list is emptied and the reply flag reset before the
		// request, so doing() appends only the new reply and cancels the waiting indicator when it
		// arrives.
		peopleList.clear();
		roleHandler.nearbyPlayersEnable = false;
		roleHandler.reqNearbyPlayers((byte) 2);
		WaitingShow.show();
	}

	@Override
	public void back() {
		destroy();
		springHandler.reqSpringExit();
	}

	@Override
	public void resume() {
		super.resume();
	}

	@Override
	public void drawLine(Graphics g, int index, int linex, int liney,
			boolean isClicked) {
		// Each row background is three slices of c_list_bg: a 12-pixel left cap, a middle
		// stretched to w - 24 and a 12-pixel right cap, all 35 high and 5 below the row top. Rows
		// past the end of peopleList stay blank.
		int w = rectList.getRectArea().w;
		if (peopleList != null && peopleList.size() > 0) {
			if (index < peopleList.size()) {
				HighGraphics.drawImage(g, c_list_bg, linex, liney + 5, 4,
								49, 12, 35);
				HighGraphics.drawFillImage(g, c_list_bg, linex + 12,
						liney + 5, w - 24, 35, 17, 49, 15, 35);
				HighGraphics.drawImage(g, c_list_bg, linex + w - 12,
						liney + 5, 33, 49, 12, 35);

				specialDraw(peopleList.get(index), linex, liney, g,
						pressIndex == index);
			}
		}
	}

	/** 附近玩家列表项的画法 */
	private void specialDraw(final PeopleVo peopleVo, final int x, final int y,
			final Graphics g, boolean helight) {
		// Text is centred vertically in the line and lowered by offy. The player's own row is
		// always yellow; other rows are white when pressed and dark otherwise.
		int offy = 5;
		ImagesUtil.drawRoleLevel(g, peopleVo.level, x + 24, y + 10);
		g.setFont(SimpleUtil.SSMALL_FONT);
		if (peopleVo.name.equals(HeroData.getInstance().name)) {
			HighGraphics.drawString(g, peopleVo.name, x + 100, (rectList.getLineHeight() - SimpleUtil.SSMALL_FONT_HEIGHT) / 2 + (y + offy),
							1,
							0xFFFF00);
			HighGraphics.drawString(g, peopleVo.distance,
					x + 188, (rectList.getLineHeight() - SimpleUtil.SSMALL_FONT_HEIGHT) / 2 + (y + offy),
							1, 0xFFFF00);
		} else {
			HighGraphics.drawString(g, peopleVo.name, x + 100, (rectList.getLineHeight() - SimpleUtil.SSMALL_FONT_HEIGHT) / 2 + (y + offy),
					1,
					helight ? 0xffffff : 0x1F1550);
			HighGraphics.drawString(g, peopleVo.distance,
					x + 188, (rectList.getLineHeight() - SimpleUtil.SSMALL_FONT_HEIGHT) / 2 + (y + offy),
					1,
					helight ? 0xffffff : 0x1F1550);
		}
		g.setFont(SimpleUtil.SMALL_FONT);
		// c_sex holds two icons side by side; gender 1 takes the right half and any other value
		// the left.
		HighGraphics.drawImage(g, c_sex, x + 225, y
				+ rectList.getLineHeight() / 2, peopleVo.gender == 1 ? c_sex
				.getWidth() / 2 : 0, 0, c_sex.getWidth() / 2, c_sex
				.getHeight(), 2);

	}

	@Override
	public void downloadMoreList() {

	}

	@Override
	public void downloadFinish() {

	}

	private IAbsoluteLayoutItem drawLayoutItem = new IAbsoluteLayoutItem() {

		@Override
		public void drawLayoutItem(Graphics graphics, int itemIndex,
				int drawCellX, int drawCellY, int drawCellWidth,
				int drawCellHeight, boolean drawSelected) {

		}
	};

	/**
	 * 显示按钮的部分
	 */
	private IAbsoluteLayoutItem btn_drawLayoutItem = new IAbsoluteLayoutItem() {

		@Override
		public void drawLayoutItem(Graphics graphics, int itemIndex,
				int drawCellX, int drawCellY, int drawCellWidth,
				int drawCellHeight, boolean drawSelected) {

			// Switches on the item index in the same KEY_ order the constructor used when adding
			// items.
			switch (itemIndex) {
			case KEY_AS_BACK:
				// The close icon is cut from a sheet, from x 45 when pressed and 10 otherwise, and
				// drawn just right of its cell.
				HighGraphics.drawImage(graphics, as_back_btn, drawCellX
						+ drawCellWidth + 2, drawCellY, drawSelected ? 45 : 10,
						11, 35, 32, 24);
				break;
			case KEY_CHAT:
				ImagesUtil.drawChatBtn(graphics);
				break;
			case KEY_EXIT:
				HighGraphics.drawImage(graphics, spring_leave, drawCellX,
						drawCellY);
				break;
			case KEY_NEARBY:
				HighGraphics.drawImage(graphics, spring_nearby, drawCellX,
						drawCellY);
				break;
			case KEY_NERBY_CHAT:
				// The voice button swaps to its alternate image while selected.
				HighGraphics.drawImage(graphics, drawSelected ? ui_yy_ash
						: ui_yy_sh, drawCellX, drawCellY);
				break;
			case KEY_TIMER:
				// The treasure box button is hidden while leftTime is negative, matching the
				// countdown in paint.
				if (springHandler.leftTime >= 0)
					HighGraphics.drawImage(graphics, spring_treasure_box,
							drawCellX, drawCellY);
				break;

			}
		}
	};

}
