/*
 * Shows a pet exchange-shop popup with one tab, the hero's chongYuan balance and a list of goods.
 * Touch input goes to the button layout, the tab strip and the list, and each of them reports back
 * through eventCallback. A buy runs as a chain of dialogs: picking a list item opens a confirm
 * box, then a quantity box, then a balance check, then the request to petHandler. While the
 * request is pending a waiting indicator is shown, and doing() polls petHandler.sBuyPropsEnable to
 * dismiss it.
 */
package com.evrabex.game.user.pet;

import android.graphics.Canvas;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.square.mail.MInfoBox;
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
import com.evrabex.window.control.popbox.NumberInputBox;
import com.evrabex.window.control.popbox.PopBox;
import com.evrabex.window.control.specialdraw.BarDraw;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.evrabex.window.layout.TabChange;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 兑换界面
 */
public class PetBankExchange extends PopBox implements IAbsoluteLayoutItem, IEventCallback{

	private Image as_back_btn;
	private Image btn_2t_wave;
	private Image ui_cy_cydh;	//兑换商店
	private Image ui_cy_wdcy;	//我的筹源
	private Image ui_cy_scdh;
	private Image btn_4t_y;
	private Image s_text15;
	private Image btn_bg2_09;	//分页的边框图片
	private Image btn_bg_2t_1;
	private Image skill_effect;	//剩余筹源数量的底图
	private Image ui_gh_sc_gmxylj;	//购买的边框

	private BarDraw barDraw;

	private ButtonLayout btnLayout;
	private TabChange tabChange;

	private PetSShopRList sShopRList;

	private MInfoBox buyBox;

	private NumberInputBox numberInputBox;
	private PetHandler petHandler;

	// 分页选项卡
		private IAbsoluteLayoutItem tabItem = new IAbsoluteLayoutItem() {
			@Override
			public void drawLayoutItem(Graphics g, int id, int x, int y, int w, int h, boolean selected) {
				// The tab background is a two-frame strip: the selected tab draws the left half
				// (source x 0) and an unselected tab draws the right half.
				HighGraphics.drawImage(g, btn_bg2_09 , x, y , selected ? 0 : btn_bg2_09.getWidth() / 2 , 0, btn_bg2_09.getWidth() / 2, btn_bg2_09.getHeight());
				HighGraphics.drawImage(g, ui_cy_scdh, x + 12, y + 20);
			}
		};

	public PetBankExchange(){
		as_back_btn = ImagesUtil.createImage(R.drawable.box_close_2);
		btn_2t_wave = ImagesUtil.createImage(R.drawable.btn_2t_wave);
		ui_cy_cydh = ImagesUtil.createImage(R.drawable.ui_cy_cydh);
		ui_cy_wdcy = ImagesUtil.createImage(R.drawable.ui_cy_wdcy);
		ui_cy_scdh = ImagesUtil.createImage(R.drawable.ui_cy_scdh);

		btn_4t_y = ImagesUtil.createImage(R.drawable.btn_4t_y);
		s_text15 = ImagesUtil.createImage(R.drawable.s_text15);
		btn_bg2_09 = ImagesUtil.createImage(R.drawable.btn_bg2_09);//分页的边框图片
		btn_bg_2t_1 = ImagesUtil.createImage(R.drawable.btn_bg_2t_1);
		skill_effect = ImagesUtil.createImage(R.drawable.skill_effect);
		ui_gh_sc_gmxylj = ImagesUtil.createImage(R.drawable.ui_gh_sc_gmxylj);
		setNoShadow(true);

		boxes.loadBoxPop2();
		boxes.loadBoxQ4();
		// init later places the close button using rectX, rectY and rectW, so the box rectangle
		// must be set before init runs.
		setBoxRectangle(125, 35, 650, 350);

		barDraw = new BarDraw();

		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);

