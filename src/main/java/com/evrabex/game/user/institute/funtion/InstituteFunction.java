/*
 * Base control for the institute screens: the constructor loads a shared set of static images
 * once, then builds two button layouts, the strengthen success and failure animation players and
 * the fly animation. Each frame, doing() advances state and draw() paints content, the equip list,
 * buttons, guide and dragged item in that order. Pointer events go to the same three child
 * widgets. equipList is never assigned here, so it must be set before doing, draw, the pointer
 * handlers, clean or destroy run. destroy() recycles and nulls the static images, so the next
 * instance reloads them.
 */
package com.evrabex.game.user.institute.funtion;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Point;
import com.evrabex.data.item.BagItems;
import com.evrabex.data.item.ICheckItemValue;
import com.evrabex.data.item.ItemValue;
import com.evrabex.game.user.institute.Institution;
import com.evrabex.game.user.smithy.euqip.EquipList;
import com.evrabex.game.user.smithy.popbox.SelectBox;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.ItemHandler;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Numbers;
import com.evrabex.resource.animi.AnimiInfo;
import com.evrabex.resource.animi.AnimiModules;
import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.popbox.BoxDraw;
import com.evrabex.window.control.popbox.ItemInfoBox;
import com.evrabex.window.control.popbox.MessageBox;
import com.evrabex.window.element.FlyDoing;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.evrabex.window.uieditor.IDrawImageWidget;
import com.evrabex.window.uieditor.IDrawUIEditor;
import com.evrabex.window.uieditor.ImageWidget;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The interface callbacks and the draw hooks below are empty, so by default this control draws no
 * content and ignores events.
 */
public class InstituteFunction extends Control implements IAbsoluteLayoutItem,IEventCallback,IDrawUIEditor,IDrawImageWidget{
	protected SelectBox selectBox;
	protected Boxes boxes;

	/**
	 * drawPlayer compares flag against these two values; any other value, including 0, draws no
	 * animation.
	 */
	public static final byte FLAG_SUC = 1;
	public static final byte FLAG_FAL = 2;
	protected static Image imgBtn2tRosy;
	protected static Image imgItemSelectedBg;
	protected static Image imgBtns2ty;
	protected static Image imgSmithyBtnTexts;
	protected static Image imgUseGoldBg;// 花费...金币 背景
	protected static Image imgSmithyTitleTexts;// 升级强化进阶重生标题栏
	protected static Image imgBtnSmithyBg1;// 紫色按钮背景
	protected static Image imgBtnSmithyBg2;// 金色按钮背景
	protected static Image imgItemBg;// 打造物品背景；

	protected static Image imgStrSuc; // 强化成功
	protected static AnimiPlayer playerStrSuc;
	protected static Image imgStrFal; // 强化失败
	protected static AnimiPlayer playerStrFal;

	protected Institution activity;
	protected ButtonLayout btnLayout;
	protected ButtonLayout itemBtns;
	protected Point dragPoint;
	protected ItemValue dragIv;
	protected EquipList equipList;
	protected MessageBox helpBox;
	protected BoxDraw helpBoxDraw;
	protected MessageBox mb;
	public static FlyDoing flyDoing;
	protected ItemValue flyItem;
	protected ItemInfoBox itemBox;
	protected AnimiModules smithyBtnModules;
	protected AnimiModules smithyTitleModules;
	protected ItemHandler itemHandler;

	protected int selectedItemIndex;// 用于记录进行操作的目标的位置
	protected String[] msgTips;// 提示语
	protected byte flag;
	/**
	 * Counts how many times the active animation has hit its last frame; drawPlayer resets it to 0
	 * together with flag.
	 */
	protected byte time;
	/**
	 * 0 on the first frame and 1 on the second; once it reaches 2, doing() stops changing it.
	 */
	protected int step;
	protected int selectedBtnIndex;

