/*
 * Shows a popup where the player picks one bonus tier for the pet bank page the store is on,
 * previews the value that tier gives, and confirms it. The constructor requests data for the
 * store's current page; the handler fills bankAchieveList and raises petBankChongYuanEnable, which
 * doing() polls to resize the scroll grid. The button layout and the scroll grid both report to
 * eventCallback, which keeps selectIndex in step with the grid. On confirm, a zero-price tier is
 * claimed at once; a priced tier first opens a confirmation, then a recharge prompt if the hero's
 * tickets are short. destroy() releases the grid, the pending confirmation, the shared box data
 * and every image loaded here.
 */
package com.evrabex.game.user.pet;

import com.dorvafen.channelutil.FactoryChannel;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.pet.PetBankAchievePo;
import com.evrabex.data.role.HeroData;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.PetHandler;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.grid.IGridDraw;
import com.evrabex.window.control.list.ScrollGrid;
import com.evrabex.window.control.popbox.MessageBox;
import com.evrabex.window.control.popbox.PopBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PetBankAchieve extends PopBox implements IGridDraw, IEventCallback {

    /**
     * Draws the two layout buttons by index: 0 is the close button at the top-right, 1 is the
     * confirm button centred in its cell.
     */
    private IAbsoluteLayoutItem drawLayoutItem = new IAbsoluteLayoutItem() {

        @Override
        public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean pressed) {
            switch (index) {
                case 0: //关闭按钮
                    // Pressing moves the source x from 10 to 45, so a different 35x32 region of
                    // the close image is drawn at the same place.
                    HighGraphics.drawImage(g, imgBtnClose, x + w - 5, y + 5, pressed ? 45 : 10, 11, 35, 32, Graphics.TOP | Graphics.RIGHT);
                    break;
                case 1:
                    HighGraphics.drawImage(g, pressed ? ui_cy_shana : ui_cy_shan, w / 2 + x, h / 2 + y, Graphics.HCENTER | Graphics.VCENTER);
                    break;
            }
        }
    };
    private Image imgBtnClose;
    private Image ui_cy_d;
    private Image ui_cy_ld;
    private Image as_bg;
    private Image ui_cy_shbt, ui_cy_bgy, ui_cy_bgw, ui_cy_ycc, ui_cy_shc, ui_cy_shan, ui_cy_shana;
    private ButtonLayout btnLayout;
    /**
     * Index into petHandler.bankAchieveList; entry 0 is the no-bonus option, and any other index
     * applies that entry's rate.
     */
    private int selectIndex;
    /**
     * Entry chosen on confirm, kept so the ticket check after the confirmation dialog uses the
     * same price.
     */
    private PetBankAchievePo petBankPo;
    public ScrollGrid scrollGrid;
    private PetBankStore bankStore;
    /**
     * Only one of these dialogs exists at a time; eventCallback destroys and nulls each one as
     * soon as it answers.
     */
    private MessageBox buyQuary, rechargeBox;
    private PetHandler petHandler;

    public PetBankAchieve(PetBankStore bankStore) {
        this.bankStore = bankStore;
        petHandler = ConnPool.getPetHandler();
        setNoShadow(true);
        // The pop and Q4 box sets must be loaded before drawBackground draws box styles 54, 42 and
        // 56.
        boxes.loadBoxPop();
        boxes.loadBoxPop2();
        boxes.loadBoxQ4(); // 加载ui_q_4.ui_q_4数据
        // The button rectangles below are computed from rectX..rectH, so this call must come
        // first.
        setBoxRectangle(175, 80, 450, 310);
        imgBtnClose = ImagesUtil.createImage(R.drawable.box_close_2);
        ui_cy_d = ImagesUtil.createImage(R.drawable.ui_cy_d);
        ui_cy_ld = ImagesUtil.createImage(R.drawable.ui_cy_ld);
        as_bg = ImagesUtil.createImage(R.drawable.as_bg);
        ui_cy_shbt = ImagesUtil.createImage(R.drawable.ui_cy_shbt);
        ui_cy_bgy = ImagesUtil.createImage(R.drawable.ui_cy_bgy);
        ui_cy_bgw = ImagesUtil.createImage(R.drawable.ui_cy_bgw);
        ui_cy_ycc = ImagesUtil.createImage(R.drawable.ui_cy_ycc);
        ui_cy_shc = ImagesUtil.createImage(R.drawable.ui_cy_shc);
        ui_cy_shan = ImagesUtil.createImage(R.drawable.ui_cy_shan);
        ui_cy_shana = ImagesUtil.createImage(R.drawable.ui_cy_shana);
        btnLayout = new ButtonLayout(null, drawLayoutItem);
        btnLayout.setDrawRect(0, 0, 800, 480);
        btnLayout.setIEventCallback(this);
        // With a 175, 80, 450, 310 box this is a 50x50 area at (575, 80) in the top-right corner.
        btnLayout.addItem(rectX + rectW - 50, rectY, 50, 50); // index = 0 关闭按钮
        // With the same box this is a 100x50 area at (350, 340), centred along the bottom edge.
        btnLayout.addItem(rectX + rectW / 2 - 50, rectY + rectH - 50, 100, 50); // index = 1 确认按钮
        selectIndex = 0;
        scrollGrid = new ScrollGrid(rectX + 40, rectY + 170, 370, 75, 0, 36, 3, true);
        scrollGrid.setGridDraw(this);
        scrollGrid.getScroll().setScrollX(355);
        scrollGrid.setEventCallback(this);
        // The reply arrives asynchronously; until doing() sees the enable flag, the grid keeps its
        // initial count of 0.
        petHandler.reqPetChongYuanInfo(bankStore.getPageIndex());
    }

    @Override
    public boolean pointerPressed(int x, int y) {
        btnLayout.pointerPressed(x, y);
        scrollGrid.pointerPressed(x, y);
        return super.pointerPressed(x, y);
    }

    @Override
    public void pointerDragged(int x, int y) {
        super.pointerDragged(x, y);
        btnLayout.pointerDragged(x, y);
        scrollGrid.pointerDragged(x, y);
    }

    @Override
    public void pointerReleased(int x, int y) {
        // Taps are ignored while hidden; a release outside the box rectangle closes it, after the
        // children have handled it.
        if (visible) {
            btnLayout.pointerReleased(x, y);
            scrollGrid.pointerReleased(x, y);
            if (!isPressIn(x, y)) {
                closeBox();
            }
        }
    }

    @Override
    public void doing() {
        // The flag is cleared first so the grid is resized only once per server reply.
        if (petHandler.petBankChongYuanEnable) {
            petHandler.petBankChongYuanEnable = false;
            scrollGrid.resumeCount(petHandler.bankAchieveList.size());
        }
        super.doing();
        scrollGrid.doing();
    }

    @Override
    protected void drawBackground(Graphics g) {
        boxes.draw(g, (byte) 54, rectX, rectY, rectW, rectH);
        boxes.draw(g, (byte) 42, rectX + 15, rectY + 45, rectW - 30, rectH - 90);
        boxes.draw(g, (byte) 56, rectX + 30, rectY + 72, rectW - 60, rectH - 135);
        HighGraphics.drawImage(g, ui_cy_shbt, rectX + rectW / 2, rectY + 10, Graphics.HCENTER);
        HighGraphics.drawImage(g, ui_cy_bgy, rectX + 40, rectY + 48);
        // The page index is zero-based, so page 0 is shown as 1.
        HighGraphics.drawString(g, (bankStore.getPageIndex() + 1) + "", rectX + 129, rectY + 50, 0xFFDA44);
        HighGraphics.drawImage(g, ui_cy_bgw, rectX + 103, rectY + 80);
        HighGraphics.drawString(g, bankStore.getOpenSatCount() + "", rectX + 165, rectY + 80, 0xFFFF);
        HighGraphics.drawImage(g, ui_cy_ycc, rectX + 103, rectY + 110);
        HighGraphics.drawString(g, bankStore.getSavePetSatCount() + "", rectX + 165, rectY + 110, 0xFFFF);
        HighGraphics.drawImage(g, ui_cy_shc, rectX + 103, rectY + 140);
        // Shows the value the selected tier would give, already capped by getSelectChongYuan.
        HighGraphics.drawString(g, getSelectChongYuan() + "", rectX + 215, rectY + 142, 1, 0xFFFF);
        g.setFont(SimpleUtil.SSMALL_FONT);
        HighGraphics.drawString(g, petHandler.petChongYuanMaxStr + "", rectX + 304, rectY + 146, 0xFFFFFF);
        g.setFont(SimpleUtil.SMALL_FONT);
    }

    /**
     * Returns the base value for entry 0; otherwise it scales the base by the entry's percentage
     * rate and caps the result at petChongYuanMax. For example, base 200 at rate 50 gives 200 ×
     * 1.5 = 300, and a cap of 250 reduces this to 250.
     */
    private int getSelectChongYuan() {
        float tempChongYuan = 0.0f;
        if (selectIndex == 0) {
            tempChongYuan = petHandler.petBaseChongYuan;
        } else {
            PetBankAchievePo po = ((petHandler.bankAchieveList.get(selectIndex)) instanceof PetBankAchievePo) ? (PetBankAchievePo)petHandler.bankAchieveList
                    .get(selectIndex) : null;
            tempChongYuan = petHandler.petBaseChongYuan * (1 + (float)po.rate / 100);
        }
        // Values below the maximum pass through; anything at or above it is clamped to the
        // maximum.
        if (tempChongYuan < petHandler.petChongYuanMax) {
        } else {
            tempChongYuan = petHandler.petChongYuanMax;
        }
        // The float is truncated, so 123.9 is shown as 123.
        return (int) tempChongYuan;
    }

    @Override
    public void draw(Graphics g) {
        super.draw(g);
        btnLayout.draw(g);
        scrollGrid.draw(g);
    }

    @Override
    public void drawGrid(Graphics g, boolean pressed, int index, int x, int y) {
        g.setFont(SimpleUtil.SSMALL_FONT);
        // The grid may ask for more cells than the list holds; extra cells get only their
        // background.
        if (index < petHandler.bankAchieveList.size()) {
            PetBankAchievePo po = ((petHandler.bankAchieveList.get(index)) instanceof PetBankAchievePo) ? (PetBankAchievePo)petHandler.bankAchieveList
                    .get(index) : null;
            // The selected row uses the lit marker image.
            HighGraphics.drawImage(g, selectIndex == index ? ui_cy_ld : ui_cy_d, x + 10, y + 20, Graphics.VCENTER
                    | Graphics.HCENTER);
            // Row 0 shows the no-bonus label instead of a price and a rate.
            if (index == 0) {
                HighGraphics.drawString(g, Strings.getString(R.string.pet_bank_notAddation), x + 30, y + 12, 0xFFFF);
            } else {
                HighGraphics.drawString(g, po.price + Strings.getString(R.string.pet_bank_dot), x + 20, y + 12, 0xFFDA44);
                HighGraphics.drawString(g, "+" + po.rate + "%", x + 108, y + 12, 24, 0xFFFF);
            }
        }
        g.setFont(SimpleUtil.SMALL_FONT);
    }

    @Override
    public void drawGridBackground(Graphics g, boolean pressed, int index, int x, int y) {
        HighGraphics.drawImage(g, as_bg, x + 55, y + 20, Graphics.VCENTER | Graphics.HCENTER);
    }

    @Override
    public void eventCallback(EventResult result, Object sender) {
        PetBankAchievePo po = null;
        if (sender == btnLayout) {
            if (result.event == 0) {
                switch (result.value) {
                    case 0: // 关闭
                        closeBox();
                        break;
                    case 1:// 确认购买
                        // Reads the entry at selectIndex, including entry 0, so a zero price there
                        // claims the base tier at once.
                        petBankPo = ((petHandler.bankAchieveList.get(selectIndex)) instanceof PetBankAchievePo) ? (PetBankAchievePo)petHandler.bankAchieveList
                                .get(selectIndex) : po;
                        // A priced tier needs confirmation; a free tier is requested straight away
                        // and the box is closed.
                        if (petBankPo.price > 0) {
                            creatQuaryBox(Strings.format(R.string.pet_Quary_Achieve, petBankPo.price));
                        } else {
                            petHandler.reqGetPetChongYuan(bankStore.getPageIndex(), selectIndex);
                            closeBox();
                        }
                        break;
                    default:;
                }
            }
        } else if (sender == scrollGrid) {
            // A selection counts only when the grid reports a real cell (not -1), the event is 0,
            // and eventCallback is set.
            if (result.value != -1 && eventCallback != null) {
                if (result.event == 0) {
                    selectIndex = result.value;
                }
            }
        } else if (sender.equals(buyQuary)) {
            // The confirmation dialog is destroyed whatever the answer; event 0 means the player
            // accepted.
            buyQuary.destroy();
            buyQuary = null;
            if (result.event == 0) {
                // The ticket balance is checked locally before the request is sent; if it is
                // short, a recharge prompt opens instead.
                if (HeroData.getInstance().ticket < petBankPo.price) {
                    rechargeBox = new MessageBox();
                    rechargeBox.init(Strings.getString(R.string.window_tip1), (byte) 1, 0xF6FF);
                    getActivity().show(new TipActivity(rechargeBox, this));
                } else {
                    petHandler.reqGetPetChongYuan(bankStore.getPageIndex(), selectIndex);
                    closeBox();
                }
            }
        } else if (sender == rechargeBox) {
            // Accepting the recharge prompt opens the channel's payment screen; this box stays
            // open.
            rechargeBox.destroy();
            rechargeBox = null;
            if (result.event == 0) {
                 FactoryChannel.showPay(getActivity());
            }

        }
    }

    /**
     * Opens a one-button confirmation that reports back to this box through eventCallback.
     */
    private void creatQuaryBox(String text) {
        buyQuary = new MessageBox();
        buyQuary.init(text, (byte) 1, 0xF6FF);
        getActivity().show(new TipActivity(buyQuary, this));
    }

    @Override
    public void destroy() {
        // A confirmation still open at teardown is destroyed here as well.
        super.destroy();
        scrollGrid.destroy();
        if (buyQuary != null) {
            buyQuary.destroy();
            buyQuary = null;
        }
        boxes.destroyBoxPop2(); // 释放box资源
        boxes.destroyBoxQ4(); // 释放ui_q_4.ui_q_4数据
        // Each image is recycled and then nulled, so nothing may draw this box after destroy().
        imgBtnClose.recycle();
        imgBtnClose = null;
        ui_cy_d.recycle();
        ui_cy_d = null;
        ui_cy_ld.recycle();
        ui_cy_ld = null;
        as_bg.recycle();
        as_bg = null;
        ui_cy_shbt.recycle();
        ui_cy_shbt = null;
        ui_cy_bgy.recycle();
        ui_cy_bgy = null;
        ui_cy_bgw.recycle();
        ui_cy_bgw = null;
        ui_cy_ycc.recycle();
        ui_cy_ycc = null;
        ui_cy_shc.recycle();
        ui_cy_shc = null;
        ui_cy_shan.recycle();
        ui_cy_shan = null;
        ui_cy_shana.recycle();
        ui_cy_shana = null;
    }

}
