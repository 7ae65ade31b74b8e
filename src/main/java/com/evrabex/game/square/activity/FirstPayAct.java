/*
 * A first-recharge reward popup that draws over its parent screen. It shows a framed background,
 * an animated recharge button, a fashion animation, the hero figure wearing fashion, and five
 * reward item slots. init() builds seven hit areas and asks the item handler for the reward list
 * if none is held yet. doing() polls that handler each frame, takes its array and poses the hero
 * with item 0. Presses come back through eventCallback, which can close the popup, open payment on
 * the parent, or show an item's info box.
 */
package com.evrabex.game.square.activity;

import com.dorvafen.channelutil.FactoryChannel;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.item.EquipedItems;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.item.ItemsArray;
import com.evrabex.data.role.EquipData;
import com.evrabex.data.role.HeroData;
import com.evrabex.net.ConnPool;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.animi.AnimiInfo;
import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.resource.show.RoleShow;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.Activity;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.popbox.ItemInfoBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FirstPayAct extends Activity implements IEventCallback {

	private ButtonLayout btnLayout;

	/**
	 * Draws each slot by its layout index. The indices follow the order of addItem in init(): 0 is
	 * close, 1 is recharge, and 2 to 6 are the item slots, which read items 0 to 4 through index -
	 * 2.
	 */
	private IAbsoluteLayoutItem btnItem = new IAbsoluteLayoutItem() {

		@Override
		public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean isPressed) {
			switch (index) {
			case 0:// 关闭
				// The close image holds two frames side by side. The pressed state reads from
				// source x = w, which is the right half, since init() sets the hit width to half
				// the image width.
				HighGraphics.drawImage(g, as_back_btn, x, y, isPressed ? w : 0, 0, w, h);
				break;
			case 1:// 充值
				// The recharge slot has no static image; only the animation is drawn. The offsets
				// 92 and 31 are about the centre of its 183x61 hit area (91.5, 30.5).
				czAni.draw(g,  x + 92,  y + 31);
				break;
			case 2:// 道具背景与商品
				// item_bg holds two 82x82 frames, and the pressed state uses the second one at
				// source x 82.
				HighGraphics.drawImage(g, item_bg, x, y, isPressed ? 82 : 0, 0, 82, 82);
				// itemsArray stays null until doing() takes the server reply. Until then only the
				// slot backgrounds are drawn.
				if(null != itemsArray) {
					if (itemsArray.getByIndex(index - 2) != null
							&& itemsArray.getByIndex(index - 2).getItemBase().di != null) {
						itemsArray.getByIndex(index - 2).draw(g, x + 40, y + 40, true);
					}
					// A count is drawn over the item only when it stacks more than one.
					if (itemsArray.getByIndex(index - 2).getCount() > 1) {
						HighGraphics.drawString(g, itemsArray.getByIndex(index - 2).getCount() + "", x + 56, y + 50, 1,
								0xffffff);
					}
				}
				break;
			case 3:
			case 4:
			case 5:
			case 6:
				HighGraphics.drawImage(g, item_bg, x, y, isPressed ? 82 : 0, 0, 82, 82);
				if(null != itemsArray) {
					itemsArray.getByIndex(index - 2).draw(g, x + 40, y + 40, true);
					if (itemsArray.getByIndex(index - 2).getCount() > 1) {
						HighGraphics.drawString(g, itemsArray.getByIndex(index - 2).getCount() + "", x + 56, y + 50, 1,
								0xffffff);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	private ItemsArray itemsArray;
	private Image as_back_btn = ImagesUtil.createImage(R.drawable.box_close);
	private Image item_bg = ImagesUtil.createImage(R.drawable.item_selected_bg);
	private Image fc_bg, czImg, fashionImg;
	private AnimiInfo czInfo;
	private AnimiPlayer czAni;
	private AnimiInfo fashionInfo;
	private AnimiPlayer fashionAni;
	private RoleShow roleShowSelf;
	private Boxes boxes;

	public FirstPayAct() {
		fc_bg = ImagesUtil.createImage(R.drawable.fc_bg);
		czImg = ImagesUtil.createImage("", "fc_cz");
		fashionImg = ImagesUtil.createImage("", "fc_fashion");
		boxes = new Boxes();
		boxes.loadBoxImg24();
		boxes.loadBoxImg27();
		
		czInfo = new AnimiInfo("/fc_cz");
		czAni = new AnimiPlayer(czInfo);
		czAni.setImage(czImg);
		czAni.setDuration(5);
		
		fashionInfo = new AnimiInfo("/fc_fashion");
		fashionAni = new AnimiPlayer(fashionInfo);
		fashionAni.setImage(fashionImg);
		fashionAni.setDuration(4);
		
		// drawFashionDress is set on the EquipData returned by copy(), not on HeroData's equip
		// field itself.
		EquipData ed = HeroData.getInstance().equip.copy();
		ed.drawFashionDress = true;
		roleShowSelf = new RoleShow(HeroData.getInstance().gender, ed, HeroData.getInstance().level);
		roleShowSelf.setScale(1f);
	}

	@Override
	public void init() {
		btnLayout = new ButtonLayout(null, btnItem);
		// The layout covers the whole 800x480 screen. The order of the addItem calls below fixes
		// the slot indices used by drawLayoutItem and eventCallback.
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		btnLayout.addItem(735, 55, as_back_btn.getWidth() / 2, as_back_btn.getHeight());
		btnLayout.addItem(80, 358, 183, 61);
		btnLayout.addItem(291, 351, 60, 60);
		btnLayout.addItem(387, 351, 60, 60);
		btnLayout.addItem(477, 351, 60, 60);
		btnLayout.addItem(564, 351, 60, 60);
		btnLayout.addItem(663, 351, 60, 60);
		// The request is sent only when no items are held. The reply is picked up by polling in
		// doing().
		if (itemsArray == null) {
			ConnPool.getItemHandler().reqItem();
		}
	}

	@Override
	public void eventCallback(EventResult result, Object sender) {
		if (sender.equals(btnLayout)) {
			if (result.event == 0) {
				ItemInfoBox itemBox;
				ItemValue iv;
				switch (result.value) {
				case 0:
					this.destroy();
					break;
				case 1: // 立即充值
					// The parent is read before destroy() and then handed to the payment call, so
					// payment opens on the activity beneath this popup.
					Activity act = getParent();
					destroy();
					FactoryChannel.showPay(act);
					break;
				case 2:
					if (itemsArray != null) {
						// Button values 2 to 6 map to items 0 to 4. The buy flag is set on the
						// ItemValue before the info box is built from it.
						iv = itemsArray.getByIndex(result.value - 2);
						iv.setBuy(true);
						itemBox = new ItemInfoBox(iv);
						itemBox.setOnlySelfPress(true);
						itemBox.init((byte) 0);
						this.show(new TipActivity(itemBox, this));
					}
					break;
				case 3:
					if (itemsArray != null) {
						iv = itemsArray.getByIndex(result.value - 2);
						iv.setBuy(true);
						itemBox = new ItemInfoBox(iv);
						itemBox.setOnlySelfPress(true);
						itemBox.init((byte) 0);
						this.show(new TipActivity(itemBox, this));
					}
					break;
				case 4:
					if (itemsArray != null) {
						iv = itemsArray.getByIndex(result.value - 2);
						iv.setBuy(true);
						itemBox = new ItemInfoBox(iv);
						itemBox.setOnlySelfPress(true);
						itemBox.init((byte) 0);
						this.show(new TipActivity(itemBox, this));
					}
					break;
				case 5:
					if (itemsArray != null) {
						iv = itemsArray.getByIndex(result.value - 2);
						iv.setBuy(true);
						itemBox = new ItemInfoBox(iv);
						itemBox.setOnlySelfPress(true);
						itemBox.init((byte) 0);
						this.show(new TipActivity(itemBox, this));
					}
					break;
				case 6:
					if (itemsArray != null) {
						iv = itemsArray.getByIndex(result.value - 2);
						iv.setBuy(true);
						itemBox = new ItemInfoBox(iv);
						itemBox.setOnlySelfPress(true);
						itemBox.init((byte) 0);
						this.show(new TipActivity(itemBox, this));
					}
					break;
				default: 

					break;
				}
			}
		}
	}

	@Override
	public void doing() {
		// The parent ticks first, so the screen beneath the popup keeps running.
		if (parent != null) {
			parent.doing();
		}
		// This runs the first time the handler has items while this popup holds none. The hero
		// figure is then posed with the equip key and weapon-front value of item 0.
		if(ConnPool.getItemHandler().itemsArray != null && itemsArray == null) {
			itemsArray = ConnPool.getItemHandler().itemsArray;
			ItemValue iv = itemsArray.getByIndex(0);
			roleShowSelf.updatePos(EquipedItems.getEquipDataKey(EquipedItems.getMayEquipKey(iv)), iv.getItemBase().getEquipKey(), iv.getItemBase().getWeaponFront());
		}
		// The hasItems flag is reset as it is read, so each reply is taken once and replaces the
		// items shown.
		if (ConnPool.getItemHandler().hasItems) {
			ConnPool.getItemHandler().hasItems = false;
			itemsArray = ConnPool.getItemHandler().itemsArray;
		}
		czAni.nextFrame(true);
		fashionAni.nextFrame(true);
		roleShowSelf.doing();
	}

	@Override
	public void paint(Graphics g) {
		if (parent != null) {
			parent.paint(g);
		}
		boxes.draw(g, (byte) 49, 121, 72, 573, 360);
		boxes.draw(g, (byte) 52, 130, 72, 548, 295);
		// fc_bg is centred on the 800x480 screen and raised by 20 px. For example, a 600x300 image
		// lands at (100, 70).
		HighGraphics.drawImage(g, fc_bg, (800 - fc_bg.getWidth()) / 2, (480 - fc_bg.getHeight()) / 2 - 20);
		btnLayout.draw(g);
		// The fashion animation and the hero are drawn after the layout, so they sit on top of the
		// buttons.
		fashionAni.draw(g, 530, 281);
		roleShowSelf.draw(g, 533, 189, 0, false, false, false);
	}

	@Override
	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
	}

	@Override
	public void pointerPressed(int x, int y) {
		super.pointerPressed(x, y);
		btnLayout.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		super.pointerReleased(x, y);
		btnLayout.pointerReleased(x, y);
	}

	@Override
	public void destroy() {
		super.destroy();
		// Images are recycled and the fields set to null. After destroy(), paint must not run
		// again on this instance.
		as_back_btn.recycle();
		as_back_btn = null;
		item_bg.recycle();
		item_bg = null;
		boxes.destroyBoxImg24();
		boxes.destroyBoxImg27();
		btnLayout.removeALl();
		fc_bg.recycle();
		fc_bg = null;
		roleShowSelf.destroy();
	}

	@Override
	public void back() {
		// Back closes the popup the same way as the close button.
		destroy();
	}

}
