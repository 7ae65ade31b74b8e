/*
 * Online-banking top-up panel. It shows a tip, a live amount line and one confirm button, and
 * about 200 ms after the first tick it creates an amount editor inside a drawn input frame. A
 * button press reaches eventCallback, which checks the typed amount against 1..maxMoney and either
 * posts a message or passes the amount to the outer callback. doing() must run each tick for the
 * editor to appear, and destroy() releases the editor, the images and the button items.
 */
package com.dorvafen.channelutil.pay;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.game.square.edit.EditTextShow;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.MessageManager;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 网银页面
 * 
 * 
 */
public class PayBank extends Control implements IEventCallback,
		IAbsoluteLayoutItem {
	/**
	 * Inclusive upper bound for the amount, also inserted into the pay_tip3 message.
	 */
	private int maxMoney = 50000;
	private String str = Strings.getString(R.string.pay_tip1);
	public EditTextShow editTextAccount;
	private boolean showEdit;
	private long showTime;

	private Rectangle rectAccount = new Rectangle(375, 240, 230, 34);

	/**
	 * Button sprite with the normal state in its top half and the pressed state in its bottom
	 * half.
	 */
	private Image btn = ImagesUtil.createImage(R.drawable.btn_wave);
	ButtonLayout btnLayout = new ButtonLayout(null, this);
	private Image payInputBG;
	private Image pay_font;
	private Image payBankFont;
	private Boxes boxes;

	/**
	 * 网银页面
	 */
	public PayBank() {
		btnLayout.setIEventCallback(this);
		payInputBG = ImagesUtil.createImage(R.drawable.pay_inputbg);
		pay_font = ImagesUtil.createImage(R.drawable.font_confirm_pay);
		payBankFont = ImagesUtil.createImage(R.drawable.pay_bankfont);
		boxes = new Boxes();
		boxes.loadBoxImg26();
		init();
	}

	/**
	 * 初始化
	 */
	public void init() {
		// Adds the only button, index 0, which eventCallback treats as confirm.
		btnLayout.addItem(439, 310, 118, 41);
	}

	@Override
	public void drawLayoutItem(Graphics g, int index, int x, int y, int w,
			int h, boolean isPressed) {
		// Draws the upper half of each sprite, or the lower half while pressed; the label is
		// centred on half its height, so with h = 41 and a 20-pixel half it sits (41 - 20) / 2 =
		// 10 pixels down.
		HighGraphics.drawImage(g, btn, x, y, 0, isPressed ? btn.getHeight() / 2
				: 0, w, btn.getHeight() / 2);
		HighGraphics
				.drawImage(g, pay_font, x + (w - pay_font.getWidth()) / 2, y
						+ (h - pay_font.getHeight() / 2) / 2, 0,
						isPressed ? pay_font.getHeight() / 2 : 0, w,
						pay_font.getHeight() / 2);
	}

	public void setIEventCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}

	@Override
	public void eventCallback(EventResult result, Object sender) {
		if (sender == btnLayout) {
			if (result.event == 0) {
				switch (result.value) {
				case 0:
					// The checks run in order and break early, so an empty field never reaches
					// parseInt and a bad amount never reaches the outer callback.
					if (editTextAccount.getInputStr().equals("")) {
						MessageManager.getInstance().addMessageItem(
								new MessageItem(Strings
										.getString(R.string.pay_tip2)));
						break;
					}
					// Accepts 1 to maxMoney inclusive: 50000 passes, while 50001 and 0 show
					// pay_tip3.
					if (Integer.parseInt(editTextAccount.getInputStr()) > maxMoney
							|| Integer.parseInt(editTextAccount.getInputStr()) < 1) {
						MessageManager.getInstance().addMessageItem(
								new MessageItem(Strings.format(R.string.pay_tip3,
										maxMoney)));
						break;
					}
					// Forwards EventResult(0, amount) with this panel as sender; with no outer
					// callback set, nothing happens.
					if (eventCallback != null) {
						eventCallback.eventCallback(new EventResult(0,
								Integer.parseInt(editTextAccount.getInputStr())),
								this);
					}
					break;

				default:
					break;
				}
			}
		}
	}

	@Override
	public void draw(Graphics g) {
		HighGraphics.drawImage(g, payBankFont, 400, 166);
		g.setFont(SimpleUtil.SSMALL_FONT);
		HighGraphics.drawString(g, str, 340, 205, 0x3CDCF2);
		// pay_tip4 gets the typed text, or an empty string while the editor is missing or empty.
		if (editTextAccount != null) {
			if (!editTextAccount.getInputStr().equals("")) {
				HighGraphics.drawString(g, Strings.format(R.string.pay_tip4,
						editTextAccount.getInputStr()), 437, 280, 0xf5da35);
			} else {
				HighGraphics.drawString(g, Strings.format(R.string.pay_tip4, ""),
						437, 280, 0xf5da35);
			}
		} else {
			HighGraphics.drawString(g, Strings.format(R.string.pay_tip4, ""), 437,
					280, 0xf5da35);
		}
		g.setFont(SimpleUtil.SMALL_FONT);
		btnLayout.draw(g);
		// The frame is three slices of payInputBG: a 16-pixel left cap from source x 0, the
		// 15-pixel strip at source x 17 filled across w - 22 = 208 pixels, and a 16-pixel right
		// cap from source x 33; for x = 375 the caps land at 375 and 599.
		if (editTextAccount != null) {
			HighGraphics.drawImage(g, payInputBG, rectAccount.x, rectAccount.y,
					0, 0, 16, payInputBG.getHeight());
			HighGraphics.drawFillImage(g, payInputBG, rectAccount.x + 16,
					rectAccount.y, rectAccount.w - 16 - 16 + 10,
					payInputBG.getHeight(), 17, 0, 15, payInputBG.getHeight());
			HighGraphics.drawImage(g, payInputBG, rectAccount.x + 16
					+ rectAccount.w - 16 - 16 + 10, rectAccount.y, 33, 0, 16,
					payInputBG.getHeight());
		}
	}

	@Override
	public void doing() {
		super.doing();

		// The first tick without an editor arms the timer; showEdit stays true until the editor
		// exists, so the timer is not reset.
		if (!showEdit) {
			if (editTextAccount == null) {
				showEdit = true;
				showTime = System.currentTimeMillis();

			}
		}
		if (showEdit) {
			// After 200 ms the editor is created empty at rectAccount; it is then non-null, so the
			// timer is not armed again.
			if (System.currentTimeMillis() - showTime > 200) {
				showEdit = false;
				createEditAccount("", rectAccount);
			}
		}
	}

	/**
	 * 创建编辑框
	 * 
	 * @param str
	 */
	private void createEditAccount(String str, Rectangle rect) {
		editTextAccount = new EditTextShow(str, rect, 6);
		editTextAccount.setBackGroundColor(0x000000);
		editTextAccount.setInputType(2);
		editTextAccount.setTextColor(0xffffffff);
		editTextAccount.setSingleLine();
		editTextAccount.setHintStr(Strings.getString(R.string.pay_tip5),0xFF578FC2);

	}

	@Override
	public void destroy() {
		super.destroy();
		// Each reference is nulled after release, so draw() must not run after destroy().
		if (editTextAccount != null) {
			editTextAccount.destroy();
			editTextAccount = null;
		}

		boxes.destroyBoxImg26();
		boxes = null;
		payInputBG.recycle();
		payInputBG = null;
		pay_font.recycle();
		pay_font = null;
		btn.recycle();
		btn = null;
		btnLayout.removeALl();
		payBankFont.recycle();
		payBankFont = null;
	}

	@Override
	public void pointerDragged(int x, int y) {
		super.pointerDragged(x, y);
		btnLayout.pointerDragged(x, y);
	}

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

}