		tabChange = new TabChange(null, tabItem);
		tabChange.setDrawRect(0, 0, 800, 480);
		tabChange.setIEventCallback(this);

		petHandler = ConnPool.getPetHandler();

		// The list must exist before any input, doing() or draw call, because those methods call
		// sShopRList without a null check.
		createList(1);
		init();
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
		tabChange.pointerPressed(x, y);
		sShopRList.pointerPressed(x, y);
		// The child controls see the press first; only the popup's own result is returned.
		return super.pointerPressed(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
		tabChange.pointerDragged(x, y);
		sShopRList.pointerDragged(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
		tabChange.pointerReleased(x, y);
		sShopRList.pointerReleased(x, y);
	}

	@Override
	public void doing() {
		tabChange.doing();
		sShopRList.doing();

		// The flag is cleared before each buy request, so the waiting indicator is cancelled only
		// after the flag turns true again while this popup is running.
		if (petHandler.sBuyPropsEnable) {
			WaitingShow.cancel();
			petHandler.sBuyPropsEnable = false;
		}
	}

	public void init(){
		// This is the first item added to btnLayout, so its ID is 0, which eventCallback treats as
		// the close action.
		btnLayout.addItem(rectX + rectW - 140, rectY, 50, 50);//关闭

		// The loop runs once and creates a single tab with ID 0; eventCallback maps tab ID 0 to
		// list type 1.
		for (int i = 0; i < 1; i++) {
			tabChange.addItem(670, 81 + i * 55, 134, 55);
		}
	}

	@Override
	public void draw(Graphics g) {

		boxes.draw(g, (byte) 54, rectX, rectY, rectW - 95, rectH);
		boxes.draw(g, (byte) 56, rectX + 10, rectY + 55, rectW - 120, rectH - 110);
		barDraw.draw(g, 305, rectY + 10, 191, 2);
		HighGraphics.drawImage(g, ui_cy_cydh, (rectX + rectW/2) - 50, rectY + 15,Graphics.HCENTER);//兑换商店
		// The highlight row follows the selected tab: ID 0 gives y = 81, and each further ID would
		// move it down by 55.
		HighGraphics.drawImage(g, btn_bg2_09, 670, 81 + tabChange.getSelectedID() * 55, 0 , 0, btn_bg2_09.getWidth() / 2, btn_bg2_09.getHeight());
		tabChange.draw(g);
		g.setFont(SimpleUtil.SSMALL_FONT);
		Canvas canvas = g.getCanvas();
		canvas.save();
		// The canvas is scaled to 70% width and 30% height around the point (224,353), squashing
		// the 233x57 strip into a flat base under the balance text. restore() undoes the scale for
		// later drawing.
		canvas.scale(0.7f, 0.3f, 224, 353);
		HighGraphics.drawImage(g, skill_effect, 224, 353, 0, 70, 233, 57,Graphics.VCENTER);
		canvas.restore();
		HighGraphics.drawImage(g, ui_cy_wdcy, 151, 339);
		HighGraphics.drawString(g, HeroData.getInstance().chongYuan+"", 282, 345,Graphics.HCENTER ,0xE3CD56);
		g.setFont(SimpleUtil.SMALL_FONT);
		btnLayout.draw(g);

		sShopRList.draw(g);
	}

	@Override
	public void destroy() {
		super.destroy();
		barDraw.destroy();
		as_back_btn.recycle();
		as_back_btn = null;
		btn_2t_wave.recycle();
		btn_2t_wave = null;
		ui_cy_cydh.recycle();
		ui_cy_cydh = null;
		ui_cy_wdcy.recycle();
		ui_cy_wdcy = null;
		ui_cy_scdh.recycle();
		ui_cy_scdh = null;
		btn_4t_y.recycle();
		btn_4t_y = null;
		s_text15.recycle();
		s_text15 = null;
		btn_bg2_09.recycle();
		btn_bg2_09 = null;
		btn_bg_2t_1.recycle();
		btn_bg_2t_1 = null;
		skill_effect.recycle();
		skill_effect = null;
		ui_gh_sc_gmxylj.recycle();
		ui_gh_sc_gmxylj = null;

		// The images are nulled after recycling, so the popup cannot be drawn again after destroy.
		btnLayout.removeALl();
		tabChange.removeALl();
		sShopRList.destroy();

		boxes.destroyBoxPop2();
		boxes.destroyBoxQ4();
	}

	@Override
	public void drawLayoutItem(Graphics g, int id, int x, int y, int w, int h, boolean selected) {
		// The close button has two frames: source x 45 when pressed, 10 otherwise, each 35x32. It
		// is anchored top-right, 5 px in from the item's right edge.
		HighGraphics.drawImage(g,as_back_btn, x + w-5 , y+5, selected ? 45 : 10, 11, 35, 32, Graphics.TOP | Graphics.RIGHT);//关闭按钮
	}

	@Override
	public void eventCallback(EventResult e, Object sender) {
		if(sender == btnLayout){
			if(e.event == 0 && e.value == 0){//点击到了关闭
				closeBox();
			}
		}else if(sender == tabChange){
			if(e.event == 0 && e.value >= 0){//分页底部的切换页
				// Tab IDs are zero-based and list types start at 1, so tab 0 loads type 1.
				createList(e.value+1);
			}
		}else if (sender == sShopRList) {//兑换界面
			if (e.event == 0) {
				// The confirm box is given button type 51, and that value comes back as e.value in
				// the buyBox branch.
				buyBox = new MInfoBox(sShopRList.getSelectPropData().itemValue, Strings.getString(R.string.pet_buy));
				buyBox.init((byte)51);//传递按钮类型
				getActivity().show(new TipActivity(buyBox, this));
			}
		} else if (sender == numberInputBox) {
			if (e.event == 0) {
				// The total cost is the unit price times the quantity: for example, 20 per unit
				// times 3 units needs a balance of at least 60.
				if(HeroData.getInstance().chongYuan >= sShopRList.getSelectPropData().needChongYuan *  e.value){
					petHandler.sBuyPropsEnable = false;
					petHandler.reqBuyProps(sShopRList.getSelectPropData().id, (short) e.value);
					WaitingShow.show();
				}else{
					MessageManager.getInstance().addMessageItem(new MessageItem(Strings.getString(R.string.pet_shop2)));
				}
			}

			// The quantity box is released whatever event it sent, confirmed or not.
			numberInputBox.destroy();
			numberInputBox = null;

		} else if (sender == buyBox) {
			// The confirm box is released before its result is handled, so a later buyBox event
			// comes only from a newly created box.
			buyBox.destroy();
			buyBox = null;
			if (e.event == 0) {
				switch (e.value) {
				case 51://兑换
					// This first check only covers one unit, so the player is not asked for a
					// quantity they could not pay for even once.
					if(HeroData.getInstance().chongYuan >= sShopRList.getSelectPropData().needChongYuan){
						numberInputBox = new NumberInputBox(1,Strings.getString(R.string.pet_shop3));
						// The quantity the player can enter is capped at 30000.
						numberInputBox.setMaxValue(3 * 10000);
						getActivity().show(new TipActivity(numberInputBox, this));
					}else{//筹源不够
						MessageManager.getInstance().addMessageItem(new MessageItem(Strings.getString(R.string.pet_shop2)));
					}
					break;

				default:
					break;
				}
			}
		}
	}

	@Override
	public void back() {
		destroy();
	}
	//创建兑换列表
	private void createList(int type){
		// The previous list is destroyed before a new one replaces it. The callback must be set
		// again because eventCallback matches the sender against the current sShopRList.
		if(sShopRList != null){
			sShopRList.destroy();
			sShopRList = null;
		}
		sShopRList = new PetSShopRList((byte)type);
		sShopRList.setIEventCallback(this);
	}

}
