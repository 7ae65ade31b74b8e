/*
 * A world-boss event screen. The constructor loads images, box frames and the wait animation, then
 * asks the server for event info. Each frame, doing() polls handler flags: it copies boss info
 * into local countdowns, builds a scrolling tips list, and reacts to match and cooldown-skip
 * replies. Button clicks reach eventCallback, which starts a battle, opens the ranking or award
 * list, or offers to pay to clear the cooldown, chaining a recharge prompt when tickets fall
 * short. Button indices 0–4, used both in drawing and in events, follow the order of the addItem
 * calls in init.
 */
package com.evrabex.game.square.worldBoss;

import com.dorvafen.channelutil.FactoryChannel;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.newhand.FristGuide;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.room.WaitBattleView;
import com.evrabex.game.user.ActivityBg;
import com.evrabex.game.user.show.MenuShow;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.RoomHandler;
import com.evrabex.net.handler.WorldBossHandler;
import com.evrabex.resource.BattleWaitAnim;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;
import com.evrabex.window.Activity;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.control.list.RectList;
import com.evrabex.window.control.popbox.MessageBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.evrabex.window.uieditor.IDrawUIEditor;
import com.evrabex.window.uieditor.UIEditor;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class WorldBoss extends Activity implements IDrawUIEditor, IEventCallback, IListDrawLine {
	/**
	 * Created on the first getInstance call; the constructor is public, so other instances can
	 * also be made directly.
	 */
	private static WorldBoss instance;
	public boolean isReqTreasure = false;
	/**
	 * Static flag set to true when a match opens the wait view from this screen; nothing in this
	 * class resets it.
	 */
	public static boolean isWorldBossEntryBattle = false;
	/**
	 * Time in milliseconds of the last countdown tick, reset whenever fresh boss info arrives.
	 */
	private long startDickTime;
	/**
	 * Seconds left in the event, counted down locally and shown as h:m:s.
	 */
	private int remainTime;
	/**
	 * Seconds left on the battle cooldown; the skip button uses it to decide whether to offer a
	 * paid skip.
	 */
	private int cd_time;
	/**
	 * Static, so the last tips received are shared by every instance.
	 */
	private static String[] tips;
	private MultiText mt;
	private RectList list;

	public static WorldBoss getInstance() {
		if (instance == null) {
			instance = new WorldBoss();
		}
		return instance;
	}

	public WorldBoss() {
		// Instance field initializers, including ue and the image fields, run before the
		// constructor body, so these images are already loaded here.
		ue.initImages(new Image[] { room_top, smithy_right_bg2, ui_bw_bwjy, ui_bw_gwmc, ui_bw_qfljsh, ui_bw_xckz,
				upgrade_line, s_bg1, hl_line, chat_bg11, gold_bg, ui_fwqxz_frame02, ui_cw_ts });

		// Each box set loaded here is released by a matching destroy call in destroy().
		boxes = new Boxes();
		boxes.loadBoxImg25();
		boxes.loadBoxImg21();
		boxes.loadBoxPop2();
		boxes.loadBoxImg28();
		boxes.loadBoxImg22();

		menuShow = new MenuShow(this, 0, 480);
		activityBg = new ActivityBg();

		btnLayout = new ButtonLayout(null, btnItem_drawLayoutItem);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		BattleWaitAnim.load();
		bwAnim = new BattleWaitAnim();
		bwAnim.init();
		roomHandler = ConnPool.getRoomHandler();
		worldBossHandler = ConnPool.getWorldBossHandler();
		// Clears any pending accelerate flag so doing() does not zero the cooldown from a reply
		// that arrived before this screen existed.
		worldBossHandler.accelerateEnable = false;
		// The reply is picked up in doing() through worldBossInfoEnable.
		worldBossHandler.reqActiveInfo();

	}

	@Override
	public void init() {
		// Index 0, back: half the image width at the right edge, because the image holds two
		// frames side by side.
		btnLayout.addItem(800 - as_back_btn.getWidth() / 2, 0, as_back_btn.getWidth() / 2,
				as_back_btn.getHeight());
		// Index 1, start battle.
		btnLayout.addItem(590, 270, room_btn_start.getWidth(), room_btn_start.getHeight());
		// Indices 2 and 3, ranking and award list.
		btnLayout.addItem(568, 200, 92, 44);
		btnLayout.addItem(665, 200, 92, 44);
		// Index 4, cooldown skip.
		btnLayout.addItem(670, 138, 82, 43);
	

	}

	@Override
	public void pointerPressed(int x, int y) {
		menuShow.pointerPressed(x, y);
		btnLayout.pointerPressed(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		menuShow.pointerDragged(x, y);
		btnLayout.pointerDragged(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		menuShow.pointerReleased(x, y);
		btnLayout.pointerReleased(x, y);
	}

	@Override
	public void doing() {
		menuShow.doing();
		bwAnim.doing();
		// Flag handshake: the handler sets it, and clearing it here makes each reply get processed
		// once.
		if (worldBossHandler.worldBossInfoEnable) {
			worldBossHandler.worldBossInfoEnable = false;
			// Resetting the tick base makes the first decrement come a full second after the data
			// arrives.
			startDickTime = System.currentTimeMillis();
			remainTime = worldBossHandler.worldBossInfoPo.remainTime;
			cd_time = worldBossHandler.worldBossInfoPo.cd_time;
			tips = worldBossHandler.worldBossInfoPo.tips;
			

			StringBuilder sb = new StringBuilder();
			// Tips are joined with no separator; MultiText then wraps the result to 490 px, the
			// same width as the list.
			for (int i = 0; i < tips.length; i++) {
				sb.append(tips[i]);
			}

			mt = MultiText.parse(sb + "", SimpleUtil.SSMALL_FONT, 490);

			// One list row per wrapped line, each row one small-font line high, in a 490x100 box
			// at (36,240).
			list = new RectList(36, 240, 490, 100, mt.getLineCount(), SimpleUtil.SSMALL_FONT_HEIGHT);
			list.setListDrawLine(this);
			WaitingShow.cancel();
		}
		if (roomHandler.matchHandlerEnable) {
			roomHandler.matchHandlerEnable = false;
			WaitingShow.cancel();
			// matchOption 0 means the match succeeded and the wait view opens; any other value
			// shows matchError as a message.
			if (roomHandler.matchOption == 0) {
				FristGuide.getInstance().setOk(3);
				show(new WaitBattleView(0, false));
				isWorldBossEntryBattle = true;
			} else {
				MessageManager.getInstance().addMessageItem(new MessageItem(roomHandler.matchError));
			}
		}
		if(worldBossHandler.accelerateEnable) {
			worldBossHandler.accelerateEnable = false;
			// Both the handler copy and the local copy are zeroed so a later info copy and the
			// skip button agree.
			worldBossHandler.worldBossInfoPo.cd_time = 0;
			cd_time = 0;
			
		}
		// count both timers down once per second
		if(worldBossHandler.worldBossInfoPo != null) {
			// Ticks only after more than 1000 ms have passed, then resets to now rather than
			// adding 1000. With frames landing every 1030 ms, 30 ms is dropped per tick, so the
			// display runs slightly slow.
			if(System.currentTimeMillis() - startDickTime > 1000) {
				startDickTime = System.currentTimeMillis();
				// Both counters stop at zero.
				if(remainTime > 0) remainTime--;
				if(cd_time > 0) cd_time--;
			}
		}
	}

	@Override
	public void drawUIEditor(Graphics g, short key, int x, int y, short w, short h) {
		// Key 0 draws two layered frames, key 8 a frame plus the boss portrait, and keys 10 and 12
		// single frames; other keys draw nothing here.
		switch (key) {
		case 0:
			boxes.draw(g, (byte) 50, x + 1, y - 1, w - 2, h);
			boxes.draw(g, (byte) 46, x + 13, y - 18, w - 26, h + 4);
			break;
		case 8:
			boxes.draw(g, (byte) 47, x, y, w, h);
			// The portrait is skipped until info has arrived and its image has finished
			// downloading.
			if (worldBossHandler.worldBossInfoPo != null) {
				if (worldBossHandler.worldBossInfoPo.bossImage.isDownloaded()) {
					HighGraphics.drawImage(g, worldBossHandler.worldBossInfoPo.bossImage.getImg(),
							w / 2 + x, h / 2 + y, Graphics.HCENTER | Graphics.VCENTER);
				}
			}
			break;
		case 10:
			boxes.draw(g, (byte) 53, x, y, w, h);
			break;
		case 12:
			boxes.draw(g, (byte) 54, x, y, w, h);
			break;
		}
	}
	
	public void drawInfo(Graphics g) {
		HighGraphics.drawString(g, Strings.getString(R.string.WorldBoss_tip0), 178, 137, 0x2CBEDE);
		if(worldBossHandler.worldBossInfoPo != null) {
			HighGraphics.drawString(g, worldBossHandler.worldBossInfoPo.bossName, 338, 96, Graphics.HCENTER, 0x2CBEDE);
			HighGraphics.drawString(g, worldBossHandler.worldBossInfoPo.bossTotleHurt, 390, 178, Graphics.HCENTER, 0xffffff);
			HighGraphics.drawString(g, ""+worldBossHandler.worldBossInfoPo.bossHurt, 249, 353, Graphics.HCENTER, 0xffffff);
			
			// Example: remainTime 3725 gives hour 1, min (3725-3600)/60 = 2 and second 5, drawn as
			// "1:2:5" with no zero padding.
			int remain_hour = remainTime / 3600;
			int remain_min = (remainTime - remain_hour * 60 * 60) / 60;
			int remain_second = (remainTime) % 60;
			HighGraphics.drawString(g, remain_hour+":"+remain_min+":"+remain_second, 340, 137, Graphics.HCENTER, 0xff0000);
			// Same split as above, applied to the cooldown.
			int cd_hour = cd_time / 3600;
			int cd_min = (cd_time - cd_hour * 60 * 60) / 60;
			int cd_second = (cd_time) % 60;
			HighGraphics.drawString(g, cd_hour+":"+cd_min+":"+cd_second, 615, 151, Graphics.HCENTER, 0xffffff);
		
		}
	}
	

	@Override
	public void paint(Graphics g) {
		// Later draws paint over earlier ones, so the tips list is on top.
		activityBg.draw(g);
		ue.draw(g);
		btnLayout.draw(g);
		menuShow.draw(g);
		drawInfo(g);
		// The list and mt stay null until the first info reply is handled in doing().
		if(list != null && mt != null) list.draw(g);
	}

	@Override
	public void drawLine(Graphics g, int index, int linex, int liney, boolean isClicked) {
		// Uses the same font that was used when parsing the text, so lines fit as they were
		// wrapped, then restores the small font.
		g.setFont(SimpleUtil.SSMALL_FONT);
		mt.drawLine(g, index, linex + 10, liney + 5, 0x2CBEDE);
		g.setFont(SimpleUtil.SMALL_FONT);
	}

	@Override
	public void destroy() {
		super.destroy();
		// Releases the static animation data loaded in the constructor.
		BattleWaitAnim.clean();
		// Recycles every image field this class created and sets it to null.
		clear();
		menuShow.destroy();
		activityBg.destroy();
		btnLayout.removeALl();
		boxes.destroyBoxImg25();
		boxes.destroyBoxImg21();
		boxes.destroyBoxPop2();
		boxes.destroyBoxImg28();
		boxes.destroyBoxImg22();
	}

	private void clear() {
		as_back_btn.recycle();
		as_back_btn = null;
		room_btn_start.recycle();
		room_btn_start = null;
		dup_room_start_text.recycle();
		dup_room_start_text = null;
		imgBtnBg2t2.recycle();
		imgBtnBg2t2 = null;
		btn_2t_y.recycle();
		btn_2t_y = null;
		ui_cw_ksjs.recycle();
		ui_cw_ksjs = null;
		btn_2t_rosy.recycle();
		btn_2t_rosy = null;
		chat_bg11.recycle();
		chat_bg11 = null;
		gold_bg.recycle();
		gold_bg = null;
		hl_line.recycle();
		hl_line = null;
		room_top.recycle();
		room_top = null;
		s_bg1.recycle();
		s_bg1 = null;
		smithy_right_bg2.recycle();
		smithy_right_bg2 = null;
		ui_bw_bwjy.recycle();
		ui_bw_bwjy = null;
		ui_bw_gwmc.recycle();
		ui_bw_gwmc = null;
		ui_bw_qfljsh.recycle();
		ui_bw_qfljsh = null;
		ui_bw_xckz.recycle();
		ui_bw_xckz = null;
		ui_cw_ts.recycle();
		ui_cw_ts = null;
		ui_fwqxz_frame02.recycle();
		ui_fwqxz_frame02 = null;
		upgrade_line.recycle();
		upgrade_line = null;
		btn_award_text.recycle();
		btn_award_text = null;
		ui_bw_pm.recycle();
		ui_bw_pm = null;

	}

	@Override
	public void back() {
		// Hardware back behaves like the on-screen back button.
		destroy();
	}

	/**
	 * Created during construction and recycled in clear().
	 */
	private Image as_back_btn = ImagesUtil.createImage(R.drawable.as_back_btn);
	private Image room_btn_start = ImagesUtil.createImage(R.drawable.room_btn_start);
	private Image dup_room_start_text = ImagesUtil.createImage(R.drawable.dup_room_start_text);
	private Image imgBtnBg2t2 = ImagesUtil.createImage(R.drawable.btn_bg_2t_2);
	private Image btn_2t_y = ImagesUtil.createImage(R.drawable.btn_2t_y);
	private Image ui_cw_ksjs = ImagesUtil.createImage(R.drawable.ui_cw_ksjs);
	private Image btn_2t_rosy = ImagesUtil.createImage(R.drawable.btn_2t_rosy);
	private Image btn_award_text = ImagesUtil.createImage(R.drawable.btn_award_text);
	private Image ui_bw_pm = ImagesUtil.createImage(R.drawable.ui_bw_pm);

	/**
	 * The index passed here is the button index from the addItem order in init.
	 */
	private IAbsoluteLayoutItem btnItem_drawLayoutItem = new IAbsoluteLayoutItem() {

		@Override
		public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean isPressed) {
			switch (index) {
			case 0:
				// When pressed, uses the second frame, w pixels to the right.
				HighGraphics.drawImage(g, as_back_btn, x, y, isPressed ? w : 0, 0, w, h);
				break;
			case 1:
				// Anchor 3 is HCENTER|VCENTER in MIDP Graphics, so the start button, the animation
				// and the text share one centre.
				HighGraphics.drawImage(g, room_btn_start, x + w / 2, y + h / 2, 0, 0, w, h, 3);
				// Drawn between the button face and its text, so the text stays on top.
				bwAnim.draw(g, w / 2 + x, h / 2 + y);
				HighGraphics.drawImage(g, dup_room_start_text, x + w / 2, y + h / 2, 0, 0, 82, 75, 3);
				break;
			case 2:
				HighGraphics.drawImage(g, imgBtnBg2t2, w / 2 + x, h / 2 + y, 3);
				// The button image stacks two halves; the lower half is shown while pressed.
				HighGraphics.drawImage(g, btn_2t_y, x + w / 2, y + h / 2, 0, isPressed ? btn_2t_y.getHeight() / 2 : 0,
						btn_2t_y.getWidth(), btn_2t_y.getHeight() / 2, 3);
				// ui_bw_pm holds 24-pixel rows, and the second row is used while pressed.
				HighGraphics.drawImage(g, ui_bw_pm, x + w / 2, y + h / 2, 0, isPressed ? 24 : 0, 52, 24, 3);
				break;
			case 3:
				HighGraphics.drawImage(g, imgBtnBg2t2, w / 2 + x, h / 2 + y, 3);
				HighGraphics.drawImage(g, btn_2t_y, x + w / 2, y + h / 2, 0, isPressed ? btn_2t_y.getHeight() / 2 : 0,
						btn_2t_y.getWidth(), btn_2t_y.getHeight() / 2, 3);
				// Reads a 50x25 cell starting at source x 49, shifting down 25 px while pressed.
				HighGraphics.drawImage(g, btn_award_text, x + w / 2, y + h / 2, 49, isPressed ? 25 : 0, 50, 25, Graphics.HCENTER | Graphics.VCENTER);
				break;
			case 4:
				// btn_2t_rosy stacks two frames of height h.
				HighGraphics.drawImage(g, btn_2t_rosy, x, y, 0, isPressed ? h : 0, w, h);
				// Takes row y 48 of ui_cw_ksjs, and the 52-pixel column to the right when pressed.
				HighGraphics.drawImage(g, ui_cw_ksjs, x + w / 2, y + h / 2, isPressed ? 52 : 0, 48, 52, 24, 3);
				break;

			default:
				break;
			}
		}
	};

	private MenuShow menuShow;
	private ActivityBg activityBg;
	private ButtonLayout btnLayout;
	private BattleWaitAnim bwAnim;
	private RoomHandler roomHandler;
	private WorldBossHandler worldBossHandler;
	private Image chat_bg11 = ImagesUtil.createImage(R.drawable.chat_bg11);
	private Image gold_bg = ImagesUtil.createImage(R.drawable.gold_bg);
	private Image hl_line = ImagesUtil.createImage(R.drawable.hl_line);
	private Image room_top = ImagesUtil.createImage(R.drawable.room_top);
	private Image s_bg1 = ImagesUtil.createImage(R.drawable.s_bg1);
	private Image smithy_right_bg2 = ImagesUtil.createImage(R.drawable.smithy_right_bg2);
	private Image ui_bw_bwjy = ImagesUtil.createImage(R.drawable.ui_bw_bwjy);
	private Image ui_bw_gwmc = ImagesUtil.createImage(R.drawable.ui_bw_gwmc);
	private Image ui_bw_qfljsh = ImagesUtil.createImage(R.drawable.ui_bw_qfljsh);
	private Image ui_bw_xckz = ImagesUtil.createImage(R.drawable.ui_bw_xckz);
	private Image ui_cw_ts = ImagesUtil.createImage(R.drawable.ui_cw_ts);
	private Image ui_fwqxz_frame02 = ImagesUtil.createImage(R.drawable.ui_fwqxz_frame02);
	private Image upgrade_line = ImagesUtil.createImage(R.drawable.upgrade_line);
	/**
	 * Layout loaded from "/ui/world_boss"; its drawing calls come back to drawUIEditor.
	 */
	protected UIEditor ue = new UIEditor("/ui/world_boss", this);
	protected Boxes boxes;
	/**
	 * mb holds the cooldown-skip confirmation and chargeBox the recharge prompt; eventCallback
	 * tells them apart by reference.
	 */
	private MessageBox mb;
	private MessageBox chargeBox;
	@Override
	public void eventCallback(EventResult result, Object sender) {
		if (sender.equals(btnLayout)) {
			// Only event 0 from the button layout is acted on, and result.value is the button
			// index.
			if (result.event == 0) {
				switch (result.value) {
				case 0:
					destroy();
					break;
				case 1:
					// The match reply is handled in doing() through matchHandlerEnable, which also
					// cancels the waiting indicator.
					worldBossHandler.reqStartBattle();
					WaitingShow.show();
					break;
				case 2:
					show(new TipActivity(new WorldRanking(this), this));
					break;
				case 3:
					show(new TipActivity(new WorldAwardList(this), this));
					break;
				case 4:
					// A paid skip is offered only while the cooldown is running; otherwise a
					// message is shown.
					if(cd_time > 0) {
						creatQuaryBox(Strings.format(R.string.WorldBoss_tip2, worldBossHandler.worldBossInfoPo.cd_price+""));	
					} else {
						MessageManager.getInstance().addMessageItem(new MessageItem(Strings.getString(R.string.WorldBoss_tip3)));
					}
					break;

				default:
					break;
				}
			}
		} else if(sender == mb){
			// The box is destroyed and its field set to null before acting on the result, so a
			// later callback cannot match it again.
			mb.destroy();
			mb = null;
			if(result.event == 0) {
				// If tickets are below the price, a recharge prompt is shown; otherwise the
				// accelerate request is sent, and its reply zeroes the cooldown in doing().
				if(HeroData.getInstance().ticket < worldBossHandler.worldBossInfoPo.cd_price) {
					chargeBox = new MessageBox();
					chargeBox.initQuery(Strings.getString(R.string.petQuary_recharge));
					show(new TipActivity(chargeBox, this));
				} else {
					worldBossHandler.reqAccelerate();
				}
			}
		} else if(sender == chargeBox) {
			chargeBox.destroy();
			chargeBox = null;
			if(result.event == 0) {
				// Accepting the recharge prompt opens the payment flow.
				FactoryChannel.showPay(this);
			}
		}
	}
	
	/**
	 * The box is stored in mb so that eventCallback can recognise its reply.
	 */
	private void creatQuaryBox(String message){
		mb = new MessageBox();
		mb.init(message, (byte) 1, 63231);
		this.show(new TipActivity(mb, this));
	}
}
