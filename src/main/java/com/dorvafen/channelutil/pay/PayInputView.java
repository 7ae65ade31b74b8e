/*
 * Recharge-card entry panel. It shows the card type and amount from a PayData, a bonus line when
 * one is set, two fixed warning lines and one confirm button. About 200 ms after the first tick it
 * creates two editors, account and password, inside drawn frames, and exposes them through public
 * fields and accessors. A button press reports only the PayData's pay type to the outer callback.
 * doing() must run each tick for the editors to appear, and destroy() releases them along with the
 * images.
 */
package com.dorvafen.channelutil.pay;

import android.text.InputFilter;
import android.text.Spanned;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.game.square.edit.EditTextShow;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.control.Control;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import j2ab.android.appstar.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 充值界面
 * 
 * 
 */
public class PayInputView extends Control implements IAbsoluteLayoutItem,
		IEventCallback {
	private int offx = 319;
	private int offy = 150;

	public EditTextShow editTextAccount;
	public EditTextShow editTextPass;

	private boolean showEdit;
	private long showTime;
	/**
	 * Editor areas stacked 40 pixels apart; each frame drawn around them is w + 10 = 240 pixels
	 * wide.
	 */
	private Rectangle rectAccount = new Rectangle(366, 267, 230, 34);
	private Rectangle rectAPass = new Rectangle(366, 307, 230, 34);

	/**
	 * @return editTextAccount
	 */
	public EditTextShow getEditTextAccount() {
		return editTextAccount;
	}

	/**
	 * @param editTextAccount
	 *            要设置的 editTextAccount
	 */
	public void setEditTextAccount(EditTextShow editTextAccount) {
		this.editTextAccount = editTextAccount;
	}

	/**
	 * @return editTextPass
	 */
	public EditTextShow getEditTextPass() {
		return editTextPass;
	}

	/**
	 * @param editTextPass
	 *            要设置的 editTextPass
	 */
	public void setEditTextPass(EditTextShow editTextPass) {
		this.editTextPass = editTextPass;
	}

	/**
	 * Supplies the type, amount and bonus values shown in draw() and the pay type sent on confirm.
	 */
	PayData payData;
	private Boxes boxes;
	private Image pay_font;
	private Image pay_frame;
	private String[] str;
	private Image payInputBG;
	private Image btn;
	ButtonLayout btnLayout;
	private InputFilter[] accountFilters;

	public PayInputView(PayData payData) {
		this.payData = payData;
		boxes = new Boxes();
		boxes.loadBoxImg26();
		pay_font = ImagesUtil.createImage(R.drawable.font_confirm_pay);
		pay_frame = ImagesUtil.createImage(R.drawable.pay_frame);
		str = new String[2];
		str[0] = "请务必选择与您充值卡一致的面值，若与选择";
		str[1] = "金额不对应可能会被吞卡，我们无法退还。";
		payInputBG = ImagesUtil.createImage(R.drawable.pay_inputbg);
		btn = ImagesUtil.createImage(R.drawable.btn_wave);
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setIEventCallback(this);
		init();
		// Two input filters: index 0 strips characters and index 1 caps the length at 12.
		accountFilters = new InputFilter[2];
		accountFilters[1] = new InputFilter.LengthFilter(12);
		accountFilters[0] = new InputFilter() {

			// Keeps only runs of ASCII letters and digits from the inserted text and joins them;
			// the return value replaces the insertion, so "ab-12 c" becomes "ab12c" and a lone "-"
			// becomes empty and is dropped.
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				Pattern p = Pattern.compile("[A-Za-z0-9]+");
				Matcher m = p.matcher(source);

				StringBuffer sb = new StringBuffer();
				while (m.find()) {
					sb = sb.append(m.group());
				}
				return sb.toString();
			}
		};

	}

	/**
	 * 初始化
	 */
	public void init() {
		// Only button, index 0, handled as confirm in eventCallback.
		btnLayout.addItem(420, 350, 118, 41);
	}

	@Override
	public void draw(Graphics g) {
		// Draws the lower half of the frame image at (offx, offy).
		HighGraphics.drawImage(g, pay_frame, offx, offy, 0,
				pay_frame.getHeight() / 2 + 0, pay_frame.getWidth(),
				pay_frame.getHeight() / 2);
		g.setFont(SimpleUtil.SSMALL_FONT);
		HighGraphics.drawString(g,
				Strings.format(R.string.pay_tip8, payData.getPayType()),
				offx + 30, offy + 27, 0xffffffff);
		HighGraphics.drawString(g,
				Strings.format(R.string.pay_tip9,payData.getPayMomey()),
				offx + 150, offy + 27, 0xffffffff);
		g.setFont(SimpleUtil.SMALL_FONT);
		// The bonus line appears only for a non-zero back amount, in the smaller font, 6 pixels
		// below the amount line.
		if (payData.getBackMomey() != 0) {
			HighGraphics.drawString(g,
					Strings.format(R.string.pay_tip10,payData.getBackMomey()),
					offx + 150, offy + 33, 0xffa801);
		}
		g.setFont(SimpleUtil.SSMALL_FONT);
		// Warning lines start at x 328, with y 220 and 240.
		for (int i = 0; i < str.length; i++) {
			HighGraphics.drawString(g, str[i], 328, 220 + i * 20, 0x38e3ff);
		}
		btnLayout.draw(g);
		// Three-slice frame: 16-pixel caps from source x 0 and 33 around the 15-pixel strip from x
		// 17, which is filled across 208 pixels; for x = 366 the right cap lands at 590.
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
		// The password frame uses the same slices at rectAPass, 40 pixels lower.
		if (editTextPass != null) {
			HighGraphics.drawImage(g, payInputBG, rectAPass.x, rectAPass.y, 0,
					0, 16, payInputBG.getHeight());
			HighGraphics.drawFillImage(g, payInputBG, rectAPass.x + 16,
					rectAPass.y, rectAPass.w - 16 - 16 + 10,
					payInputBG.getHeight(), 17, 0, 15, payInputBG.getHeight());
			HighGraphics.drawImage(g, payInputBG, rectAPass.x + 16
					+ rectAPass.w - 16 - 16 + 10, rectAPass.y, 33, 0, 16,
					payInputBG.getHeight());
		}

	}

	@Override
	public void doing() {
		super.doing();
		if (!showEdit) {
			// The timer is armed only when both editors are missing, and both are created together
			// in the same tick about 200 ms later.
			if (editTextAccount == null && editTextPass == null) {
				showEdit = true;
				showTime = System.currentTimeMillis();

			}
		}
		if (showEdit) {
			if (System.currentTimeMillis() - showTime > 200) {
				showEdit = false;
				createEditAccount("", rectAccount);
				createEditPass("", rectAPass);
			}
		}
	}

	/**
	 * 创建编辑框
	 * 
	 * @param str
	 */
	private void createEditAccount(String str, Rectangle rect) {
		editTextAccount = new EditTextShow(str, rect, 72);
		editTextAccount.setTextColor(0xffffffff);
		editTextAccount.setInputType(2);
		editTextAccount.setBackGroundColor(0x000000);
		editTextAccount.setSingleLine();
		editTextAccount.setHintStr(Strings.getString(R.string.pay_tip11),0xFF578FC2);

	}

	/**
	 * 创建编辑框
	 * 
	 * @param str
	 */
	private void createEditPass(String str, Rectangle rect) {
		editTextPass = new EditTextShow(str, rect, 72);
		editTextPass.setBackGroundColor(0x000000);
		editTextPass.setTextColor(0xffffffff);
		editTextPass.setSingleLine();
		editTextPass.setHintStr(Strings.getString(R.string.pay_tip12),0xFF578FC2);
		editTextPass.setInputType(2);
	}

	@Override
	public void destroy() {
		// Each reference is nulled after release, so draw() must not follow destroy().
		super.destroy();
		pay_font.recycle();
		pay_font = null;
		pay_frame.recycle();
		pay_frame = null;
		if (editTextAccount != null) {
			editTextAccount.destroy();
			editTextAccount = null;
		}
		if (editTextPass != null) {
			editTextPass.destroy();
			editTextPass = null;
		}
		payInputBG.recycle();
		payInputBG = null;
	}

	@Override
	public void drawLayoutItem(Graphics g, int index, int x, int y, int w,
			int h, boolean isPressed) {
		// Draws the top half of each sprite normally and the bottom half while pressed, with the
		// label centred on half its height.
		HighGraphics.drawImage(g, btn, x, y, 0, isPressed ? btn.getHeight() / 2
				: 0, w, btn.getHeight() / 2);
		HighGraphics
				.drawImage(g, pay_font, x + (w - pay_font.getWidth()) / 2, y
						+ (h - pay_font.getHeight() / 2) / 2, 0,
						isPressed ? pay_font.getHeight() / 2 : 0, w,
						pay_font.getHeight() / 2);
	}

	@Override
	public void pointerDragged(int x, int y) {
		super.pointerDragged(x, y);
		btnLayout.pointerDragged(x, y);
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		// The layout sees the press first, and the base control's result is returned.
		btnLayout.pointerPressed(x, y);
		return super.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		super.pointerReleased(x, y);
		btnLayout.pointerReleased(x, y);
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
					// Confirm sends EventResult(0, payType) with this panel as sender; the editor
					// contents are not part of the event.
					if (eventCallback != null) {
						eventCallback.eventCallback(new EventResult(0,
								payData.getPayType()), this);
					}
					break;

				default:
					break;
				}
			}
		}
	}

}
