/*
 * Drives an evolution screen: the player picks an unequipped item from the equipment list, the
 * item handler is asked for its evolution recipe, and the reply fills the target item, material
 * list, gold cost and success ratio that the slots and buttons then draw. Recipe replies and
 * evolution results come back through eventCallback with the handler as sender, and each one
 * recounts the bag through changeMaterialSize. reqEvolutionItem sends the request only when the
 * bag covers every requirement and the hero has enough gold. clean recycles the images, so nothing
 * may be drawn after it.
 */
package com.evrabex.game.user.institute.funtion;

import com.evrabex.common.EventResult;
import com.evrabex.common.Point;
import com.evrabex.common.Rectangle;
import com.evrabex.data.item.BagItems;
import com.evrabex.data.item.EvolutionItems;
import com.evrabex.data.item.ICheckItemValue;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.item.ItemsArray;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.user.institute.Institution;
import com.evrabex.game.user.institute.euqip.EvolutionEuqipList;
import com.evrabex.game.user.smithy.popbox.HelpBox;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.ItemHandler;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.SoundManager;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.control.popbox.ItemInfoBox;
import com.evrabex.window.control.popbox.MessageBox;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class EvolutionFuction extends InstituteFunction {

	private ItemValue beginEvolutionItem;
	private ItemValue destEvolutionItem;

	/**
	 * Number of bag entries whose id matches the chosen item, compared against that item's count
	 * to colour its owned/required label.
	 */
	private int beginEvolutionItemAmount;// 选中的背包中的装备数
	/**
	 * Runs parallel to materialList: entry i holds the owned quantity for materialList entry i,
	 * rebuilt by changeMaterialSize.
	 */
	private int[] materialAmount;// 材料的数量
	private int useGold;
	private ItemsArray materialList;// 道具列表

	/**
	 * Paints the seven itemBtns slots: index 0 is the chosen item, 1 the evolution target, 2 to 6
	 * the material slots.
	 */
	public IAbsoluteLayoutItem btnItem = new IAbsoluteLayoutItem() {
		@Override
		public void drawLayoutItem(Graphics g, int index, int x, int y, int w,
				int h, boolean isPressed) {
			g.setTextBold(true);
			switch (index) {
			case 0:
				HighGraphics.drawImage(g, imgItemBg, w / 2 + x - 20, h / 2 + y
						- 40);
				if (beginEvolutionItem != null) {
					beginEvolutionItem.draw(g, w / 2 + x + 30,
							h / 2 + y + 10, true);
					int level = beginEvolutionItem.getItemBase()
							.getStrengthLevel();
					UIUtil.drawTraceString(
							g,
							beginEvolutionItem.getItemBase().getName()
									+ (level > 0 ? ("+" + level) : ""), 0,
							(w / 2 + x) + 30, (h / 2 + y) - 62,
							0xc2f4ff, 0x013454, 1);
					if (beginEvolutionItem.getItemBase().isBind()) {
						HighGraphics.drawImage(g, imgItemSelectedBg, x + w / 2,
								h / 2 + y + 40, 280, 0, 20, 82, 36);
					}
					int materiaSize = beginEvolutionItemAmount;
					// The owned/required label only appears once a recipe reply has set a target;
					// it is red while the bag holds fewer than the required count.
					if (destEvolutionItem != null) {
						if (materiaSize < beginEvolutionItem.getCount()) {
							HighGraphics.drawString(
									g,
									materiaSize + "/"
											+ beginEvolutionItem.getCount(), w
											/ 2 + x + 40, h / 2 + y + 20, 3,
									0xff0000);
						} else {
							HighGraphics.drawString(
									g,
									materiaSize + "/"
											+ beginEvolutionItem.getCount(), w
											/ 2 + x + 40, h / 2 + y + 20, 3,
									0xffffff);
						}
					}
				} else {
					HighGraphics.drawImage(g, imgEvolutionText, x + w / 2, h
							/ 2 + y + 20, 0, 26, 58, 23, 36);
				}
				break;
			case 1:
				HighGraphics.drawImage(g, imgItemBg, w / 2 + x - 40, h / 2 + y
						- 40);
				if (destEvolutionItem != null) {
					destEvolutionItem.draw(g, w / 2 + x + 10,
							h / 2 + y + 10, true);
					int level = destEvolutionItem.getItemBase()
							.getStrengthLevel();
					UIUtil.drawTraceString(g, destEvolutionItem.getItemBase()
							.getName()
							+ (level > 0 ? ("+" + level) : ""), 0,
							(w / 2 + x + 15), (h / 2 + y) - 62, 0xc2f4ff,
							0x013454, 1);
					if (destEvolutionItem.getItemBase().isBind()) {
						HighGraphics.drawImage(g, imgItemSelectedBg, w / 2 + x
								- 20, h / 2 + y + 40, 280, 0, 20, 82, 36);
					}
				} else {
					HighGraphics.drawImage(g, imgEvolutionText, w / 2 + x - 20,
							h / 2 + y + 20, 0, 0, 58, 23, 36);
				}
				break;
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				HighGraphics.drawImage(g, imgItemSelectedBg, x + w / 2, y + h
						/ 2, isPressed ? 82 : 0, 0, 82, 82, 3);
				// Shows the placeholder text when there is no recipe yet or when the recipe has
				// fewer materials than this slot; with two materials, slots 4 to 6 stay as
				// placeholders.
				if (handler.evolutionItems == null || materialList == null
						|| index - 2 >= materialList.getSize()) {
					g.setFont(SimpleUtil.SSMALL_FONT);
					HighGraphics.drawString(g,
							Strings.getString(R.string.smithy_material),
							x + w / 2, h / 2 + y - 10, 3, 0x7eb8);
					// Restores the small font so later text in the same frame is not drawn in the
					// smaller one.
					g.setFont(SimpleUtil.SMALL_FONT);
				} else {
					ItemValue item = materialList.getByIndex(index - 2);
					item.draw(g, w / 2 + x, h / 2 + y, true);
					int materiaSize = materialAmount[index - 2];
					byte strengthLevel = item.getItemBase().getStrengthLevel();
					if (strengthLevel > 0) {
						UIUtil.drawTraceString(g, "+" + strengthLevel, 0,
								x + 15, y, 0xc2f4ff, 0x013454, 3);
					}
					// Red marks a shortfall, for example 1/3; white means enough, for example 4/3.
					if (materiaSize < item.getCount()) {
						HighGraphics.drawString(g, materiaSize + "/"
								+ item.getCount(), w / 2 + x + 10, h / 2 + y
								+ 10, 3, 0xff0000);
					} else {
						HighGraphics.drawString(g, materiaSize + "/"
								+ item.getCount(), w / 2 + x + 10, h / 2 + y
								+ 10, 3, 0xffffff);
					}
				}
				break;

			default:
				break;
			}
			g.setTextBold(false);
		}
	};

	private Image imgSmithyIcos = ImagesUtil.createImage(R.drawable.ui_yj_jt);
	private Image imgAppendIcos = ImagesUtil.createImage(R.drawable.smithy_append_icos);
	private Image imgEvolutionText = ImagesUtil.createImage(R.drawable.ui_yj_jh);
	private Image imgEvolutionBg = ImagesUtil.createImage(R.drawable.ui_yj_dx);
	private Image imgEvolutionBtn = ImagesUtil.createImage(R.drawable.ui_yj_jha);
	private Image imgSuccessText = ImagesUtil.createImage(R.drawable.ui_yj_cg);

	private ItemHandler handler;

	/**
	 * Button rectangles are added in the order that the index values in btnItem, drawLayoutItem
	 * and eventCallback depend on.
	 */
	public EvolutionFuction(Institution activity) {
		super(activity);
		itemBtns.addItem(51, 101, 100, 97);
		itemBtns.addItem(228, 101, 100, 97);
		itemBtns.addItem(38, 215, 60, 60);
		itemBtns.addItem(108, 215, 60, 60);
		itemBtns.addItem(178, 215, 60, 60);
		itemBtns.addItem(248, 215, 60, 60);
		itemBtns.addItem(318, 215, 60, 60);

		itemBtns.setIAbsoluteLayoutItem(btnItem);
		itemBtns.setIEventCallback(this);

		btnLayout.addItem(164, 356, 89, 44);
		btnLayout.addItem(311, 364, 65, 32);
		btnLayout.addItem(160, 326, 60, 60);

		equipList = new EvolutionEuqipList(activity);
		equipList.setEventCallback(this);

		// These two boxes are released again in clean.
		boxes.loadBoxPop2();
		boxes.loadBoxQ4();

		handler = ConnPool.getItemHandler();
		// Registers this screen so the handler's replies arrive in eventCallback.
		handler.callback = this;

		msgTips = Strings.getStringArray(R.array.smithy_melting_msg);
	}

	/**
	 * Needs beginEvolutionItem to be set; items that cannot evolve get a tip instead of a request.
	 */
	private void reqEvolutionInfo() {
		if (beginEvolutionItem.getItemBase().isEvolution()) {
			int selectID = beginEvolutionItem.getItemBase().getId();
			handler.reqEvolutionInfo(selectID);
		} else {
			MessageManager.getInstance().addMessageItem(
					new MessageItem(Strings
							.getString(R.string.institute_evolution_tip3)));
		}

	}

	@Override
	protected void addEquipItem(ItemValue iv) {
		useGold = 0;
		destEvolutionItem = null;
		materialList = null;
		handler.evolutionItems = null;
		beginEvolutionItemAmount = 0;
		if (!isExisted(iv)) {
			beginEvolutionItem = iv;
			reqEvolutionInfo();
			Rectangle rect = itemBtns.getRectangle(0);
			// The fly animation ends slightly right of and below the centre of slot 0, where the
			// chosen item is drawn.
			flyDoing.addEndPoint(new Point(rect.x + rect.w / 2 + 30, rect.y
					+ rect.h / 2 + 10));
			flyDoing.startFly();
			flyItem = iv;
			equipList.addSelItemIndex(0, iv);
		}
	}

	/**
	 * Empties every recipe field so the slots fall back to their placeholder drawing.
	 */
	protected void removeItem() {
		equipListDel(selectedItemIndex);
		beginEvolutionItem = null;
		useGold = 0;
		destEvolutionItem = null;
		materialList = null;
		handler.evolutionItems = null;
	}

	private boolean isEmpty() {
		return beginEvolutionItem == null;
	}

	@Override
	protected boolean isExisted(ItemValue iv) {
		boolean z = false;
		if (iv.isEquiped()) {
			MessageManager.getInstance().addMessageItem(
					new MessageItem(Strings
							.getString(R.string.institute_evolution_tip4)));
			z = true;
		}
		return z;
	}

	/**
	 * Clears the list selection only when no item is chosen.
	 */
	protected void resetData() {
		equipList.resume();
		if (isEmpty()) {
			equipList.setSelectItemId(-1);
		}
	}

	@Override
	public void draw(Graphics g) {
		// The fly item and the player are drawn after the base content so they sit on top, centred
		// near slot 1.
		super.draw(g);
		Rectangle rect = itemBtns.getRectangle(1);
		drawFlyItem(g);
		drawPlayer(g, rect.x + rect.w / 2 + 10, rect.y + rect.h / 2 + 10);
	}

	@Override
	protected void drawContent(Graphics g) {
		HighGraphics.drawImage(g, imgEvolutionBg, 26, 106, 0, 0, 369, 178);
		HighGraphics.drawImage(g, imgSmithyIcos, 188, 130, 0, 0, 36, 64);
		drawGold(g, 32, 358,useGold);
	}

	@Override
	public void drawLayoutItem(Graphics g, int index, int x, int y, int w,
			int h, boolean isPressed) {
		switch (index) {
		case 0:
			HighGraphics.drawImage(g, imgBtn2tRosy, x + w / 2, y + h / 2, 0,
					isPressed ? imgBtn2tRosy.getHeight() / 2 : 0, imgBtn2tRosy
							.getWidth(), imgBtn2tRosy.getHeight() / 2, 3);
			HighGraphics.drawImage(g, imgEvolutionBtn, x + w / 2, y + h / 2, 0,
					isPressed ? 0 : imgEvolutionBtn.getHeight() / 2,
					imgEvolutionBtn.getWidth(), imgEvolutionBtn.getHeight() / 2, 3);
			break;
		case 1:
			HighGraphics.drawImage(g, imgBtnSmithyBg1, w / 2 + x, h / 2 + y, 3);
			HighGraphics.drawImage(g, imgBtns2ty, x + w / 2, y + h / 2, 0,
					isPressed ? imgBtns2ty.getHeight() / 2 : 0, imgBtns2ty
							.getWidth(), imgBtns2ty.getHeight() / 2, 3);
			smithyBtnModules.drawModule(g, x + w / 2, y + h / 2,
					isPressed ? 3 : 2, 3);
			break;
		// The success ratio is shown only once materialList has been set, and that only happens
		// together with a recipe reply in handler.evolutionItems.
		case 2:
			if (materialList != null) {
				HighGraphics.drawImage(g, imgSuccessText, x - 3, y + 3, 0, 0,
						imgSuccessText.getWidth(), imgSuccessText.getHeight());
				HighGraphics.drawString(g, handler.evolutionItems.ratio + "%",
						x + 84, y, 1, 0x84ff0c);
			}
			break;
		}
	}

	private void reqEvolutionHelp() {
		handler.reqEvolutionHelp();
	}

	/**
	 * The shortfall check runs before the gold check, so a player short on both sees only the
	 * material tip.
	 */
	private void reqEvolutionItem() {
		if (beginEvolutionItem != null && destEvolutionItem != null) {
			if (!checkAmount()) {
				MessageManager.getInstance()
						.addMessageItem(
								new MessageItem(Strings
										.getString(R.string.institute_evolution_tip6)));
			} else if (beginEvolutionItem != null
					&& useGold > HeroData.getInstance().gold) {
				MessageManager.getInstance()
						.addMessageItem(
								new MessageItem(Strings
										.getStringArray(R.array.smithy_strength_msg)[2]));
			} else {
				handler.reqEvolutionItem(beginEvolutionItem.getItemBase().getId());
			}
		} else {
			// Without a target: items that cannot evolve get tip3, and anything else, including no
			// chosen item at all, gets tip5.
			if (beginEvolutionItem != null && !beginEvolutionItem.getItemBase().isEvolution()){
				MessageManager.getInstance().addMessageItem(
						new MessageItem(Strings
								.getString(R.string.institute_evolution_tip3)));
			}else{
			MessageManager.getInstance().addMessageItem(
					new MessageItem(Strings
							.getString(R.string.institute_evolution_tip5)));
			}
		}
	}

	@Override
	public void eventCallback(EventResult result, Object sender) {
		super.eventCallback(result, sender);
		// Event 0 with a value below zero on btnLayout closes the item info box; event 1 from the
		// info box closes it too.
		if (result.event == 0) {
			if (result.value > -1) {
				if (sender == btnLayout) {
					switch (result.value) {
					case 0:
						reqEvolutionItem();
						break;
					case 1:
						reqEvolutionHelp();
						break;
					}
				}
				// Slot taps are ignored while no item is chosen; tapping slot 0 clears the choice.
				if (sender == itemBtns && !isEmpty()) {
					switch (result.value) {
					// removeItem
					case 0:
						removeItem();
						break;
					case 1:
						showItemBox(destEvolutionItem);
						break;
					// materialList
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
						if (materialList != null) {
							showItemBox(materialList.getByIndex(result.value - 2));
						}
						break;
					}

				}
				if (sender == equipList) {
					// The list index from the event picks the tapped item from the list's own
					// array.
					ItemValue ivs = equipList.getItemArray().getByIndex(
							result.value);
					addEquipItem(ivs);
				}
			} else {
				if (sender == btnLayout) {
					cleanItemBox();
				}
			}
		} else if (result.event == 1) {
			if (sender == itemBox) {
				cleanItemBox();
			}
		}
		// A recipe reply: copies cost, target and materials out of handler.evolutionItems, then
		// counts what the bag holds.
		if (result.event == 0
				&& sender == handler && result.value == 2) {
			EvolutionItems item = handler.evolutionItems;
			useGold = item.costGold;
			destEvolutionItem = item.destItem;
			materialList = item.materialList;
			changeMaterialSize();
		}
		// Values 0 and 1 are replies to an evolution request; each plays its own sound and sets
		// its own result flag after recounting the bag and refreshing the list, so the counts
		// shown reflect the reply.
		if (result.event == 0
				&& sender == handler && result.value == 0) {
			SoundManager.getInstance().playEffect(R.raw.sfx_203);
			changeMaterialSize();
			equipList.resume();
			flag = FLAG_SUC;
		} else if (result.event == 0
				&& sender == handler && result.value == 1) {
			SoundManager.getInstance().playEffect(R.raw.sfx_204);
			changeMaterialSize();
			equipList.resume();
			flag = FLAG_FAL;
		}
		// Value 8 opens the help box as a tip activity.
		if (result.event == 0
				&& sender == handler
				&& result.value == 8) {
			helpBox = new MessageBox();
			helpBoxDraw = new HelpBox((byte) 8);
			helpBox.init(helpBoxDraw);
			helpBox.setTitleIcon(R.drawable.smithy_help_title_icon);
			activity.show(new TipActivity(helpBox, this));
		}
	}
	/**
	 * Does nothing while no item is chosen; otherwise materialList must already be set, or the
	 * size lookup fails.
	 */
	private void changeMaterialSize() {
		if (beginEvolutionItem != null) {
			ICheckItemValue beginEvolutionItemFilter = new ICheckItemValue() {

				@Override
				public boolean checkItemValue(ItemValue iv) {
					return iv.getItemBase().getId() == beginEvolutionItem
							.getItemBase().getId();
				}
			};
			// The chosen item's amount is the number of matching bag entries, not the sum of their
			// counts, so two entries of count 5 give 2.
			ItemsArray beginEvolutionItemArray = BagItems.getInstance()
					.filter(beginEvolutionItemFilter);
			beginEvolutionItemAmount = beginEvolutionItemArray.getSize();

			// 获得道具数量
			materialAmount = new int[materialList.getSize()];
			for (int i = 0; i < materialList.getSize(); i++) {
				final int index = i;
				// A bag item counts for a material when its id matches and its strength level is
				// at least the required one; for a +3 requirement, bag stacks of +3 with count 2
				// and +5 with count 1 give 3, and a +2 stack adds nothing.
				ICheckItemValue materiaCheck = new ICheckItemValue() {
					@Override
					public boolean checkItemValue(ItemValue iv) {
						return iv.getItemBase().getId() == materialList
								.getByIndex(index).getItemBase().getId()
								&& iv.getItemBase().getStrengthLevel() >= materialList
								.getByIndex(index).getItemBase()
								.getStrengthLevel();
					}
				};
				ItemsArray materiaArray = BagItems.getInstance().filter(
						materiaCheck);
				int itemCount = 0;
				for (int j = 0; j < materiaArray.getSize(); j++) {
					ItemValue val = materiaArray.getByIndex(j);
					itemCount += val.getCount();
				}
				materialAmount[i] = itemCount;
			}
		}
	}

	private boolean checkAmount() {
		// z is never changed, so the result is simply z1 and z2: true only when the chosen item
		// and every material meet their required counts.
		boolean z = false, z1 = true, z2 = true;
		if (beginEvolutionItem != null) {

			if (beginEvolutionItemAmount < beginEvolutionItem.getCount()) {
				z1 = false;
			}
		}
		int index = 0;
		// Walks materialAmount and materialList in step by index and stops at the first shortfall;
		// materialAmount must already be built by changeMaterialSize.
		for (int materiaSize : materialAmount) {
			final ItemValue item = materialList.getByIndex(index);
			if (materiaSize < item.getCount()) {
				z2 = false;
				break;
			}
			index++;
		}
		return z1 && z2 ? true : z;
	}

	/**
	 * A null item, such as an empty target slot, opens nothing.
	 */
	private void showItemBox(final ItemValue iv) {
		if (iv != null) {
			ItemInfoBox itemBox = new ItemInfoBox(iv);
			itemBox.init((byte) 0);
			activity.show(new TipActivity(itemBox, this));
		}
	}

	@Override
	public void clean() {
		super.clean();
		// Each image is recycled and set to null, so any draw after clean fails.
		imgEvolutionText.recycle();
		imgEvolutionText = null;
		imgEvolutionBg.recycle();
		imgEvolutionBg = null;
		imgSmithyIcos.recycle();
		imgSmithyIcos = null;
		imgAppendIcos.recycle();
		imgAppendIcos = null;
		imgEvolutionBtn.recycle();
		imgEvolutionBtn = null;
		imgSuccessText.recycle();
		imgSuccessText = null;
		boxes.destroyBoxPop2();
		boxes.destroyBoxQ4();
		cleanItemBox();
		// Drops the stored recipe so a later screen does not read a stale reply.
		handler.evolutionItems = null;
		WaitingShow.cancel();
	}
}
