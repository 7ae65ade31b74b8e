/*
 * Runs a recharge screen: a column of payment-type buttons on the left, a list of recharge options
 * for the chosen carrier on the right, and sub-views for account and password entry, bank payment
 * and PayBaidu. The button layout draws each button through drawLayoutItem and reports taps to
 * eventCallback, which changes payTypeIndex and then either rebuilds the list through updateData
 * or opens a sub-view. doing polls flags on the shared PayHandler: one rebuilds the list once
 * recharge data arrives, another launches the bank or Alipay payment once an order reply arrives.
 * While a sub-view is open it takes the touches and the list rows are not drawn; destoryInputView
 * closes every sub-view and returns to the list.
 */
package com.dorvafen.channelutil.pay;

import android.content.Intent;
import android.graphics.Canvas;

import com.dorvafen.channelutil.FactoryChannel;
import com.evrabex.adapter.Debug;
import com.evrabex.common.Consts;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.user.ActivityBg;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.PayHandler;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.control.list.RectList;
import com.evrabex.window.control.popbox.MessageBox;
import com.evrabex.window.control.specialdraw.BarDraw;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.unionpay.uppay.PayActivity;

import j2ab.android.appstar.J2ABMIDletActivity;
import j2ab.android.appstar.J2ABappstar;
import j2ab.android.appstar.R;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Acts as the screen, the drawer of its own button layout, the receiver of events from every child
 * control, and the row drawer of its RectList.
 */