	public InstituteFunction(Institution activity) {
		this.activity = activity;
		dragPoint = new Point();
		itemHandler = ConnPool.getItemHandler();
		// Only the first image is checked, so all nine images plus the two animation images load
		// together or not at all; destroy nulls every one, so the next construction reloads the
		// set.
		if (imgBtn2tRosy == null) {
			imgBtn2tRosy = ImagesUtil.createImage(R.drawable.btn_2t_rosy);
			imgItemSelectedBg = ImagesUtil.createImage(R.drawable.item_selected_bg);
			imgBtns2ty = ImagesUtil.createImage(R.drawable.btn_s_2t_y);
			imgSmithyBtnTexts = ImagesUtil.createImage(R.drawable.smithy_btn_texts);
			imgUseGoldBg = ImagesUtil.createImage(R.drawable.smithy_gold_bg);
			imgSmithyTitleTexts = ImagesUtil.createImage(R.drawable.smithy_title_texts);
			imgBtnSmithyBg1 = ImagesUtil.createImage(R.drawable.btn_smithy_bg_1);
			imgBtnSmithyBg2 = ImagesUtil.createImage(R.drawable.btn_smithy_bg_2);
			imgItemBg = ImagesUtil.createImage(R.drawable.smithy_item_bg);

			// These two use the folder-and-name overload rather than a drawable id.
			imgStrSuc = ImagesUtil.createImage("user", "str_suc");
			imgStrFal = ImagesUtil.createImage("user", "str_f");
		}
		boxes = new Boxes();
		Numbers.loadImgEquipLevel();
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		itemBtns = new ButtonLayout(null, null);
		itemBtns.setIEventCallback(this);

		// These players and flyDoing are static but rebuilt on every construction, so the newest
		// instance replaces the ones earlier instances were using.
		playerStrSuc = new AnimiPlayer(new AnimiInfo("/user/str_suc"), imgStrSuc);
		playerStrSuc.setDuration(3);
		playerStrFal = new AnimiPlayer(new AnimiInfo("/user/str_f"), imgStrFal);
		playerStrFal.setDuration(3);
		flyDoing = new FlyDoing();

		smithyBtnModules = new AnimiModules();
		smithyBtnModules.img = imgSmithyBtnTexts;
		smithyTitleModules = new AnimiModules();
		smithyTitleModules.img = imgSmithyTitleTexts;
		// Four source rectangles in the button text image: two 52x24 cells stacked at x=52 and two
		// 42x24 cells stacked at x=208. The title modules get no rectangles here.
		smithyBtnModules.setModule(new short[][] { { 52, 0, 52, 24 }, { 52, 24, 52, 24 }, { 208, 0, 42, 24 }, { 208, 24, 42, 24 } });
		step = 0;
	}

	public void init() {
	}

	protected void initEquipList(){
		equipList.init();
	}

	@Override
	public void doing() {
		// The equip list is initialized on the second doing() call, one frame after the first, but
		// equipList.doing() runs on every call, the first one included.
		if (step == 0) {
			step++;
		} else if (step == 1) {
			initEquipList();
			step++;
		}
		equipList.doing();
		// The fly animation advances only between its start and its end.
		if (flyDoing.isStarting() && !flyDoing.isDoingOver()) {
			flyDoing.doing();
		}
	}

	protected void drawDragItem(Graphics g, int x, int y) {
		if (dragIv != null) {
			// Resets the clip to the full screen so the dragged item is not cut off by a clip set
			// earlier in draw.
			HighGraphics.clipScreen(g);
			dragIv.draw(g, x, y, false);
		}
	}

	@Override
	public void draw(Graphics g) {
		// Later calls paint over earlier ones, so the dragged item ends up on top.
		drawContent(g);
		equipList.draw(g);
		btnLayout.draw(g);
		itemBtns.draw(g);
		drawGuide(g);
		drawDragItem(g, dragPoint.x, dragPoint.y);
	}
	protected void drawGuide(Graphics g){}

	protected void drawPlayer(Graphics g, int cx, int cy) {
		// Failure plays until the last frame has been reached twice and success until it is
		// reached once. For failure, the second last-frame hit makes time 2, so flag and time
		// reset to 0 and nothing is drawn. nextFrame still runs on that call.
		if (this.flag == FLAG_FAL) {
			if (playerStrFal.isLastFrame()) {
				time++;
			}
			if (time < 2) {
				playerStrFal.draw(g, cx, cy);
			} else {
				this.flag = 0;
				time = 0;
			}
			playerStrFal.nextFrame(true);
		} else if (this.flag == FLAG_SUC) {
			if (playerStrSuc.isLastFrame()) {
				time++;
			}
			if (time < 1) {
				playerStrSuc.draw(g, cx, cy);
			} else {
				this.flag = 0;
				time = 0;
			}
			playerStrSuc.nextFrame(true);
		}
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		// Every child gets the press whatever the others do; their results are ignored and only
		// the superclass's result is returned.
		btnLayout.pointerPressed(x, y);
		equipList.pointerPressed(x, y);
		itemBtns.pointerPressed(x, y);
		return super.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		// Unlike pointerPressed, release and drag are not passed on to the superclass.
		btnLayout.pointerReleased(x, y);
		equipList.pointerReleased(x, y);
		itemBtns.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
		equipList.pointerDragged(x, y);
		itemBtns.pointerDragged(x, y);
	}

