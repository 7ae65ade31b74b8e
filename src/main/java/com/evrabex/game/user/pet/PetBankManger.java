/*
 * Shows a pop-up panel of pet slots taken from bankStore.satList, one row per slot drawn by
 * drawLine in a scrolling RectList, plus a close button in a ButtonLayout. A tap in a row's button
 * column opens a confirmation MessageBox: upgrading an open slot, or unlocking a locked one for a
 * price. Confirmed answers send requests through PetHandler, and doing() polls the handler's flags
 * each frame to copy results into petBankPo. selectIndex and petBankPo are set by list taps and
 * read by the dialogs, doing() and the checkItemValue bag filter, so a row must be tapped before
 * any request is made.
 */
package com.evrabex.game.user.pet;

import android.graphics.Canvas;

import com.dorvafen.channelutil.FactoryChannel;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.item.BagItems;
import com.evrabex.data.item.ICheckItemValue;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.pet.PetBankPo;
import com.evrabex.data.role.HeroData;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.PetHandler;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.control.list.RectList;
import com.evrabex.window.control.popbox.MessageBox;
import com.evrabex.window.control.popbox.PopBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PetBankManger extends PopBox implements IListDrawLine, IEventCallback, ICheckItemValue {

	private Image imgBtnClose, ui_cw_cwdikuang, ui_cw_light, ui_cy_an,
			ui_cy_ana, ui_cy_bjy, ui_cw_sx, ui_cy_yjh, ui_cy_wjh, skill_effect,
			ui_cy_cy, ui_cy_kq, ui_cy_sj, ui_cy_mbgw;

	/**
	 * Draws the close image for the single button; isPressed switches the value passed to
	 * drawImage between 45 and 10.
	 */
	private IAbsoluteLayoutItem drawLayoutItem = new IAbsoluteLayoutItem() {

		@Override
		public void drawLayoutItem(Graphics g, int index, int x, int y, int w,
				int h, boolean isPressed) {
			HighGraphics.drawImage(g, imgBtnClose, x + w - 5, y + 5,
					isPressed ? 45 : 10, 11, 35, 32, 24);
		}
	};

	private ButtonLayout btnLayout;
	private RectList rectList;

	private int pressIndex;
	private PetBankStore bankStore;
	private PetHandler petHandler;
	private byte lineIndex;
	private PetBankBuyProp buyProp;

	private MessageBox buyQuary;
	private MessageBox openSat;
	private PetBankPo petBankPo;
	private MessageBox rechargeBox;
	private int selectIndex;

	public PetBankManger(PetBankStore bankStore) {
		this.bankStore = bankStore;
		this.petHandler = ConnPool.getPetHandler();
		super.setNoShadow(true);
		boxes.loadBoxPop2();
		boxes.loadBoxQ4();
		// rectX, rectY, rectW and rectH used below are read after this call, so the layout and
		// list are placed inside this 500 by 380 box.
		setBoxRectangle(150, 70, 500, 380);
		imgBtnClose = ImagesUtil.createImage(R.drawable.box_close_2);
		ui_cw_cwdikuang = ImagesUtil.createImage(R.drawable.ui_cw_cwdikuang);
		ui_cw_light = ImagesUtil.createImage(R.drawable.ui_cw_light);// 光
		ui_cy_an = ImagesUtil.createImage(R.drawable.ui_cy_an);
		ui_cy_ana = ImagesUtil.createImage(R.drawable.ui_cy_ana);
		ui_cy_bjy = ImagesUtil.createImage(R.drawable.ui_cy_bjy);
		ui_cw_sx = ImagesUtil.createImage(R.drawable.ui_cw_sx);
		ui_cy_yjh = ImagesUtil.createImage(R.drawable.ui_cy_yjh);
		ui_cy_wjh = ImagesUtil.createImage(R.drawable.ui_cy_wjh);
		skill_effect = ImagesUtil.createImage(R.drawable.skill_effect);
		ui_cy_cy = ImagesUtil.createImage(R.drawable.ui_cy_cy);
		ui_cy_kq = ImagesUtil.createImage(R.drawable.ui_cy_kq);
		ui_cy_sj = ImagesUtil.createImage(R.drawable.ui_cy_sj);
		ui_cy_mbgw = ImagesUtil.createImage(R.drawable.ui_cy_mbgw);

		btnLayout = new ButtonLayout(null, drawLayoutItem);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		// A 50 by 50 square at the box's top-right corner; with the box above that is x 600, y 70.
		btnLayout.addItem(rectX + rectW - 50, rectY, 50, 50);
		pressIndex = -1;
		selectIndex = 0;
		rectList = new RectList(rectX + 15, rectY + 45, rectW - 60, rectH - 60,
				0, 97);
		rectList.setListDrawLine(this);
		rectList.setEventCallback(this);
		// Sets the list's row count to the number of slots, so drawLine is asked for each slot.
		rectList.resumeCount(bankStore.satList.size());
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
		rectList.pointerPressed(x, y);
		// The button column is centred 360 pixels into the row; with a 100-pixel-wide ui_cy_an a
		// tap between lineX + 310 and lineX + 410 marks that row as pressed.
		if (InClickArea(rectList.pressed_x, rectList.pressed_y, rectList
				.getLineX()
				+ 360 - ui_cy_an.getWidth() / 2, rectList.getSelectY(),
				ui_cy_an.getWidth(), rectList.getLineHeight())) {
			// pressIndex only chooses the pressed images in drawLine; the actual action is taken
			// in eventCallback.
			pressIndex = rectList.getSelectedIndex();
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		super.pointerDragged(x, y);
		btnLayout.pointerDragged(x, y);
		rectList.pointerDragged(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (visible) {
			btnLayout.pointerReleased(x, y);
			rectList.pointerReleased(x, y);
			// Clearing pressIndex on every release returns the row buttons to their normal image.
			pressIndex = -1;
			// A release outside the box, as judged by isPressIn, closes the panel.
			if (!isPressIn(x, y)) {
				closeBox();
			}
		}
	}

	@Override
	public void doing() {
		// Each flag is cleared as soon as it is seen, so each reply is applied once. Option 1
		// copies the new level, status and element into petBankPo, the slot chosen by the last row
		// tap.
		if (petHandler.PetBankSatOpenEnable) {
			petHandler.PetBankSatOpenEnable = false;
			if (petHandler.PetBankSatOpenOption == 1) {
				petBankPo.level = petHandler.petSatLevel;
				petBankPo.status = petHandler.petSatStatus;
				petBankPo.element = petHandler.petSatElement;
			}
		}
		if (petHandler.PetBankSatUpdateEnable) {
			petHandler.PetBankSatUpdateEnable = false;
			if (petHandler.PetBankSatUpdateOption == 1) {
				petBankPo.level = petHandler.petSatLevel;
				petBankPo.chongyuan = petHandler.petSatChongYuan;
				// The upgrade cost is refreshed only below max_level; at max level drawLine no
				// longer shows a cost.
				if (petBankPo.level < petBankPo.max_level) {
					petBankPo.item = petHandler.updateItem;
					petBankPo.item_num = petBankPo.item.getCount();
				}
			}
		}
		// After a buy reply with option 0, the bag is searched with checkItemValue for the current
		// slot's required item. If the count now reaches item_num, the upgrade request is sent
		// without asking again.
		if (ConnPool.getItemHandler().buyItemEnable && buyProp != null) {
			ConnPool.getItemHandler().buyItemEnable = false;
			WaitingShow.cancel();
			if (ConnPool.getItemHandler().buyItemOption == 0) {
				ItemValue remainItem = BagItems.getInstance().getItemByFilter(
						this);
				if (remainItem != null) {
					if (petBankPo != null) {
						if (remainItem.getCount() >= petBankPo.item_num) {
							petHandler.reqPetSatUpdate(petBankPo.pageIndex,
									petBankPo.index);
						}
					}
				}
			}
		}
		super.doing();
		rectList.doing();
	}

	@Override
	public void drawLine(Graphics g, int index, int linex, int liney,
			boolean isClicked) {
		int w = rectList.getRectArea().w;
		int h = rectList.getLineHeight();

		g.setFont(SimpleUtil.SSMALL_FONT);
		// Rows beyond the slot list draw nothing but still reset the font below.
		if (index < bankStore.satList.size()) {
			boxes.draw(g, (byte) 56, linex + 5, liney, w - 10,
					h - 4);
			HighGraphics.drawImage(g, ui_cy_bjy, linex + 5, h / 2 + liney,
					Graphics.VCENTER);
			HighGraphics.drawImage(g, ui_cw_sx, linex + 80 - 2, liney + 40);

			// The byte cast keeps indices 0 to 127 unchanged.
			lineIndex = (byte) index;
			PetBankPo pt;
			if (bankStore.satList.get(lineIndex) instanceof PetBankPo) {
				pt = (PetBankPo) bankStore.satList.get(lineIndex);
			} else {
				pt = null;
			}
			// 头像框
			HighGraphics.drawImage(g, ui_cw_cwdikuang, linex + 10
					+ ui_cw_cwdikuang.getWidth() / 2, h / 2 + liney,
					Graphics.HCENTER | Graphics.VCENTER);
			// The light frame marks the row chosen by the last tap, not the one being pressed.
			if (selectIndex == index) {
				HighGraphics.drawImage(g, ui_cw_light, linex + 10
						+ ui_cw_cwdikuang.getWidth() / 2, h / 2 + liney,
						Graphics.HCENTER | Graphics.VCENTER);
			}
			// The pet icon is drawn only when the slot holds a pet.
			if (pt.isHavePet) {
				pt.icon.draw(g, linex + 10 + ui_cw_cwdikuang.getWidth() / 2, h
						/ 2 + liney, Graphics.HCENTER | Graphics.VCENTER);
			}

			// Scales by 0.7 across and 0.3 down around the image's anchor; restore ensures only
			// skill_effect is shrunk.
			Canvas canvas = g.getCanvas();
			canvas.save();
			canvas.scale(0.7f, 0.3f, linex + 170, liney + 17);
			HighGraphics.drawImage(g, skill_effect, linex + 170, liney + 17,
					0, 70, 233, 57);
			canvas.restore();

			HighGraphics.drawImage(g, ui_cy_cy, linex + 120, liney + 10);

			HighGraphics.drawString(g, pt.chongyuan + "", linex + 175, liney + 18, 0xffda44);

			// Status 0 shows the upgrade button and cost when below max level, then element, level
			// and an active or inactive badge. Status 1 shows the open button and its price. Any
			// other status shows only the shared parts drawn above.
			if (pt.status == 0) {
				if (pt.level < pt.max_level) {
					HighGraphics.drawImage(g, pressIndex == index ? ui_cy_ana
							: ui_cy_an, linex + 360, h / 2 + liney,
							Graphics.HCENTER | Graphics.VCENTER);
					HighGraphics.drawImage(g, ui_cy_sj, linex + 360, liney + h
							/ 2, 0, pressIndex == index ? 27 : 0, 52, 27,
							Graphics.HCENTER | Graphics.VCENTER);
					// Cost text is the item name, "*" and the count, e.g. a name followed by "*3".
					HighGraphics
							.drawString(g, new StringBuilder().append(
									pt.item.getItemBase().getName()).append("*")
									.append(pt.item_num).toString(),
									linex + 88 + 42, liney + 45, 0xffda44);
				}
				bankStore.drawElement(g, pt.element, linex + 100 + 1, liney
						+ 62 + 1);
				ImagesUtil.drawPetElementLeve(g, linex + 100, liney + 62 + 1,
						pt.level);

				HighGraphics.drawImage(g,
						pt.isActive == 1 ? ui_cy_yjh : ui_cy_wjh, linex + 130,
						liney + 60);

			} else if (pt.status == 1) {
				HighGraphics.drawImage(g, pressIndex == index ? ui_cy_ana
						: ui_cy_an, linex + 360, h / 2 + liney,
						Graphics.HCENTER | Graphics.VCENTER);
				HighGraphics.drawImage(g, ui_cy_kq, linex + 360, liney + h / 2,
						0, pressIndex == index ? 27 : 0, 85, 27,
						Graphics.HCENTER | Graphics.VCENTER);
				HighGraphics.drawString(g,
						new StringBuilder().append(
								Strings.getString(R.string.pet_bankOpenPrice))
								.append(pt.price).toString(),
						linex + 88 + 42, liney + 60, 0xffda44);
			}
		}
		g.setFont(SimpleUtil.SMALL_FONT);
	}

	/** 背景版 */
	@Override
	protected void drawBackground(Graphics g) {
		// Outer frame, an inset inner panel 10 pixels in and 40 down, and a title image centred on
		// the top edge.
		boxes.draw(g, (byte) 54, rectX, rectY, rectW, rectH);
		boxes.draw(g, (byte) 56, rectX + 10, rectY + 40,
				rectW - 20, rectH - 50);
		HighGraphics
				.drawImage(g, ui_cy_mbgw, rectX + rectW / 2, rectY + 8, 1);
	}

	@Override
	public void draw(Graphics g) {
		// Order sets layering: box first, then the close button, then the list on top.
		super.draw(g);
		btnLayout.draw(g);
		rectList.draw(g);
	}

	@Override
	public void eventCallback(EventResult result, Object sender) {
		// po stays null and is the fallback when a slot entry is not a PetBankPo.
		PetBankPo po = null;
		if (sender == btnLayout) {
			if (result.event == 0 && result.value == 0) {
				closeBox();
			}
		} else if (sender.equals(rectList)) {
			// A selected index of -1 means the event landed on no row.
			if (result.event == 0 && rectList.getSelectedIndex() != -1) {
				selectIndex = rectList.getSelectedIndex();
				byte satIndex = (byte) selectIndex;
				petBankPo = bankStore.satList.get(satIndex) instanceof PetBankPo ? (PetBankPo) bankStore.satList.get(satIndex) : po;
				// Same button-column test as in pointerPressed; taps elsewhere in the row only
				// change the selection.
				if (InClickArea(rectList.pressed_x, rectList.pressed_y, rectList.getLineX() + 360 - ui_cy_an.getWidth() / 2, rectList.getSelectY(), ui_cy_an.getWidth(), rectList.getLineHeight())) {
					if (petBankPo.status == 0 && petBankPo.level < petBankPo.max_level) {
						creatQuaryBox(Strings.format(R.string.pet_Quary_UpdateSat, petBankPo.item_num, petBankPo.item.getItemBase().getName()));
					} else if (petBankPo.status == 1) {
						creatOpenSatBox(Strings.format(R.string.pet_bankOpenSat, petBankPo.price));
					}
				}
			}
		} else if (sender == buyQuary) {
			// Each dialog is destroyed and its field cleared before acting, so a second answer
			// from the same box is not matched again. Event 0 is taken as confirm.
			buyQuary.destroy();
			buyQuary = null;
			if (result.event == 0) {
				ItemValue iv = BagItems.getInstance().getItemByFilter(this);
				if (iv != null) {
					// Enough of the item sends the upgrade and returns early; otherwise the "no
					// item" message below is shown.
					if (iv.getCount() >= petBankPo.item.getCount()) {
						petHandler.reqPetSatUpdate(petBankPo.pageIndex,petBankPo.index);
						return;
					}
				}
				MessageManager
						.getInstance()
						.addMessageItem(
								new MessageItem(Strings.format(
										R.string.pet_bank_noItem,
										petBankPo.item.getItemBase().getName())));
			}
		} else if (sender.equals(openSat)) {
			openSat.destroy();
			openSat = null;
			if (result.event == 0) {
				selectIndex = rectList.getSelectedIndex();
				// With 50 tickets and a price of 100 a recharge prompt is shown instead; with 100
				// or more the open request is sent.
				if (HeroData.getInstance().ticket < petBankPo.price) {
					rechargeBox = new MessageBox();
					rechargeBox.init(
							Strings.getString(R.string.window_tip1),
							(byte) 1, 63231);
					getActivity()
							.show(new TipActivity(rechargeBox, this));
				} else {
					petHandler.reqPetOpenSat(petBankPo.pageIndex, petBankPo.index);
				}
			}
		} else if (sender == rechargeBox) {
			rechargeBox.destroy();
			rechargeBox = null;
			if (result.event == 0) {
				// Confirming the recharge prompt opens the payment screen.
				FactoryChannel.showPay(getActivity());
			}
		}
	}

	/**
	 * The answer comes back to eventCallback with buyQuary as sender, because this panel is passed
	 * as the TipActivity callback.
	 */
	private void creatQuaryBox(String message) {
		buyQuary = new MessageBox();
		buyQuary.init(message, (byte) 1, 63231);
		getActivity().show(new TipActivity(buyQuary, this));
	}

	/**
	 * Built like creatQuaryBox, but stored in openSat, so eventCallback routes the answer to the
	 * unlock branch.
	 */
	private void creatOpenSatBox(String text) {
		openSat = new MessageBox();
		openSat.init(text, (byte) 1, 63231);
		getActivity().show(new TipActivity(openSat, this));
	}

	@Override
	public boolean checkItemValue(ItemValue iv) {
		// The bag filter accepts an item when its base id equals that of the item required by the
		// slot at selectIndex.
		byte satIndex = (byte) selectIndex;
		PetBankPo pt;
		if (bankStore.satList.get(satIndex) instanceof PetBankPo) {
			pt = (PetBankPo) bankStore.satList.get(satIndex);
		} else {
			pt = null;
		}
		if (iv.getItemBase().getId() == pt.item.getItemBase().getId()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A tap counts when its x lies strictly between rect_x and rect_x + rect_w; which row was hit
	 * comes from the list's selection.
	 */
	private boolean InClickArea(int clickX, int clickY, int rect_x, int rect_y,
			int rect_w, int rect_h) {
		if (clickX > rect_x && clickX < rect_x + rect_w) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void destroy() {
		// Releases the list, the box art loaded in the constructor and every image. Fields are
		// nulled after recycling, so the panel must not be drawn after this.
		super.destroy();
		rectList.destroy();
		if (buyProp != null) {
			buyProp.destroy();
			buyProp = null;
		}
		boxes.destroyBoxPop2();
		boxes.destroyBoxQ4();
		imgBtnClose.recycle();
		imgBtnClose = null;
		ui_cw_cwdikuang.recycle();
		ui_cw_cwdikuang = null;
		ui_cw_light.recycle();
		ui_cw_light = null;
		ui_cy_an.recycle();
		ui_cy_an = null;
		ui_cy_ana.recycle();
		ui_cy_ana = null;
		ui_cy_bjy.recycle();
		ui_cy_bjy = null;
		ui_cw_sx.recycle();
		ui_cw_sx = null;
		ui_cy_yjh.recycle();
		ui_cy_yjh = null;
		ui_cy_wjh.recycle();
		ui_cy_wjh = null;
		skill_effect.recycle();
		skill_effect = null;
		ui_cy_cy.recycle();
		ui_cy_cy = null;
		ui_cy_kq.recycle();
		ui_cy_kq = null;
		ui_cy_sj.recycle();
		ui_cy_sj = null;
		ui_cy_mbgw.recycle();
		ui_cy_mbgw = null;
	}
}
