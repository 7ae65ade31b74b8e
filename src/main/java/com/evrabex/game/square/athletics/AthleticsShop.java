/*
 * The athletics shop screen, with two tabs that share one frame. Tab 0 shows the win-point
 * exchange grid and can create a battle room, and tab 1 shows the paged goods list and can buy
 * honour. Input, frame updates and painting go to the active tab's list only, then to the donate
 * control, the menu and the tab bar. Server replies come back as flags on the shared ItemHandler,
 * which doing() polls each frame to post messages. eventCallback routes events from the back
 * button, the lists, the donate control, the number box, the goods info box and the tabs. Changing
 * tabs rebuilds the list for that tab, which asks the server for fresh data.
 */
package com.evrabex.game.square.athletics;

import com.evrabex.adapter.Debug;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.room.RoomController;
import com.evrabex.game.square.mail.MInfoBox;
import com.evrabex.game.user.ActivityBg;
import com.evrabex.game.user.show.MenuShow;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.ItemHandler;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.Activity;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.control.popbox.NumberInputBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.evrabex.window.layout.TabChange;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AthleticsShop extends Activity implements IAbsoluteLayoutItem, IEventCallback {
    private Image             as_back_btn;
    private Image             as_title;
    private Image             smithy_right_bg2;
    private Image             imgBtnBg4;
    private Image             imgStoreMenuTexts;
    private Boxes             boxes;
    private ItemHandler       itemHandler;
    private float scaleF;
    private ButtonLayout      btnLayout;
    private WinPointListGrid  winPointListGrid;
    private ASList            asList;
    private MenuShow          menuShow;
    private ActivityBg        activityBg;
    private NumberInputBox    numberInputBox;
    private TabChange         baseClass;
    private MInfoBox          mInfoBox;
    private ASDonate          asDonate;

    public AthleticsShop() {
        as_back_btn = ImagesUtil.createImage(R.drawable.as_back_btn);
        as_title = ImagesUtil.createImage(R.drawable.as_title);
        smithy_right_bg2 = ImagesUtil.createImage(R.drawable.smithy_right_bg2);
        imgBtnBg4 = ImagesUtil.createImage(R.drawable.btn_view_01);
        imgStoreMenuTexts = ImagesUtil.createImage(R.drawable.store_menu_text_icos);
        boxes = new Boxes();
        boxes.loadBoxImg27();
        boxes.loadBoxImg31();
        boxes.loadBoxImgAs();
        boxes.loadBoxImg21();
        boxes.loadBoxImg22();
        boxes.loadBoxImg25();
        itemHandler = ConnPool.getItemHandler();
        btnLayout = new ButtonLayout(null, this);
        btnLayout.setDrawRect(0, 0, 800, 480);
        btnLayout.setIEventCallback(this);
        winPointListGrid = new WinPointListGrid(this);
        winPointListGrid.setEventCallback(this);
        asList = new ASList();
        asList.setEventCallback(this);
        menuShow = new MenuShow(this,0, 480);
        activityBg = new ActivityBg();
        baseClass = new TabChange(null, baseItem);
        baseClass.setDrawRect(0, 0, 800, 480);
        baseClass.setIEventCallback(this);
        asDonate = new ASDonate();
        asDonate.setEventCallback(this);
    }

    /**
     * Input goes to the back button layout, then to the active tab's list only, then to the donate
     * control, the menu and the tabs. The hidden list therefore never reacts to touches.
     */
    @Override
    public void pointerPressed(int x, int y) {
        btnLayout.pointerPressed(x, y);
        if (baseClass.getSelectedID() == 0) {
            winPointListGrid.pointerPressed(x, y);
        } else {
            asList.pointerPressed(x, y);
        }
        asDonate.pointerPressed(x, y);
        menuShow.pointerPressed(x, y);
        baseClass.pointerPressed(x, y);
    }

    @Override
    public void pointerDragged(int x, int y) {
        btnLayout.pointerDragged(x, y);
        if (baseClass.getSelectedID() == 0) {
            winPointListGrid.pointerDragged(x, y);
        } else {
            asList.pointerDragged(x, y);
        }
        asDonate.pointerDragged(x, y);
        menuShow.pointerDragged(x, y);
        baseClass.pointerDragged(x, y);
    }

    @Override
    public void pointerReleased(int x, int y) {
        btnLayout.pointerReleased(x, y);
        if (baseClass.getSelectedID() == 0) {
            winPointListGrid.pointerReleased(x, y);
        } else {
            asList.pointerReleased(x, y);
        }
        asDonate.pointerReleased(x, y);
        menuShow.pointerReleased(x, y);
        baseClass.pointerReleased(x, y);
    }

    @Override
    public void doing() {
        if (baseClass.getSelectedID() == 0) {
            winPointListGrid.doing();
        } else {
            asList.doing();
        }
        asDonate.doing();
        if(scaleF > 1.0f){
            scaleF -= 0.4f;
        }
        // Purchase results arrive asynchronously. Each flag is cleared before its message is
        // posted, so a reply is shown only once.
        if (itemHandler.buyHornorEnable) {
            itemHandler.buyHornorEnable = false;
            MessageManager.getInstance().addMessageItem(new MessageItem(itemHandler.buyHornorStr));
        }
        if (itemHandler.buyGoodsEnable) {
            itemHandler.buyGoodsEnable = false;
            MessageManager.getInstance().addMessageItem(new MessageItem(itemHandler.buyGoodsStr));
        }
        menuShow.doing();
        // While a goods info box is open, its buy button is re-enabled or disabled every frame,
        // following the hero's current rank against the goods' honour demand.
        if(mInfoBox!=null){
            if(HeroData.getInstance().rankLevel<mInfoBox.getItemValue().getItemBase().getHonorLevelDemand()){
                mInfoBox.setCanClick(false);
            }else{
                mInfoBox.setCanClick(true);
            }
        }
    }

    @Override
    public void init() {
        // The back button image holds two states side by side, so the hit area is half its width
        // at the right edge. A 120-pixel image gives a 60-pixel button at x 740, and its pressed
        // state is drawn from source x 60.
        btnLayout.addItem(800 - as_back_btn.getWidth() / 2, 0, as_back_btn.getWidth() / 2, as_back_btn.getHeight());
        scaleF = 4.0f;
        // Two tabs, each 92 pixels wide at y 32, placed at x 238 and x 330. Index 0 is the
        // win-point tab and index 1 is the shop tab.
        for (int i = 0; i < 2; i++) {
            baseClass.addItem(i * 92 + 238, 32, 92, 43);
        }
    }

    /**
     * Paint order sets stacking. Backgrounds and frames come first, then the active tab's list,
     * then the donate control, the menu and the tab bar on top.
     */
    @Override
    public void paint(Graphics g) {
        activityBg.draw(g);
        boxes.draw(g, (byte) 47, 228, 70, 540, 337);
        boxes.draw(g, (byte) 46, 247, 80, 504, 317);
        HighGraphics.drawImage(g, as_title, 17, 10);
        boxes.draw(g, (byte) 52, 22, 68, 208, 332);
        HighGraphics.drawImage(g, smithy_right_bg2, 400, 240, 3);
        boxes.draw(g, (byte) 61, 32, 78, 188, 320);
        btnLayout.draw(g);
        if (baseClass.getSelectedID() == 0) {
            winPointListGrid.draw(g);
        } else {
            asList.draw(g);
        }
        asDonate.draw(g);
        menuShow.draw(g);
        baseClass.draw(g);
    }

    /**
     * Releases images and child controls, and the box images loaded by the constructor are freed
     * in the same groups.
     */
    @Override
    public void destroy() {
        super.destroy();
        as_back_btn.recycle();
        as_back_btn = null;
        as_title.recycle();
        as_title = null;
        smithy_right_bg2.recycle();
        smithy_right_bg2 = null;
        imgBtnBg4.recycle();
        imgBtnBg4 = null;
        btnLayout.removeALl();
        asList.destroy();
        winPointListGrid.destroy();
        asDonate.destroy();
        menuShow.destroy();
        activityBg.destroy();
        boxes.destroyBoxImg27();
        boxes.destroyBoxImg31();
        boxes.destroyBoxImgAs();
        boxes.destroyBoxImg21();
        boxes.destroyBoxImg22();
        boxes.destroyBoxImg25();
        Debug.w("iLonlate test:destroy athleticsshop");
    }

    /**
     * Leaving the screen tears it down through destroy().
     */
    @Override
    public void back() {
        destroy();
    }

    @Override
    public void drawLayoutItem(Graphics g, int id, int x, int y, int w, int h, boolean isSelected) {
        switch (id) {
            case 0:
                HighGraphics.drawImage(g, as_back_btn, x, y, (isSelected ? w : 0), 0, w, h);
                break;
        }
    }

    @Override
    public void eventCallback(EventResult e, Object sender) {
        if (sender == btnLayout) {
            switch (e.event) {
                case 0:
                    switch (e.value) {
                        case 0:
                            // When this shop was opened from another AthleticsShop, the back
                            // button closes both, taking the parent reference before this one is
                            // destroyed.
                            if (parent instanceof AthleticsShop) {
                                Activity act = getParent();
                                destroy();
                                act.destroy();
                            } else {
                                destroy();
                            }
                            break;
                    }
                    break;
            }
        } else if (sender.equals(asList)) {
            if (e.event == 0) {
                // e.value is the tapped row index from ASList. The info box uses 51 as its confirm
                // value, and the mInfoBox branch below checks for the same value.
                mInfoBox = new MInfoBox(asList.getSelectItem(e.value).itemValue, Strings.getString(R.string.square_btn1));
                mInfoBox.init((byte) 51);
                // The shop's doing() is paused under the box, so the honour check is made here too.
                mInfoBox.setCanClick(HeroData.getInstance().rankLevel >= mInfoBox.getItemValue().getItemBase().getHonorLevelDemand());
                show(new TipActivity(mInfoBox, this));
            }
        } else if (sender.equals(winPointListGrid)) {
            // the grid handles its own clicks
        } else if (sender == asDonate) {
            switch (e.event) {
                case 0:
                    switch (e.value) {
                        case 0:
                            if (baseClass.getSelectedID() == 0) {
                                //竞技场
                                RoomController.getInstance().createRoom();
                            } else {
                                //商店
                                numberInputBox = new NumberInputBox(1, Strings.getString(R.string.square_tip5));
                                show(new TipActivity(numberInputBox, this));
                            }
                            break;
                    }
                    break;
            }
        } else if (sender == numberInputBox) {
            switch (e.event) {
                case 0:
                    // A quantity of zero or less only posts a tip, and the input box stays open
                    // for another try.
                    if (e.value <= 0) {
                        MessageManager.getInstance().addMessageItem(new MessageItem(Strings.getString(R.string.square_tip6)));
                    } else {
                        // The flag is reset before the request, so doing() reports only the reply
                        // to this purchase.
                        itemHandler.buyHornorEnable = false;
                        itemHandler.reqBuyHornor(e.value);
                        numberInputBox.destroy();
                        numberInputBox = null;
                    }
                    break;
                // Event 1 closes the box without buying.
                case 1:
                    numberInputBox.destroy();
                    numberInputBox = null;
                    break;
            }
        } else if (sender == mInfoBox) {
            switch (e.event) {
                case 0:
                    switch (e.value) {
                        // Only the confirm value 51 sends a purchase, using the goods id that
                        // ASList stored on the tap.
                        case 51:
                            itemHandler.buyGoodsEnable = false;
                            itemHandler.reqBuyGoods(asList.getSelectId());
                            break;
                    }
                    break;
            }
            // The info box is disposed after any event it sends, whether a purchase or not.
            mInfoBox.destroy();
            mInfoBox = null;
        } else if (sender == baseClass) {
            // A value of -1 means no tab was hit. Otherwise the list for the newly selected tab is
            // destroyed and rebuilt, which reloads its data, and the donate control is told which
            // tab is active.
            if (e.value > -1) {
                if (baseClass.getSelectedID() == 0) {
                    winPointListGrid.destroy();
                    winPointListGrid = new WinPointListGrid(this);
                    winPointListGrid.setEventCallback(this);
                } else {
                    asList.destroy();
                    asList = new ASList();
                    asList.setEventCallback(this);
                }
                asDonate.type = e.value;
            }
        }
    }

    /**
     * Tab painter. imgBtnBg4 holds 50-pixel-tall selected and normal backgrounds stacked
     * vertically. The label is cut from a row of imgStoreMenuTexts, with the column chosen by tab
     * index and by selection.
     */
    private IAbsoluteLayoutItem baseItem = new IAbsoluteLayoutItem() {
        @Override
        public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean selected) {
            HighGraphics.drawImage(g,imgBtnBg4,x,y,0,selected?0:50,w,50);
            if(index==0){
                HighGraphics.drawImage(g,imgStoreMenuTexts,x + w / 2, h / 2 + y + 5,selected?103:3,261,48,22,3);
            }else{
                HighGraphics.drawImage(g,imgStoreMenuTexts,x + w / 2, h / 2 + y + 5,selected?149:54,261,48,22,3);
            }
        }
    };


}
