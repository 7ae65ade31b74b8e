/*
 * Shows a popup for buying or renewing a store item, or for sending it to another role when the
 * handsel flag is set. The constructor loads the shared images and builds two layouts. The content
 * layout draws the item panel and the total price row. The tab layout draws one radio row per
 * price entry, and picking a row updates selectID. The buy button checks funds and opens a
 * confirmation box, and the box's answer sends the request through the item handler. doing() then
 * consumes the handler's reply flags and closes the box on option 0.
 */
package com.evrabex.game.user.popbox;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.role.HeroData;
import com.evrabex.data.store.BuyItemVo;
import com.evrabex.data.store.StoreItemVo;
import com.evrabex.game.square.CRoleSelect;
import com.evrabex.net.ConnPool;
import com.evrabex.region.Region;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.PayFailureView;
import com.evrabex.window.control.popbox.ItemBox;
import com.evrabex.window.control.popbox.MessageBox;
import com.evrabex.window.layout.AbsoluteLayout;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.evrabex.window.layout.ILayoutBackground;
import com.evrabex.window.layout.TabChange;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PayBox extends ItemBox implements ILayoutBackground, IAbsoluteLayoutItem, IEventCallback {
	public static final byte FLAG_BUY = 1;

	protected static Image imgRadio1;
	protected static Image imgBuyLineBg;
	protected static Image imgItemBg;
	protected static Image imgBuyLine;
	protected static Image imgBuyTextIcos;
	protected static Image imgBuyItemBg;
	protected static Image imgBuyBtnTextIcos;
	protected boolean isHandsel;
	protected CRoleSelect roleSelect;

	/**
	 * Draws the two content cells: index 0 is the item panel with its name, icon and quantity, and
	 * index 1 is the total cost for the selected price row.
	 */
	protected IAbsoluteLayoutItem ial = new IAbsoluteLayoutItem() {
		@Override
		public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean isPressed) {
			int sh = 0;
			switch (index) {
				case 0:
					boxes.draw(g, (byte) 10, x, y, w, h);
					HighGraphics.drawImage(g, imgBuyItemBg, w / 2 + x, y + 66, 3);
					sh += 15;
					HighGraphics.clipGame(g);
					if (Region.isEn()) {
						sh += 5;
						HighGraphics.drawString(g, iv.getItemBase().getName(), x + 25, y + 20, 4, 0x114b7d);
						sh += 8;
					} else {
						sh += 13;
						HighGraphics.drawString(g, iv.getItemBase().getName(), x + 75, y + 28, 1, 0x114b7d);
					}
					iv.draw(g, x + 75, y + 78, true);
					sh += 97;
					if (Region.isEn()) {
						HighGraphics.drawImage(g, imgBuyTextIcos, x + 65, y + 125 - 5, 0, 0, 76, 26, 1);
						HighGraphics.drawImage(g, imgBuyTextIcos, x + 65, y + 125 + 10, 76, 0, 64, 26, 1);
					} else {
						HighGraphics.drawImage(g, imgBuyTextIcos, x + 45, y + 125, 0, 0, 84, 21);
					}
					HighGraphics.drawImage(g, imgBuyLineBg, x + 125, y + 125 - 3);
					HighGraphics.drawString(g, "" + count, x + 130, y + 125, 0xffffff);
					break;
				case 1:
					if (Region.isEn()) {
						HighGraphics.drawImage(g, imgBuyTextIcos, x - 30, y + 1, 0, 26, 112, 27);
					} else {
						HighGraphics.drawImage(g, imgBuyTextIcos, x, y + 1, 0, 21, 84, 21);
					}
					int sw = 89;
					// The total is the selected row's price times count, so a price of 30 with
					// count 1 prints "30". sw then moves past that number plus a space, measured
					// in SMALL_FONT, so payStr starts right after it.
					HighGraphics.drawString(g, "" + iv.prices[selectID][1] * count, x + sw, y, 0);
					sw += SimpleUtil.getStringLength(iv.prices[selectID][1] * count + " ", SimpleUtil.SMALL_FONT);
					HighGraphics.drawString(g, iv.payStr, x + sw, y, 0x9b761d);
					break;
			}
		}
	};
	/**
	 * Draws one radio row per price entry: prices[index][1] is the amount and prices[index][0] is
	 * turned into text by getStringByTime. The second 14-pixel radio frame is drawn over the first
	 * while pressed. English gift items put the radio 22 pixels further left.
	 */
	protected IAbsoluteLayoutItem tab = new IAbsoluteLayoutItem() {
		@Override
		public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean isPressed) {
			if (Region.isEn() && iv.isGift) {
				HighGraphics.drawImage(g, imgRadio1, x - 15, y + 15, 0, 0, 14, 15, 3);
				if (isPressed) {
					HighGraphics.drawImage(g, imgRadio1, x - 15, y + 15, 14, 0, 14, 15, 3);
				}
				// Switches to the smaller bold font for this row and restores SMALL_FONT without
				// bold afterwards, so later drawing on the same Graphics is unaffected.
				g.setFont(SimpleUtil.SSMALL_FONT);
				g.setTextBold(true);
				HighGraphics.drawString(g, "" + iv.prices[index][1], x, y + 7, 0);
				HighGraphics.drawString(g, iv.payStr + "/" + StoreItemVo.getStringByTime(iv.prices[index][0]), x
						+ w - 5, y + 7, 8, 0xffffff);
				g.setFont(SimpleUtil.SMALL_FONT);
				g.setTextBold(false);
			} else {
				HighGraphics.drawImage(g, imgRadio1, x + 7, y + 15, 0, 0, 14, 15, 3);
				if (isPressed) {
					HighGraphics.drawImage(g, imgRadio1, x + 7, y + 15, 14, 0, 14, 15, 3);
				}
				g.setFont(SimpleUtil.SSMALL_FONT);
				g.setTextBold(true);
				HighGraphics.drawString(g, "" + iv.prices[index][1], x + 22, y + 7, 0);
				HighGraphics.drawString(g, iv.payStr + "/" + StoreItemVo.getStringByTime(iv.prices[index][0]), x
						+ w - 18, y + 7, 8, 0xffffff);
				g.setFont(SimpleUtil.SMALL_FONT);
				g.setTextBold(false);
			}
		}
	};

	protected StoreItemVo iv;

	protected TabChange tabLayout;
	protected AbsoluteLayout layout;
	protected byte selectID;
	protected int count;

	protected boolean isBuying;

	protected MessageBox mb;

	public PayBox(StoreItemVo iv) {
		this.iv = iv;
		// The images are static and shared by all instances. imgRadio1 stands for the whole set
		// because destroy nulls all of them together.
		if (imgRadio1 == null) {
			imgRadio1 = ImagesUtil.createImage(R.drawable.radio_01);
			imgBuyLineBg = ImagesUtil.createImage(R.drawable.input_bg_buy);
			imgItemBg = ImagesUtil.createImage(R.drawable.item_selected_bg);
			imgBuyLine = ImagesUtil.createImage(R.drawable.buy_line);
			imgBuyItemBg = ImagesUtil.createImage(R.drawable.item_buy_bg);
			imgBuyTextIcos = ImagesUtil.createImage(R.drawable.count_text_icos);
			imgBuyBtnTextIcos = ImagesUtil.createImage(R.drawable.btn_icos_01);
		}
		boxes.loadListBg();
		boxes.loadBoxQ5();
		// initBtn adds items to layout and tabLayout, so both must exist before init runs at the
		// end of the constructor.
		layout = new ButtonLayout(null, ial);
		layout.setDrawRect(0, 0, 800, 480);
		tabLayout = new TabChange(null, tab);
		tabLayout.setIEventCallback(this);
		tabLayout.setDrawRect(0, 0, 800, 480);
		selectID = 0;
		count = 1;
		init(FLAG_BUY);
	}

	@Override
	protected void initRect() {
		// Centers a 368x345 box on the 800-wide screen: rectX = 400 - 184 = 216 and rectY = 265 -
		// 172 = 93, with integer division.
		rectW = 368;
		rectH = 345;
		rectX = 400 - rectW / 2;
		rectY = 265 - rectH / 2;
	}

	@Override
	protected void initBtn() {
		// Button index 0 is buy and index 2 is the close button, placed at the top-right corner
		// with half of imgBtnClose's width. drawLayoutItem only paints indexes 0 and 2.
		btnLayout.addItem(rectX + rectW / 2 - 41, rectY + rectH - 60, 82, 44);
		btnLayout.addItem(rectX + rectW / 2 - 36, rectY + rectH - 60, 73, 45, false);
		btnLayout.addItem(rectX + rectW - imgBtnClose.getWidth() / 2, rectY, imgBtnClose.getWidth() / 2,
				imgBtnClose.getHeight());
		// The item panel is 327x192, and the price row sits directly below it at rectY + 252.
		layout.addItem(rectX + 20, rectY + 55, 327, 192);
		layout.addItem(rectX + 51, rectY + 60 + 192, 280, 22);
		// Rows are 28 pixels apart, or 20 in English with an extra 20-pixel offset. For example,
		// row 2 lands at rectY + 133, or at rectY + 137 in English.
		int sh = 28;
		if (Region.isEn()) {
			sh = 20;
		}
		for (int i = 0; i < iv.prices.length; i++) {
			tabLayout.addItem(rectX + 161, i * sh + (rectY + 77) + (Region.isEn() ? 20 : 0), 161, sh);
		}
		tabLayout.setSelectedID(selectID);
	}

	@Override
	public void doing() {
		// Clearing the flag first makes each buy reply handled once. Option 0 closes the box, and
		// any other option leaves it open for another try.
		if (ConnPool.getItemHandler().buyItemEnable) {
			ConnPool.getItemHandler().buyItemEnable = false;
			WaitingShow.cancel();
			isBuying = false;
			if (ConnPool.getItemHandler().buyItemOption == 0) {
				closeBox();
			}
		}
		// Handles handsel replies the same way but leaves isBuying untouched.
		if (ConnPool.getItemHandler().handselItemEnable) {
			ConnPool.getItemHandler().handselItemEnable = false;
			WaitingShow.cancel();
			if (ConnPool.getItemHandler().handselItemOption == 0) {
				closeBox();
			}
		}
	}

	@Override
	public void draw(Graphics g) {
		if (visible) {
			// Drawing order puts the content over the parent's background, then the tabs, then the
			// buttons on top.
			super.draw(g);
			layout.draw(g);
			tabLayout.draw(g);
			btnLayout.draw(g);
		}
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		if (visible) {
			btnLayout.pointerPressed(x, y);
			tabLayout.pointerPressed(x, y);
		}
		// Returns false whatever was hit.
		return false;
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (visible) {
			super.pointerReleased(x, y);
			btnLayout.pointerReleased(x, y);
			tabLayout.pointerReleased(x, y);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (visible) {
			btnLayout.pointerDragged(x, y);
			tabLayout.pointerDragged(x, y);
		}
	}

	@Override
	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean isPressed) {
		switch (index) {
			case 0:
				// imgBtnBg2 holds two frames stacked vertically, and the lower half is drawn while
				// pressed.
				HighGraphics
						.drawImage(g, imgBtnBg2, x + w / 2, y + h / 2, 0,
								isPressed ? (imgBtnBg2.getHeight() / 2) : 0, imgBtnBg2.getWidth(),
								imgBtnBg2.getHeight() / 2, 3);
				if (Region.isEn()) {
					HighGraphics.drawImage(g, imgBuyBtnTextIcos, x + w / 2, y + h / 2, 0, 0, 40, 27, 3);
				} else {
					HighGraphics.drawImage(g, imgBuyBtnTextIcos, x + w / 2, y + h / 2, 0, 0, 50, 23, 3);
				}
				break;
			case 2:
				// The close image holds two 60-pixel frames side by side, and the right one is
				// drawn while pressed.
				HighGraphics.drawImage(g, imgBtnClose, x, y, isPressed ? 60 : 0, 0, 60, 58);
				break;
		}
	}

	@Override
	protected void drawBackground(Graphics g) {
		boxes.draw(g, (byte) 42, rectX, rectY, rectW, rectH);
		if (Region.isEn()) {
			HighGraphics.drawImage(g, imgBuyTextIcos, rectX + rectW / 2, rectY + 15, 0, 53, 95, 27, 1);
		} else {
			HighGraphics.drawImage(g, imgBuyTextIcos, rectX + rectW / 2, rectY + 15, 0, 42, 101, 21, 1);
		}
	}

	public StoreItemVo getIv() {
		return iv;
	}

	public void setIv(StoreItemVo iv) {
		this.iv = iv;
	}

	/**
	 * Gift items skip the check. Otherwise the hero's ticket must cover price times count: with a
	 * ticket of 50, a price of 30 and count 2, the total of 60 fails.
	 */
	protected boolean checkEnoughMoney() {
		boolean ok = true;
		if (!iv.isGift) {
			int tmpAll = iv.prices[selectID][1] * count;
			if (HeroData.getInstance().ticket < tmpAll) {
				ok = false;
			}
		}
		return ok;
	}

	@Override
	public void eventCallback(EventResult result, Object sender) {
		// Event 0 is a click from the buttons, the confirmation box or the tabs. Event 1 discards
		// the confirmation box.
		if (result.event == 0) {
			if (sender == btnLayout) {
				switch (result.value) {
					case 0:
						if (checkEnoughMoney()) {
							String str;
							// The handsel text uses the total price, the name with count appended
							// and the recipient. The renewal text uses the unit price, the name
							// and the time text of the selected row.
							if (isHandsel) {
								str = String.format(Strings.getString(R.string.bug_query), iv.prices[selectID][1]
										* count + iv.payStr, iv.getItemBase().getName() + count, "\u8d60\u9001\u7ed9" + roleSelect.selectName);
							} else {
								str = String.format(Strings.getString(R.string.bug_renewals), iv.prices[selectID][1]
										+ iv.payStr, iv.getItemBase().getName(), StoreItemVo
										.getStringByTime(iv.prices[selectID][0]));
							}
							mb = new MessageBox();
							mb.init(str, (byte) 1, 63231);
							// TipActivity gets this as its callback, so the answer comes back here
							// with sender == mb.
							activity.show(new TipActivity(mb, this));
						} else {
							// Not enough funds shows the payment failure view instead of a
							// confirmation.
							PayFailureView.show(activity);
						}
						break;
					case 2:
						closeBox();
						break;
				}
			} else if (sender == mb) {
				if (isHandsel) {
					// The flag is cleared before the request so doing() reacts only to the reply
					// to this request. count and the time value are cast to byte for BuyItemVo.
					ConnPool.getItemHandler().handselItemEnable = false;
					ConnPool.getItemHandler().reqHandselItem(roleSelect.selectId, new BuyItemVo((byte) count, (byte) iv.prices[selectID][0], iv));
				}else {
					ConnPool.getItemHandler().reqItemRenwals(iv.getKey(), (byte) iv.prices[selectID][0]);
					mb.destroy();
					mb = null;
				}
				// The box closes right after the request is sent, without waiting for the reply.
				closeBox();
			} else if (sender == tabLayout) {
				// Negative values mean no row was picked and leave selectID as it was.
				if (result.value > -1) {
					selectID = (byte) result.value;
				}
			}
		} else if (result.event == 1) {
			mb.destroy();
			mb = null;
		}
	}

	@Override
	public void destroy() {
		// The null check stops a second destroy from recycling images that another instance
		// already freed.
		if (imgRadio1 != null) {
			imgRadio1.recycle();
			imgRadio1 = null;
			imgBuyLineBg.recycle();
			imgBuyLineBg = null;
			imgItemBg.recycle();
			imgItemBg = null;
			imgBuyLine.recycle();
			imgBuyLine = null;
			imgBuyTextIcos.recycle();
			imgBuyTextIcos = null;
			imgBuyItemBg.recycle();
			imgBuyItemBg = null;
			imgBuyBtnTextIcos.recycle();
			imgBuyBtnTextIcos = null;
		}
		boxes.destroyListBg();
		super.destroy();
	}

	/**
	 * For a handsel purchase, both the flag and roleSelect must be set before the buy button is
	 * pressed, since selectName and selectId are read from roleSelect.
	 */
	public void setHandsel(boolean isHandsel) {
		this.isHandsel = isHandsel;
	}

	public void setRoleSelect(CRoleSelect roleSelect) {
		this.roleSelect = roleSelect;
	}
}