public class PayMainView extends Activity implements IAbsoluteLayoutItem,
		IEventCallback, IListDrawLine {
	public interface Param {
		public int[][] arr = { 
				{ 67, 98, 551, 27 },
				{ 40, 530, 41 } 
		};
	}

	private Image as_back_btn;
	private Image reg_bg;
	private Image pay_font;
	// 标题
	private Image pay_font_type;
	private Image pay_img_inter;
	private Image pay_font_momey;
	private Image pay_font_pay;
	private Image pay_frame;
	private Image pay_img_arrow;
	private Image pay_img_corner;
	private Image pay_alpha;
	private Image pay_instruction;
	private Image pay_inter_cover;
	private Image pay_money_choise;
	private Image pay_outframe;
	private Image dup_border_bg;
	private Image help_bg;
	private Image help_font;
	private Image bg_pay_frame;
	private Image v_line;
	private Image bg_select_frame;
	private Image pay_bank;
	private Image pay_select_up;
	private Image pay_select_middle;
	private Image pay_select_down;

	
	/**
	 * One-shot guard: lets doing build the list from data the handler already holds, once, when no
	 * fresh reply is pending.
	 */
	private boolean flag = true;

	private ButtonLayout btnLayout;
	private ActivityBg activityBg;
	private Boxes boxes;
	private Image s_bg1;
	private RectList rectList;
	private BarDraw lineDraw;
	/**
	 * Selected row per carrier list, kept apart so that switching carriers keeps each list's
	 * highlight; drawLine reads them to pick the highlighted row.
	 */
	private int payMobleIndex;
	private int payUnicomIndex;
	private int payTelecomIndex;
	// 0-3分别代表三种类型支付方式及银行支付方式
	private int payTypeIndex;

	// 分别是三网号码和充值金额数据
	public ArrayList<PayData> payDatas = new ArrayList<PayData>();
	/**
	 * Shared handler whose lists and flags this screen reads; its replies are seen only through
	 * the flags polled in doing.
	 */
	PayHandler payHandler = ConnPool.getPayHandler();
	private MessageBox boxSingle;
	private PaySingleTips singleTips;

	private HeroData heroData = HeroData.getInstance();
	protected MessageBox tips;
	private PayTips payTip;
	private PayInputView inputView;
	private PayMessage payMessage;
	private PayBank payBank;
	private PayBaidu payBaidu;
	private String[] payTipStrs = Strings.getStringArray(R.array.pay_tips3);
	protected MessageBox helpBox;
	private PayInsturctionView payInstru;
	/**
	 * Top-left corner of the recharge list built in updateData.
	 */
	private int offX = 320, offY = 150;

	/** 构造函数 */

	public PayMainView() {
		// Channel 481 shows only two rows, a carrier row of type 1 and the bank row, so it starts
		// on type 1; every other channel starts on type 0.
		if (J2ABMIDletActivity.channel != null
				&& J2ABMIDletActivity.channel.getChannel_id() == 481) {
			payTypeIndex = 1;
		} else {
			payTypeIndex = 0;
		}
		payUnicomIndex = 0;
		payTelecomIndex = 0;

		as_back_btn = ImagesUtil.createImage(R.drawable.as_back_btn);
		reg_bg = ImagesUtil.createImage(R.drawable.reg_bg);
		pay_font = ImagesUtil.createImage(R.drawable.pay_font);
		pay_font_type = ImagesUtil.createImage(R.drawable.pay_font_type);
		pay_img_inter = ImagesUtil.createImage(R.drawable.pay_img_inter);
		pay_font_momey = ImagesUtil.createImage(R.drawable.pay_font_money);
		pay_font_pay = ImagesUtil.createImage(R.drawable.pay_font_pay);
		pay_frame = ImagesUtil.createImage(R.drawable.pay_frame);
		pay_img_arrow = ImagesUtil.createImage(R.drawable.pay_img_arrow);
		pay_img_corner = ImagesUtil.createImage(R.drawable.pay_img_corner);
		pay_alpha = ImagesUtil.createImage(R.drawable.pay_alpha);
		pay_instruction = ImagesUtil.createImage(R.drawable.pay_instruction);
		pay_inter_cover = ImagesUtil.createImage(R.drawable.pay_inter_cover);
		pay_money_choise = ImagesUtil.createImage(R.drawable.pay_money_choise);
		pay_outframe = ImagesUtil.createImage(R.drawable.pay_outframe);
		dup_border_bg = ImagesUtil.createImage(R.drawable.dup_border_bg);
		help_bg = ImagesUtil.createImage(R.drawable.btn_s_2t_y);
		help_font = ImagesUtil.createImage(R.drawable.ms_help);
		bg_pay_frame = ImagesUtil.createImage(R.drawable.bg_pay_frame);
		v_line = ImagesUtil.createImage(R.drawable.auction_icos);
		bg_select_frame = ImagesUtil.createImage(R.drawable.bg_select_frame);
		// Channel 11 shows a different picture on the bank row; the same picture is used by
		// drawLayoutItem on either branch.
		if (J2ABMIDletActivity.channel != null
				&& J2ABMIDletActivity.channel.getChannel_id() == 11) {
			pay_bank = ImagesUtil.createImage(R.drawable.pay_ali);
		} else {
			pay_bank = ImagesUtil.createImage(R.drawable.pay_bank);
		}
		pay_select_up = ImagesUtil.createImage(R.drawable.pay_select_up);
		pay_select_middle = ImagesUtil
				.createImage(R.drawable.pay_select_middle);
		pay_select_down = ImagesUtil.createImage(R.drawable.pay_select_down);

		boxes = new Boxes();
		boxes.loadBoxImg26();
		boxes.loadBoxPayImg();
		boxes.loadBoxPayBlue();
		boxes.loadBoxPayAlpha();

		s_bg1 = ImagesUtil.createImage(R.drawable.s_bg1);
		lineDraw = new BarDraw();

		// The layout covers the whole 800x480 screen and uses this object both to draw items and
		// to receive tap events.
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		activityBg = new ActivityBg();
	}

	public void initStr() {
	}

	@Override
	public void init() {

		// Button 0 is the back button; its picture holds two frames side by side, so only half the
		// width is used and drawLayoutItem picks the pressed frame by shifting the source x by w.
		btnLayout
				.addItem(
						800 - as_back_btn.getWidth() / 2,
						0, as_back_btn.getWidth() / 2,
						as_back_btn.getHeight());

		if (J2ABMIDletActivity.channel != null
				&& J2ABMIDletActivity.channel.getChannel_id() == 481) {
			// The order of addItem calls fixes the button indexes that drawLayoutItem and
			// eventCallback switch on. Rows are a quarter of pay_img_inter tall and spaced 10
			// pixels apart: with a 200-pixel image each row is 50 tall, and i = 0, 1 give y = 135
			// and 195.
			for (int i = 0; i < 2; i++) {
				btnLayout.addItem(new Rectangle(83, 10
						+ (pay_img_inter.getHeight() / 4 + 10) * i + 125,
						pay_img_inter.getWidth(), pay_img_inter.getHeight() / 4));
			}
		} else {
			for (int i = 0; i < 5; i++) {
				btnLayout.addItem(new Rectangle(83, 10
						+ (pay_img_inter.getHeight() / 4 + 10) * i + 125,
						pay_img_inter.getWidth(), pay_img_inter.getHeight() / 4));
			}
			// Button 6 is the help button, added only outside channel 481.
			btnLayout.addItem(692, 96, 66, 35);
		}

		initStr();

		// Clears any stale reply flag, so that only a reply to this screen's own request triggers
		// the rebuild in doing; data already cached is instead picked up through the flag field.
		payHandler.payInfoEnable = false;
		if (payHandler.payDatasMessage.size() == 0) {
			payHandler.reqData();
			WaitingShow.show();
		}
	}

	/**
	 * Replaces the list with one sized to the chosen carrier's data list. For any index outside 0
	 * to 2 the current list is kept and only its callbacks are set again.
	 */
	public void updateData(int payTypeIndex) {
		switch (payTypeIndex) {
		case 0:
			rectList = new RectList(offX, offY, 329, 230,
					payHandler.payDatasMobile.size(), 57, true);
			break;
		case 1:

			rectList = new RectList(offX, offY, 329, 230,
					payHandler.payDatasUnicom.size(), 57, true);
			break;
		case 2:
			rectList = new RectList(offX, offY, 329, 230,
					payHandler.payDatasTelecom.size(), 57, true);
			break;

		default:
			break;
		}
		rectList.setListDrawLine(this);
		rectList.setEventCallback(this);

	}

	@Override
	public void doing() {
		// A fresh data reply wins: it closes the waiting indicator and rebuilds the list for the
		// current type. Failing that, data already present builds the list once, guarded by flag.
		if (payHandler.payInfoEnable) {
			WaitingShow.cancel();
			payHandler.payInfoEnable = false;
			updateData(payTypeIndex);
		} else if (payHandler.payDatasMessage.size() > 0 && flag) {
			flag = false;
			updateData(payTypeIndex);
		}
		// The bank order reply. On channel 11 the trade number it carries is passed to alipayDL;
		// elsewhere it starts the UnionPay plugin, whose result J2ABappstar.onActivityResult shows.
		if (payHandler.payBankEnable) {
			WaitingShow.cancel();
			// The flag is cleared before the payment is launched, so that one reply starts exactly
			// one payment.
			payHandler.payBankEnable = false;
			if (J2ABMIDletActivity.channel != null
					&& J2ABMIDletActivity.channel.getChannel_id() == 11) {
				FactoryChannel.alipayDL(J2ABMIDletActivity.DEFAULT_ACTIVITY,
						payHandler.tradeNO);
			} else {
				final Intent intent = new Intent(J2ABMIDletActivity.DEFAULT_ACTIVITY, PayActivity.class)
						.putExtra("tn", payHandler.tradeNO).putExtra("ex_mode", "01");
				// The result flag is set before the activity is started so that the result, when
				// it comes back, is routed to the UnionPay handling.
				J2ABappstar.setCurrentActivityResultFlag(J2ABappstar.RESULT_ACTIVITY_FLAG_UMP);
				// startActivityForResult is run on the Android UI thread, as Android requires for
				// starting an activity.
				J2ABMIDletActivity.DEFAULT_ACTIVITY.runOnUiThread(new Runnable() {
					public void run() {
						J2ABMIDletActivity.DEFAULT_ACTIVITY.startActivityForResult(intent,
								J2ABappstar.RESULT_ACTIVITY_REQUSET_CODE_UMP);
					}
				});
			}
		}
		// Children are ticked in the same order in which paint draws them.
		if (rectList != null) {
			rectList.doing();
		}
		if (inputView != null) {
			inputView.doing();
		}
		if (payMessage != null) {
			payMessage.doing();
		}
		if (payBank != null) {
			payBank.doing();
		}
		if (payBaidu != null) {
			payBaidu.doing();
		}
	}

	@Override
	public void paint(Graphics g) {
		activityBg.draw(g);
		HighGraphics.drawImage(g, pay_font, 11, 19);

		// Scaling the canvas also scales the drawing coordinates, so the 33 offset lands at about
		// 39.6 on screen; save and restore keep the scale from leaking into later drawing.
		Canvas canvas = g.getCanvas();
		canvas.save();
		canvas.scale(1.0f, 1.2f);
		HighGraphics.drawImage(g, dup_border_bg, (800
				- dup_border_bg.getWidth()) / 2, 33);
		canvas.restore();
		canvas.save();
		// Here reg_bg drawn at (38, 115) lands near (34.6, 86.25) on screen.
		canvas.scale(0.91f, 0.75f);
		HighGraphics.drawImage(g, reg_bg, 38, 115);
		canvas.restore();
		boxes.draw(g, (byte) 66, 291, 130, 388, 298);
		lineDraw.draw(g, 67, 98, 612, 3);

		/* 充值 */

		HighGraphics.drawImage(g, bg_pay_frame, bg_pay_frame.getWidth() / 2 + 350 , bg_pay_frame.getHeight() / 2+ 40 , Graphics.HCENTER | Graphics.VCENTER); 
		HighGraphics.drawImage(g, pay_font_pay, bg_pay_frame.getWidth() / 2+350 , bg_pay_frame.getHeight() / 2 + 40 + 6 , Graphics.HCENTER | Graphics.VCENTER); 


		HighGraphics.drawImage(g, pay_font_type, 135 + 46, 100); 
		HighGraphics.drawImage(g, pay_font_momey,480, 100);

		// Draws the 5x23 region at (114, 69) of the icon sheet as a divider at (320, 100).
		HighGraphics.drawImage(g, v_line ,320 ,100 ,114 ,69 ,5 ,23 ); 
		boxes.draw(g, (byte) 67, 317, 140, 336, 258);

		// Sub-views are drawn after the frame, then the buttons, and the list last, so that the
		// list sits on top.
		if (inputView != null) {
			inputView.draw(g);
		}
		if (payMessage != null) {
			payMessage.draw(g);
		}
		if (payBank != null) {
			payBank.draw(g);
		}
		if (payBaidu != null) {
			payBaidu.draw(g);
		}
		btnLayout.draw(g);
		if (rectList != null) {
			rectList.draw(g);
		}
	}

	@Override
	public void drawLayoutItem(Graphics g, int index, int x, int y, int w,
			int h, boolean isPressed) {
		// pay_outframe holds three 54-pixel frames stacked vertically: source y 0 marks the
		// selected row and is drawn 2 pixels higher, while unselected rows get frames 54 and 108
		// laid over each other at y - 1.
		if (index == 0) {
			HighGraphics.drawImage(g, as_back_btn, x, y, isPressed ? w : 0, 0,
					w, h);
		} else if (J2ABMIDletActivity.channel != null
				&& J2ABMIDletActivity.channel.getChannel_id() == 481) {

			switch (index) {
			case 1:
				// On channel 481 button 1 is type 1, and it uses the up selector because it is the
				// top row; its picture is quarter 1 of pay_img_inter.
				if(payTypeIndex == index){
					if(payTypeIndex==1){
						HighGraphics.drawImage(g, pay_select_up, x - 18, y - 11);						
					} else {
						HighGraphics.drawImage(g, pay_select_middle, x - 18, y - 13);						
					}
					HighGraphics.drawImage(g, pay_img_inter, x, y, 0,
							(pay_img_inter.getHeight() * index) / 4, w, h);
					HighGraphics.drawImage(g, pay_outframe, x - 3, y - 2, 0, 0, 195, 54);									
				} else {
					HighGraphics.drawImage(g, pay_img_inter, x, y, 0,
							(pay_img_inter.getHeight() * index) / 4, w, h);
					HighGraphics.drawImage(g, pay_outframe, x - 3, y - 1, 0, 54, 195, 54);						
					HighGraphics.drawImage(g, pay_outframe, x - 3, y - 1, 0, 108, 195, 54);									
				}
				break;
			case 2:
				// Button 2 is the bank row, drawn from pay_bank instead of a slice of
				// pay_img_inter; the selected frame goes under the picture, unselected frames over
				// it.
				if(payTypeIndex == index){
					HighGraphics.drawImage(g, pay_select_middle, x - 18, y - 13);
					HighGraphics.drawImage(g, pay_outframe, x - 3, y - 2, 0, 0, 195, 54);									
					HighGraphics.drawImage(g, pay_bank, x, y);
				} else {
					HighGraphics.drawImage(g, pay_bank, x, y);
					HighGraphics.drawImage(g, pay_outframe, x - 3, y - 1, 0, 54, 195, 54);				
					HighGraphics.drawImage(g, pay_outframe, x - 3, y - 1, 0, 108, 195, 54);									
				}
				break;

			}

		} else {
			switch (index) {
			case 1:
			case 2:
			case 3:
				// Buttons 1 to 3 map to types 0 to 2 and to quarters 0 to 2 of pay_img_inter; only
				// type 0 gets the up selector, since its row is the topmost.
				if(payTypeIndex == index - 1){
					if(payTypeIndex==0){
						HighGraphics.drawImage(g, pay_select_up, x - 18, y - 11);						
					} else {
						HighGraphics.drawImage(g, pay_select_middle, x - 18, y - 13);						
					}
					HighGraphics.drawImage(g, pay_img_inter, x, y, 0,
							(pay_img_inter.getHeight() * (index - 1)) / 4, w, h);					
					HighGraphics.drawImage(g, pay_outframe, x - 3, y - 2, 0, 0, 195, 54);									
				} else {
					HighGraphics.drawImage(g, pay_img_inter, x, y, 0,
							(pay_img_inter.getHeight() * (index - 1)) / 4, w, h);
					HighGraphics.drawImage(g, pay_outframe, x - 3, y - 1, 0, 54, 195, 54);						
					HighGraphics.drawImage(g, pay_outframe, x - 3, y - 1, 0, 108, 195, 54);									
				}
				break;
			case 4:
				if(payTypeIndex == index - 1){
					HighGraphics.drawImage(g, pay_select_middle, x - 18, y - 13);
					HighGraphics.drawImage(g, pay_outframe, x - 3, y - 2, 0, 0, 195, 54);									
					HighGraphics.drawImage(g, pay_bank, x, y);
				} else {
					HighGraphics.drawImage(g, pay_bank, x, y);
					HighGraphics.drawImage(g, pay_outframe, x - 3, y - 1, 0, 54, 195, 54);				
					HighGraphics.drawImage(g, pay_outframe, x - 3, y - 1, 0, 108, 195, 54);									
				}
				break;
			case 5:
				// Button 5 is type 4 and reuses quarter 3 of pay_img_inter; the down selector
				// closes the column when it is selected.
				if (payTypeIndex == 4) {
					HighGraphics.drawImage(g, pay_select_down, x - 18, y - 13);
				}
				HighGraphics.drawImage(g, pay_img_inter, x, y, 0, (pay_img_inter.getHeight() * 3) / 4, w, h);
				HighGraphics.drawImage(g, pay_outframe, x - 3, y - 1, 0, payTypeIndex == 4 ? 0 : 54, 195, 54);
				break;

			case 6:
				// The help picture and its label each hold two frames stacked vertically; the
				// pressed one starts at half height.
				HighGraphics.drawImage(g, help_bg, x, y, 0,
						isPressed ? (help_bg.getHeight() / 2) : 0, w,
						help_bg.getHeight() / 2);
				HighGraphics.drawImage(g, help_font, x + 3, y + 2, 0,
						isPressed ? (help_font.getHeight() / 2) : 0, w,
						help_font.getHeight() / 2);
				break;

			}
		}
	}

	@Override
	public void eventCallback(EventResult result, Object sender) {
		if (sender.equals(btnLayout)) {
			// Event 0 is the only event acted on, for every sender.
			if (result.event == 0) {
				if (J2ABMIDletActivity.channel != null
						&& J2ABMIDletActivity.channel.getChannel_id() == 481) {
					// On channel 481, button 1 selects type 1 and button 2 opens the bank view
					// under type 2. Elsewhere, buttons 1 to 3 map to types 0 to 2, button 4 to the
					// bank (type 3), button 5 to Baidu coin pay (type 4) and button 6 to help.
					switch (result.value) {
					case 0:
						// Sub-views are closed before destroy so that their own resources are
						// released first.
						destoryInputView();
						destroy();
						break;
					case 1:
						destoryInputView();
						payTypeIndex = 1;
						updateData(payTypeIndex);
						break;
					case 2:
						destoryInputView();
						payTypeIndex = 2;
						// Opening the bank view makes it the touch target and hides the list rows
						// until destoryInputView runs.
						payBank = new PayBank();
						payBank.setIEventCallback(this);
						break;
					}
				} else {
					switch (result.value) {
					case 0:
						destoryInputView();
						destroy();
						break;
					case 1:
						destoryInputView();
						payTypeIndex = 0;
						updateData(payTypeIndex);
						break;
					case 2:
						destoryInputView();
						payTypeIndex = 1;
						updateData(payTypeIndex);
						break;
					case 3:
						destoryInputView();
						payTypeIndex = 2;
						updateData(payTypeIndex);
						break;
					case 4:
						destoryInputView();
						payTypeIndex = 3;
						payBank = new PayBank();
						payBank.setIEventCallback(this);
						break;
					case 5:
						destoryInputView();
						payTypeIndex = 4;
						payBaidu = new PayBaidu();
						break;
					case 6:
						// Help opens as a tip box over this screen; resume then shows again the
						// native fields that the box hid.
						helpBox = new MessageBox();
						payInstru = new PayInsturctionView();
						helpBox.init(payInstru);
						helpBox.setTitleIcon(R.drawable.pay_instruction);
						show(new TipActivity(helpBox, this));
						break;
					}
				}
			}
		} else if (sender.equals(rectList)) {
			if (result.event == 0) {
				// Taps are ignored when no row is selected (-1) or on the bank type. The chosen
				// row index is stored per carrier before the entry view opens, which moves the
				// drawLine highlight to it.
				if (rectList.getSelectedIndex() != -1 && payTypeIndex != 3) {
					destoryInputView();
					switch (payTypeIndex) {
					case 0:
						payMobleIndex = rectList.getSelectedIndex();
						inputView = new PayInputView(payHandler.payDatasMobile
								.get(payMobleIndex));
						inputView.setIEventCallback(this);
						break;
					case 1:
						payUnicomIndex = rectList.getSelectedIndex();
						inputView = new PayInputView(payHandler.payDatasUnicom
								.get(payUnicomIndex));
						inputView.setIEventCallback(this);

						break;
					case 2:
						payTelecomIndex = rectList.getSelectedIndex();
						inputView = new PayInputView(
								payHandler.payDatasTelecom
										.get(payTelecomIndex));
						inputView.setIEventCallback(this);
						break;

					}
				}
			}
		} else if (sender.equals(inputView)) {
			if (result.event == 0) {
				Debug.d("payMainView:" + payTypeIndex);
				Debug.d("payMainView:"
						+ inputView.getEditTextAccount().getInputStr());
				Debug.d("payMainView:" + result.value);
				// An empty account or password shows a single-message tip instead of the
				// confirmation box.
				if (inputView.getEditTextAccount().getInputStr().equals("")
						|| inputView.getEditTextPass().getInputStr()
								.equals("")) {
					boxSingle = new MessageBox();
					singleTips = new PaySingleTips(Strings
							.getString(R.string.pay_tip13));
					boxSingle.init(singleTips);
					show(new TipActivity(boxSingle, this));
				} else {
					tips = new MessageBox();
					// The confirmation box keeps the type, the value from the entry view's event
					// and both strings; a confirm on it reaches the tips branch below.
					payTip = new PayTips(payTypeIndex, result.value,
							inputView.getEditTextAccount().getInputStr(),
							inputView.getEditTextPass().getInputStr());
					tips.init(payTip);
					tips.init(payTip, (byte) 1);
					show(new TipActivity(tips, this));
				}

			}
		} else if (sender.equals(tips)) {
			if (result.event == 0) {
				if (J2ABMIDletActivity.channel != null
						&& !J2ABMIDletActivity.channel.isHas_pay()) {
					J2ABMIDletActivity.channel.getChannel_id();
				}
				// The type index is narrowed to a byte for the request; the request's answer is
				// not awaited here, and the tip shown after it only reports that the request was
				// sent.
				payHandler.reqPay(heroData.id, (byte) payTypeIndex,
						payTip.getAccount(), payTip.getPassword(),
						payTip.getMomey(), Consts.getCooperate());
				if (result.event == 0) {
					boxSingle = new MessageBox();
					singleTips = new PaySingleTips(Strings
							.getString(R.string.pay_tip14));
					boxSingle.init(singleTips);
					show(new TipActivity(boxSingle, this));
				}

			}
		}
		else if (sender.equals(payBank)) {
			if (result.event == 0) {
				if (J2ABMIDletActivity.channel != null
						&& !J2ABMIDletActivity.channel.isHas_pay()) {
					J2ABMIDletActivity.channel.getChannel_id();
				}
				// Channel 11 requests the order through reqPayDL, the others through reqPayBank;
				// either reply reaches doing through payBankEnable, which also cancels the waiting
				// indicator shown here.
				if (J2ABMIDletActivity.channel != null
						&& J2ABMIDletActivity.channel.getChannel_id() == 11) {
					payHandler.reqPayDL(heroData.id, result.value,
							Consts.getCooperate());
				} else {
					payHandler.reqPayBank(heroData.id, result.value,
							Consts.getCooperate());
				}
				WaitingShow.show();

			}
		}
	}

	public void send() {
	}

	/** Shows again the native fields of the open view, which a box shown over this screen hid. */
	@Override
	public void resume() {
		if (inputView != null) {
			inputView.getEditTextAccount().resume();
			inputView.getEditTextPass().resume();
		}
		if (payBaidu != null) {
			payBaidu.resume();
		}
	}

	/**
	 * Closes and forgets every sub-view, so that touches and drawLine fall back to the list; it
	 * runs before each switch of type or view so that only one sub-view is ever open at a time.
	 */
	public void destoryInputView() {
		if (inputView != null) {
			inputView.destroy();
			inputView = null;
		}
		if (payMessage != null) {
			payMessage.destroy();
			payMessage = null;
		}
		if (payBank != null) {
			payBank.destroy();
			payBank = null;
		}
		if (payBaidu != null) {
			payBaidu.destroy();
			payBaidu = null;
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		// The buttons always receive touches. The list receives them only when no view is open;
		// otherwise only the first open view gets them, in the order input, message, bank, Baidu.
		btnLayout.pointerDragged(x, y);
		if (inputView == null && payMessage == null && payBank == null && payBaidu == null) {

			if (rectList != null) {
				rectList.pointerDragged(x, y);
			}
		} else {
			if (inputView != null) {
				inputView.pointerDragged(x, y);
			} else if (payMessage != null) {
				payMessage.pointerDragged(x, y);
			} else if (payBank != null) {
				payBank.pointerDragged(x, y);
			} else if (payBaidu != null) {
				payBaidu.pointerDragged(x, y);
			}

		}

	}

	@Override
	public void pointerPressed(int x, int y) {
		// Touches are routed the same way as in pointerDragged.
		btnLayout.pointerPressed(x, y);
		if (inputView == null && payMessage == null && payBank == null && payBaidu == null) {

			if (rectList != null) {
				rectList.pointerPressed(x, y);
			}
		} else {
			if (inputView != null) {
				inputView.pointerPressed(x, y);
			} else if (payMessage != null) {
				payMessage.pointerPressed(x, y);
			} else if (payBank != null) {
				payBank.pointerPressed(x, y);
			} else if (payBaidu != null) {
				payBaidu.pointerPressed(x, y);
			}

		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		// Touches are routed the same way as in pointerDragged.
		btnLayout.pointerReleased(x, y);
		if (inputView == null && payMessage == null && payBank == null && payBaidu == null) {

			if (rectList != null) {
				rectList.pointerReleased(x, y);
			}
		} else {
			if (inputView != null) {
				inputView.pointerReleased(x, y);
			} else if (payMessage != null) {
				payMessage.pointerReleased(x, y);
			} else if (payBank != null) {
				payBank.pointerReleased(x, y);
			} else if (payBaidu != null) {
				payBaidu.pointerReleased(x, y);
			}

		}
	}

	@Override
	public void back() {
		destroy();
	}

	@Override
	public void destroy() {
		// Releases every image and child this screen loaded or built; sub-views are destroyed here
		// as well, in case back is used without passing through destoryInputView.
		super.destroy();
		as_back_btn.recycle();
		as_back_btn = null;
		pay_font.recycle();
		pay_font = null;
		pay_font_type.recycle();
		pay_font_type = null;
		pay_img_inter.recycle();
		pay_img_inter = null;
		pay_font_momey.recycle();
		pay_font_momey = null;
		pay_font_pay.recycle();
		pay_font_pay = null;
		pay_frame.recycle();
		pay_frame = null;
		pay_img_arrow.recycle();
		pay_img_arrow = null;
		pay_img_corner.recycle();
		pay_img_corner = null;
		pay_alpha.recycle();
		pay_alpha = null;
		pay_instruction.recycle();
		pay_instruction = null;
		pay_inter_cover.recycle();
		pay_inter_cover = null;
		pay_money_choise.recycle();
		pay_money_choise = null;
		pay_outframe.recycle();
		pay_outframe = null;
		dup_border_bg.recycle();
		dup_border_bg = null;
		help_bg.recycle();
		help_bg = null;
		help_font.recycle();
		help_font = null;
		bg_pay_frame.recycle();
		bg_pay_frame = null;
		v_line.recycle();
		v_line = null;
		bg_select_frame.recycle();
		bg_select_frame = null;

		btnLayout.removeALl();
		activityBg.destroy();

		reg_bg.recycle();
		reg_bg = null;

		boxes.destoryBoxPayImg();
		boxes.destroyBoxImg26();
		boxes.destroyBoxImgAs();
		boxes.destoryBoxPayBlue();
		boxes.destoryPayAlpha();
		boxes = null;
		if (inputView != null) {
			inputView.destroy();
		}
		if (payBank != null) {
			payBank.destroy();
		}
		if (payBaidu != null) {
			payBaidu.destroy();
		}

		pay_bank.recycle();
		pay_bank = null;
		pay_select_up.recycle();
		pay_select_up = null;
		pay_select_middle.recycle();
		pay_select_middle = null;
		pay_select_down.recycle();
		pay_select_down = null;
		if (rectList != null) {
			rectList.destroy();
		}
		lineDraw.destroy();
	}

	@Override
	public void drawLine(Graphics g, int index, int linex, int liney,
			boolean isClicked) {
		// Rows are drawn only while no sub-view is open, so an open view hides the list contents.
		// The highlight row defaults to 0 for types with no carrier list.
		int payMoneyIndex = 0;
		if (inputView == null && payMessage == null && payBank == null && payBaidu == null) {

			switch (payTypeIndex) {
			case 0:
				// payDatas is repointed at the handler's list for the current carrier, so this
				// public field always holds the list last drawn.
				payDatas = payHandler.payDatasMobile;
				payMoneyIndex = payMobleIndex;
				break;
			case 1:
				payDatas = payHandler.payDatasUnicom;
				payMoneyIndex = payUnicomIndex;
				break;
			case 2:
				payDatas = payHandler.payDatasTelecom;
				payMoneyIndex = payTelecomIndex;
				break;
			}
			if (payDatas.get(index) != null) {
				// pay_frame holds two frames stacked vertically; the lower half marks the stored
				// selection of this carrier.
				if (payMoneyIndex == index) {
					HighGraphics.drawImage(g, pay_frame ,linex ,liney ,0,pay_frame.getHeight()/2 + 0,pay_frame.getWidth() ,pay_frame.getHeight()/2); 
				} else {
					HighGraphics.drawImage(g, pay_frame ,linex ,liney ,0 , 0  ,pay_frame.getWidth() ,pay_frame.getHeight()/2 );

				}
				g.setFont(SimpleUtil.SSMALL_FONT);
				HighGraphics.drawString(
						g,
						Strings.format(R.string.pay_tip8, payDatas.get(index)
								.getPayType()), linex + 30, liney + 27,
						-1);
				HighGraphics.drawString(g,
						Strings.format(R.string.pay_tip9, payDatas.get(index).getPayMomey()),
						linex + 150, liney + 27, -1);
				g.setFont(SimpleUtil.SMALL_FONT);
				// The bonus line is drawn in orange only when the bonus amount is above zero.
				if(payDatas.get(index).getBackMomey() > 0){
					HighGraphics.drawString(g, Strings.format(R.string.pay_tip10, payDatas.get(index)
							.getBackMomey()),  linex + 150,liney + 33, 0xFFA801);
				}
			}
		}
	}
	
	/**
	 * Row drawer that draws nothing.
	 */
	public class DrawLine1 implements IListDrawLine{

		@Override
		public void drawLine(Graphics g, int index, int linex, int liney,
				boolean isClicked) {
		}
		
	}

}
