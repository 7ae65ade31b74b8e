/*
 * Shows a Baidu coin top-up screen with an amount field, a hint and one confirm button. Pressing
 * the button checks that the typed amount is between 1 and maxMoney, keeps it in money and sends
 * reqPayBaidu to the server. doing then polls the pay handler's gfanEnable flag; once it is true,
 * doing starts the Duoku payment with that amount and the handler's baiduOrderId. The input field
 * is created lazily after a 200 ms delay, and destroy frees the images, the boxes and the field.
 */
package com.dorvafen.channelutil.pay;

import android.util.Log;

import com.duoku.platform.DkPlatform;
import com.duoku.platform.DkProCallbackListener;
import com.duoku.platform.R;
import com.evrabex.MainMidlet;
import com.evrabex.adapter.Debug;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.square.edit.EditTextShow;
import com.evrabex.net.ConnPool;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.MessageManager;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import j2ab.android.appstar.J2ABMIDletActivity;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PayBaidu extends Control implements IEventCallback, IAbsoluteLayoutItem {
	public EditTextShow editTextAccount;
	/**
	 * Upper bound for an accepted amount; eventCallback rejects anything outside 1..5000.
	 */
	private int maxMoney = 5000;
	private String tip = Strings.getString(R.string.pay_tip28);
	/**
	 * Input area at x 375, y 240, 230 wide and 34 high; draw also uses it to place the three-slice
	 * background.
	 */
	private Rectangle rectAccount = new Rectangle(375, 240, 230, 34);

	private Image btn;
	private Image payInputBG;
	private Image payBankFont;
	private Image imgBtnTexts;
	private Boxes boxes;

	private ButtonLayout btnLayout;
	private boolean showEdit;
	private long showTime;
	private int money;

	public PayBaidu() {
		Debug.v("construct PayBaidu");

		btn = ImagesUtil.createImage(R.drawable.btn_wave);
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setIEventCallback(this);

		payInputBG = ImagesUtil.createImage(R.drawable.pay_inputbg);
		payBankFont = ImagesUtil.createImage(R.drawable.pay_font_general);
		imgBtnTexts = ImagesUtil.createImage(R.drawable.font_confirm_pay);

		boxes = new Boxes();
		boxes.loadBoxImg26();
		init();
	}

	private void createEditAccount(String text, Rectangle rectangle) {
		editTextAccount = new EditTextShow(text, rectangle, 5);
		editTextAccount.setBackGroundColor(0);
		editTextAccount.setInputType(2);
		editTextAccount.setTextColor(-1);
		editTextAccount.setSingleLine();
		editTextAccount.setHintStr(Strings.getString(R.string.pay_tip5), -11038782);
	}

	/**
	 * The SDK call is wrapped in a Runnable handed to MainMidlet.invokeAndWait; its payment
	 * callback is empty, so completion is not reported here.
	 */
	private void startBaiduPay(final int countBaidu, final String orderId) {
		Debug.v("start baidu pay");
		Debug.i("baidu countBaidu is" + countBaidu + "order id is" + orderId);

		MainMidlet.getInstance().invokeAndWait(new Runnable() {
			@Override
			public void run() {
				DkPlatform.getInstance().dkUniPayForCoin(J2ABMIDletActivity.DEFAULT_ACTIVITY, 10, "点券",
						orderId, countBaidu, "acv", new DkProCallbackListener.OnExitChargeCenterListener() {
							@Override
							public void doOrderCheck(boolean isPaySusess, String payCode) {
							}
						});
			}
		});
	}

	@Override
	public void destroy() {
		super.destroy();
		// The field can still be null if the screen is destroyed before doing has created it.
		if (editTextAccount != null) {
			editTextAccount.destroy();
			editTextAccount = null;
		}

		boxes.destroyBoxImg26();
		boxes = null;

		btnLayout.removeALl();

		payInputBG.recycle();
		payInputBG = null;
		btn.recycle();
		btn = null;

		payBankFont.recycle();
		payBankFont = null;
		imgBtnTexts.recycle();
		imgBtnTexts = null;
	}

	@Override
	public void doing() {
		super.doing();
		// Delayed creation takes two steps. The first doing call with no field records the time,
		// and a later call more than 200 ms after that creates the field. Example: a call at 1000
		// ms sets showTime to 1000, a call at 1150 does nothing, and a call at 1201 builds the
		// field.
		if (!showEdit && editTextAccount == null) {
			showEdit = true;
			showTime = System.currentTimeMillis();
		}
		if (showEdit && System.currentTimeMillis() - showTime > 200) {
			showEdit = false;
			createEditAccount("", rectAccount);
		}

		// Clearing the flag here means each true value starts the payment only once.
		if (ConnPool.getPayHandler().gfanEnable == true) {
			WaitingShow.cancel();
			ConnPool.getPayHandler().gfanEnable = false;
			String baiduOrderId = ConnPool.getPayHandler().baiduOrderId;
			Debug.d("ChannelMol.doing: url = ", ConnPool.getPayHandler().baiduOrderId);
			startBaiduPay(money, baiduOrderId);
		}
	}

	@Override
	public void draw(Graphics g) {
		HighGraphics.drawImage(g, payBankFont, 400, 166);
		g.setFont(SimpleUtil.SSMALL_FONT);
		HighGraphics.drawString(g, tip, 340, 205, 0X3CDCF2);

		if (editTextAccount != null) {
			// The label appends "0" to the typed digits, so typing 12 shows 120; with no field or
			// empty input the label gets an empty value.
			if (!editTextAccount.getInputStr().equals("")) {
				HighGraphics.drawString(g, Strings.format(R.string.pay_tip26, new Object[] { editTextAccount.getInputStr() + "0" }), 437, 280,
						0XF5DA35);
			} else {
				HighGraphics.drawString(g, Strings.format(R.string.pay_tip26, new Object[] { "" }), 437, 280, 0XF5DA35);
			}
		} else {
			HighGraphics.drawString(g, Strings.format(R.string.pay_tip26, new Object[] { "" }), 437, 280, 0XF5DA35);
		}

		g.setFont(SimpleUtil.SMALL_FONT);
		btnLayout.draw(g);

		if (editTextAccount != null) {
			// Three-slice background: a 16-pixel left cap from source x 0, a middle stretched from
			// the 15-pixel strip at x 17, and a 16-pixel right cap from x 33. With w 230 the
			// middle is 230-16-16+10 = 208 wide, and the right cap starts at 375+16+208 = 599.
			HighGraphics.drawImage(g, payInputBG, rectAccount.x, rectAccount.y, 0, 0, 16, payInputBG.getHeight());
			HighGraphics.drawFillImage(g, payInputBG, rectAccount.x + 16, rectAccount.y, rectAccount.w - 16 - 16 + 10, payInputBG.getHeight(), 17,
					0, 15, payInputBG.getHeight());
			HighGraphics.drawImage(g, payInputBG, rectAccount.x + 16 + rectAccount.w - 16 - 16 + 10, rectAccount.y, 33, 0, 16,
					payInputBG.getHeight());
		}
	}

	@Override
	public void drawLayoutItem(Graphics g, int id, int x, int y, int w, int h, boolean focus) {
		// Each image holds two stacked states; focus draws the lower half, otherwise the upper
		// half, both centred in the cell.
		HighGraphics.drawImage(g, btn, x + w / 2, y + h / 2, 0, focus ? btn.getHeight() / 2 : 0, w, btn.getHeight() / 2, Graphics.HCENTER
				| Graphics.VCENTER);
		HighGraphics.drawImage(g, imgBtnTexts, x + w / 2, y + h / 2, 0, focus ? imgBtnTexts.getHeight() / 2 : 0, imgBtnTexts.getWidth(),
				imgBtnTexts.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
	}

	@Override
	public void eventCallback(EventResult result, Object source) {
		Log.d("ddd", "PayGan in......");
		// Event 0 with value 0 is the confirm button, the single item added in init.
		if (source == btnLayout && result.event == 0) {
			switch (result.value) {
			case 0:
				if (editTextAccount.getInputStr().equals("")) {
					MessageManager.getInstance().addMessageItem(new MessageItem(Strings.getString(R.string.pay_tip2)));
					return;
				}

				money = Integer.parseInt(editTextAccount.getInputStr());
				if (money > maxMoney || money < 1) {
					MessageManager.getInstance().addMessageItem(new MessageItem(Strings.format(R.string.pay_tip3, new Object[] { maxMoney })));
					return;
				}
				// Cleared before the request so that a value left from an earlier order cannot
				// start a payment in doing.
				ConnPool.getPayHandler().gfanEnable = false;
				ConnPool.getPayHandler().reqPayBaidu(HeroData.getInstance().id, money, 1110);
				WaitingShow.show();
				break;
			}
		}
	}

	public void init() {
		btnLayout.addItem(424, 330, 120, 42);
	}

	@Override
	public void pointerDragged(int x, int y) {
		super.pointerDragged(x, y);
		btnLayout.pointerDragged(x, y);
	}

	/**
	 * The layout sees the press before the base class, whose result is returned.
	 */
	@Override
	public boolean pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
		return super.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		super.pointerReleased(x, y);
		btnLayout.pointerReleased(x, y);
	}

	/**
	 * Needs the field to exist; until doing has created it, editTextAccount is null.
	 */
	public void resume() {
		editTextAccount.resume();
	}

	public void setIEventCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}

}