	protected void drawContent(Graphics g) {
	}

	@Override
	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean select) {
	}

	protected void cleanItemBox() {
		// Nulling after destroy makes a second call do nothing.
		if (itemBox != null) {
			itemBox.destroy();
			itemBox = null;
		}
	}

	/**
	 * The filter accepts any item that shares the target's item id.
	 */
	public ItemValue getItemFromBag(ItemValue iv) {
		// Copied to a final local so the anonymous filter can read it. iv is dereferenced inside
		// the filter, so it must be non-null whenever the bag has an item to test. The result,
		// despite its name, is an ItemValue from the bag.
		final ItemValue target = iv;
		ItemValue index = BagItems.getInstance().getItemByFilter(new ICheckItemValue() {
			@Override
			public boolean checkItemValue(ItemValue iv) {
				return iv.getItemBase().getId() == target.getItemBase().getId();
			}
		});
		return index;
	}

	@Override
	public void eventCallback(EventResult result, Object caller) {
	}

	@Override
	public void drawUIEditor(Graphics g, short uiId, int x, int y, short width, short height) {
	}

	@Override
	public void drawImageWidget(Graphics g, ImageWidget iw, int id, int eqType) {
	}

	public void clean() {
		// Frees only per-use state; the images stay loaded until destroy.
		equipList.clean();
		cleanItemBox();
	}

	@Override
	public void destroy() {
		clean();
		// These images are static and shared by all instances, so recycling them here affects
		// every instance. Nulling imgBtn2tRosy makes the constructor load them again.
		imgItemSelectedBg.recycle();
		imgItemSelectedBg = null;
		imgBtn2tRosy.recycle();
		imgBtn2tRosy = null;
		imgBtns2ty.recycle();
		imgBtns2ty = null;
		imgSmithyBtnTexts.recycle();
		imgSmithyBtnTexts = null;
		imgStrSuc.recycle();
		imgStrSuc = null;
		imgStrFal.recycle();
		imgStrFal = null;
		imgUseGoldBg.recycle();
		imgUseGoldBg = null;
		imgSmithyTitleTexts.recycle();
		imgSmithyTitleTexts = null;
		imgBtnSmithyBg1.recycle();
		imgBtnSmithyBg1 = null;
		imgBtnSmithyBg2.recycle();
		imgBtnSmithyBg2 = null;
		imgItemBg.recycle();
		imgItemBg = null;
		// clean() has already run, so the equip list is cleared before it is destroyed.
		equipList.destroy();
	}

	protected void addEquipItem(ItemValue itemValue){

	}

	protected void equipListAdded(int index, ItemValue itemValue) {
		// A negative index leaves the equip list untouched.
		if (index > -1) {
			equipList.addSelItemIndex(index, itemValue);
		}
	}

	protected void equipListDel(int index) {
		if (index > -1) {
			equipList.delSelItemIndex(index);
		}
	}

	protected boolean isExisted(ItemValue itemValue) {
		return false;
	}

	protected void drawFlyItem(Graphics g) {
		// The item follows the fly animation's current point and stops being drawn once the flight
		// is over.
		if (flyItem != null && !flyDoing.isDoingOver()) {
			flyItem.draw(g, flyDoing.curP.x, flyDoing.curP.y, true);
		}
	}

	/**
	 * 绘制金币背景及数值
	 * @param x
	 * @param y
	 * @param value
	 */
	public void drawGold(Graphics g, int x, int y, int value) {
		HighGraphics.drawImage(g, imgUseGoldBg, x, y);
		// The number is drawn 53 px right of and 21 px below the background's origin, in colour
		// 0x89d2ff.
		HighGraphics.drawString(g, String.valueOf(value), x+53, y+21, 1, 0x89d2ff);
	}
}
