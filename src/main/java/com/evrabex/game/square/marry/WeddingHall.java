/*
 * Runs the marriage screen: a four-tab strip, a back button and a bottom menu drawn over a framed
 * background. The hero's marryStatus decides which tab panel is built at start and which tabs can
 * be opened or are drawn gray. Touches go to menuShow, tabChange and btnLayout, which report back
 * through eventCallback; that method swaps the tab panel by calling clearAllControl and then
 * building the new one. doing() polls flags on the shared WeddingHandler every frame and switches
 * to the wedding list or the role list when they are set. destroy() releases the panels, images
 * and layouts and clears the static isOpen flag.
 */
package com.evrabex.game.square.marry;

import com.evrabex.MainCanvas;
import com.evrabex.adapter.Debug;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.user.ActivityBg;
import com.evrabex.game.user.item.avatar.SelfRoleInfoDetail;
import com.evrabex.game.user.show.MenuShow;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.WeddingHandler;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Numbers;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.Activity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.evrabex.window.layout.TabChange;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class WeddingHall extends Activity implements IEventCallback {

    /**
     * The values of currentStatus. They equal the tab indexes 0 to 3, so currentStatus can be
     * passed straight to tabChange.setSelectedID.
     */
    public static final byte TYPE_ROLE_LIST    = 0;
    public static final byte TYPE_WEDDING_LIST = 1;
    public static final byte TYPE_LOVE         = 2;
    public static final byte TYPE_DIVORCE      = 3;
    /**
     * Static and shared by every instance: set true at the end of the constructor and false in
     * destroy(), so other code can tell whether a hall is showing.
     */
    public static boolean   isOpen;
    private Image           as_back_btn;
    private Image           ui_jh_aqlt;
    private Image           ui_jh_tab;
    private Image           ui_jh_tabtext;
    private Image           ui_ea_bt;
    private Image           ui_ea_enbt;
    private MenuShow        menuShow;
    private ActivityBg      activityBg;
    private Boxes           boxes;
    private ButtonLayout    btnLayout;
    private TabChange       tabChange;

    /**
     * Holds one of the TYPE_* values for the panel now in tabChange. eventCallback compares it
     * with the tapped tab index so that tapping the current tab does nothing.
     */
    private byte            currentStatus;
    /**
     * The four tab panels are built on demand and handed to tabChange.setTabContent.
     * clearAllControl destroys each one and sets it to null, and eventCallback uses these null
     * checks to work out which panel is showing.
     */
    private WeddingInfoView weddingInfoView;
    private WeddingMarchList weddingMarchList;
    private DivorceControl  divorceControl;
    private WeddingLove     weddingLove;
    /**
     * Taken from ConnPool in the constructor. doing() reads and resets its invite and refuse
     * flags.
     */
    private WeddingHandler  weddingHandler;
    /**
     * Draws the four tabs; index is the tab position. ui_jh_tab is cut as three columns by two
     * rows: the top row is the unpressed frame and the bottom row the pressed one. The 49x23 label
     * strips in ui_jh_tabtext are stacked vertically: offsets 0/23 for tab 0, 46/69 for tab 1 and
     * 92/115 for tab 3, pressed/unpressed. Tab 2 uses the separate ui_ea_bt and ui_ea_enbt images
     * instead.
     */
    private IAbsoluteLayoutItem drawLayoutItem  = new IAbsoluteLayoutItem() {

                                                    @Override
                                                    public void drawLayoutItem(Graphics g, int index, int x, int y,
                                                            int w, int h, boolean isPressed) {
                                                        switch (index) {
                                                            case 0:
                                                                // With marryStatus 2, tab 0 is drawn gray in its
                                                                // unpressed frame whatever isPressed is. This
                                                                // matches eventCallback case 0, which refuses that
                                                                // tab for married heroes.
                                                                if (HeroData.getInstance().marryStatus == 2) {
                                                                    HighGraphics.drawImage(g, ui_jh_tab, x, y - 3, 0, 0,
                                                                            w, h, UIUtil.getGrayPaint());
                                                                    HighGraphics.drawImage(g, ui_jh_tabtext, x + w / 2,
                                                                            y + 37, 0, 23, 49, 23, 1,
                                                                            UIUtil.getGrayPaint());
                                                                } else {
                                                                    // A pressed tab is drawn at y instead of y - 3 and
                                                                    // takes source row h, so it sinks 3 pixels and shows
                                                                    // the second frame row.
                                                                    HighGraphics.drawImage(g, ui_jh_tab, x,
                                                                            isPressed ? y : y - 3, 0,
                                                                            isPressed ? h : 0, w, h);
                                                                    HighGraphics.drawImage(g, ui_jh_tabtext, x + w / 2,
                                                                            y + 37, 0, isPressed ? 0 : 23, 49, 23,
                                                                            1);
                                                                }
                                                                break;
                                                            case 1:
                                                                // Tab 1 has no gray state because eventCallback
                                                                // always accepts it. Its pressed frame sits at y +
                                                                // 1, which is 4 pixels below the unpressed y - 3.
                                                                HighGraphics.drawImage(
                                                                        g,
                                                                        ui_jh_tab,
                                                                        x,
                                                                        isPressed ? y + 1 : y - 3,
                                                                        ui_jh_tab.getWidth() / 3,
                                                                        isPressed ? ui_jh_tab.getHeight() / 2 : 0, w,
                                                                        h);
                                                                HighGraphics.drawImage(g, ui_jh_tabtext, x + w / 2,
                                                                        y + 37, 0, isPressed ? 46 : 69, 49, 23,
                                                                        1);
                                                                break;
                                                            case 2:
                                                                // Tabs 2 and 3 are the reverse of tab 0: they are
                                                                // live only when marryStatus is 2 and gray
                                                                // otherwise, mirroring eventCallback cases 2 and 3.
                                                                if (HeroData.getInstance().marryStatus == 2) {
                                                                    HighGraphics.drawImage(g, ui_ea_bt, x,
                                                                            isPressed ? y : y - 3, 0,
                                                                            isPressed ? ui_ea_bt.getHeight() / 2 : 0,
                                                                            ui_ea_bt.getWidth(),
                                                                            ui_ea_bt.getHeight() / 2);
                                                                    HighGraphics
                                                                            .drawImage(
                                                                                    g,
                                                                                    ui_ea_enbt,
                                                                                    x + w / 2,
                                                                                    y + 33,
                                                                                    0,
                                                                                    isPressed ? 0 : ui_ea_enbt.getHeight() / 2,
                                                                                    ui_ea_enbt.getWidth(),
                                                                                    ui_ea_enbt.getHeight() / 2,
                                                                                    1);
                                                                } else {
                                                                    // The gray branch ignores isPressed, so a disabled
                                                                    // tab never shows a pressed frame.
                                                                    HighGraphics.drawImage(g, ui_ea_bt, x, y - 3, 0,
                                                                            0, ui_ea_bt.getWidth(),
                                                                            ui_ea_bt.getHeight() / 2,
                                                                            UIUtil.getGrayPaint());
                                                                    HighGraphics.drawImage(g, ui_ea_enbt, x + w / 2,
                                                                            y + 33, 0, ui_ea_enbt.getHeight() / 2,
                                                                            ui_ea_enbt.getWidth(),
                                                                            ui_ea_enbt.getHeight() / 2,
                                                                            1, UIUtil.getGrayPaint());
                                                                }
                                                                break;
                                                            case 3:
                                                                // Source x at two thirds of the sheet width selects
                                                                // the third column of ui_jh_tab.
                                                                if (HeroData.getInstance().marryStatus == 2) {
                                                                    HighGraphics.drawImage(g, ui_jh_tab, x,
                                                                            isPressed ? y : y - 3,
                                                                            ui_jh_tab.getWidth() * 2 / 3,
                                                                            isPressed ? ui_jh_tab.getHeight() / 2 : 0,
                                                                            w, h);
                                                                    HighGraphics.drawImage(g, ui_jh_tabtext, x + w
                                                                            / 2, y + 37, 0, isPressed ? 92 : 115, 49,
                                                                            23, 1);
                                                                } else {
                                                                    HighGraphics.drawImage(g, ui_jh_tab, x, y - 3,
                                                                            ui_jh_tab.getWidth() * 2 / 3, 0, w, h,
                                                                            UIUtil.getGrayPaint());
                                                                    HighGraphics.drawImage(g, ui_jh_tabtext, x + w
                                                                            / 2, y + 37, 0, 115, 49, 23,
                                                                            1, UIUtil.getGrayPaint());
                                                                }
                                                                break;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                };
    /**
     * Draws only item 0, the back button. as_back_btn holds two frames of width w side by side,
     * and the pressed frame starts at source x = w.
     */
    private IAbsoluteLayoutItem btn_drawLayoutItem  = new IAbsoluteLayoutItem() {

                                                        @Override
                                                        public void drawLayoutItem(Graphics g, int index, int x, int y,
                                                                int w, int h, boolean isPressed) {
                                                            switch (index) {
                                                                case 0:
                                                                    HighGraphics.drawImage(g, as_back_btn, x, y,
                                                                            isPressed ? w : 0, 0, w, h);
                                                                    break;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                    };

    /**
     * The two invite flags are cleared first, so an invite left over from earlier does not make
     * the first doing() call replace the starting panel.
     */
    public WeddingHall() {
        weddingHandler = ConnPool.getWeddingHandler();
        weddingHandler.receiveInviteEnable = false;
        weddingHandler.receiveInviteEnable2 = false;

        // The images must load before the layouts because the addItem sizes below are read from
        // ui_jh_tab and as_back_btn.
        as_back_btn = ImagesUtil.createImage(R.drawable.as_back_btn);
        ui_jh_aqlt = ImagesUtil.createImage(R.drawable.ui_jh_aqlt);
        ui_jh_tab = ImagesUtil.createImage(R.drawable.ui_jh_tab);
        ui_jh_tabtext = ImagesUtil.createImage(R.drawable.ui_jh_tabtext);
        ui_ea_bt = ImagesUtil.createImage(R.drawable.ui_ea_bt);
        ui_ea_enbt = ImagesUtil.createImage(R.drawable.ui_ea_enbt);
        btnLayout = new ButtonLayout(null, btn_drawLayoutItem);
        // Both layouts cover the whole 800x480 screen. The coordinates passed to addItem are in
        // this same space.
        btnLayout.setDrawRect(0, 0, 800, 480);
        btnLayout.setIEventCallback(this);
        tabChange = new TabChange(null, drawLayoutItem);
        tabChange.setDrawRect(0, 0, 800, 480);
        tabChange.setIEventCallback(this);
        // Each tab is tw = ui_jh_tab.getWidth() / 3 wide. Tab 0 sits at x 325 and tab k (1 to 3)
        // at k*tw + 320 + 20k. For example, with tw = 100 the tabs land at 325, 440, 560 and 680:
        // a 15-pixel gap after tab 0 and 20 pixels after the others.
        tabChange.addItem(325, 3, ui_jh_tab.getWidth() / 3, ui_jh_tab.getHeight() / 2);
        tabChange.addItem(ui_jh_tab.getWidth() / 3 + 400 - 60, 3, ui_jh_tab.getWidth() / 3,
                ui_jh_tab.getHeight() / 2);
        tabChange.addItem(ui_jh_tab.getWidth() * 2 / 3 + 400 - 40, 3, ui_jh_tab.getWidth() / 3,
                ui_jh_tab.getHeight() / 2);
        tabChange.addItem(ui_jh_tab.getWidth() * 3 / 3 + 400 - 20, 3, ui_jh_tab.getWidth() / 3,
                ui_jh_tab.getHeight() / 2);

        // marryStatus 0 starts on the role list; 1 and 2 start on the wedding list. Any other
        // value builds no panel and leaves currentStatus at its default 0 (TYPE_ROLE_LIST).
        if (HeroData.getInstance().marryStatus == 0) {
            weddingInfoView = new WeddingInfoView((byte) 1, this);
            tabChange.setTabContent(weddingInfoView);
            currentStatus = TYPE_ROLE_LIST;
        } else if (HeroData.getInstance().marryStatus == 1) {
            weddingMarchList = new WeddingMarchList(this);
            tabChange.setTabContent(weddingMarchList);
            currentStatus = TYPE_WEDDING_LIST;
        } else if (HeroData.getInstance().marryStatus == 2) {
            weddingMarchList = new WeddingMarchList(this);
            tabChange.setTabContent(weddingMarchList);
            currentStatus = TYPE_WEDDING_LIST;
        }

        // Runs after the branch above so that the highlighted tab matches the panel just
        // installed.
        tabChange.setSelectedID(currentStatus);
        // The back button is one frame (half the image width) wide, placed flush with the right
        // edge at the top.
        btnLayout.addItem(800 - as_back_btn.getWidth() / 2, 0, as_back_btn.getWidth() / 2, as_back_btn.getHeight());
        menuShow = new MenuShow(this, 0, 480);
        // Every event from menuShow ends in MainCanvas.hideOtherView() in eventCallback.
        menuShow.setEventCallback(this);

        activityBg = new ActivityBg();
        boxes = new Boxes();
        // loadBoxPop is paired with destroyBoxPop in destroy(). The role-level digits loaded next
        // are not released in this class.
        boxes.loadBoxPop();
        Numbers.loadImgRoleLevel();
        isOpen = true;
    }

    @Override
    public void init() {
    }

    @Override
    public void pointerPressed(int x, int y) {
        // While SelfRoleInfoDetail.isUploading is set, presses and releases are dropped, but
        // pointerDragged below still forwards drags.
        if (!SelfRoleInfoDetail.isUploading) {
            menuShow.pointerPressed(x, y);
            tabChange.pointerPressed(x, y);
            btnLayout.pointerPressed(x, y);
        }
    }

    @Override
    public void pointerDragged(int x, int y) {
        menuShow.pointerDragged(x, y);
        tabChange.pointerDragged(x, y);
        btnLayout.pointerDragged(x, y);
    }

    @Override
    public void pointerReleased(int x, int y) {
        if (!SelfRoleInfoDetail.isUploading) {
            menuShow.pointerReleased(x, y);
            tabChange.pointerReleased(x, y);
            btnLayout.pointerReleased(x, y);
        }
    }

    /**
     * Called every frame. An invite flag takes precedence over a refusal because of the else-if.
     * marryingEnable is only reset here and triggers no screen change.
     */
    @Override
    public void doing() {
        menuShow.doing();
        tabChange.doing();
        if (weddingHandler.marryingEnable) {
            weddingHandler.marryingEnable = false;
        }
        if (weddingHandler.receiveInviteEnable || weddingHandler.receiveInviteEnable2) {
            weddingHandler.receiveInviteEnable = false;
            weddingHandler.receiveInviteEnable2 = false;
            // The old panel is destroyed before the new one is built, so only the fresh
            // WeddingMarchList stays attached.
            clearAllControl();
            weddingMarchList = new WeddingMarchList(this);
            tabChange.setTabContent(weddingMarchList);
            currentStatus = TYPE_WEDDING_LIST;
            tabChange.setSelectedID(currentStatus);
        } else if (weddingHandler.refuseInviteEnable) {
            // refuseInviteEnable is reset only when refuseInviteOption is 0. For any other option
            // the flag stays set and this branch is re-checked each frame without changing the
            // screen.
            if (weddingHandler.refuseInviteOption == 0) {
                weddingHandler.refuseInviteEnable = false;
                clearAllControl();
                weddingInfoView = new WeddingInfoView((byte) 1, this);
                tabChange.setTabContent(weddingInfoView);
                currentStatus = TYPE_ROLE_LIST;
                tabChange.setSelectedID(currentStatus);
            }
        }
    }

    /**
     * Painted back to front: background, the title image at (16,12), a 774x359 box frame at
     * (13,65), then tabs, menu and back button on top.
     */
    @Override
    public void paint(Graphics g) {
        activityBg.draw(g);
        HighGraphics.drawImage(g, ui_jh_aqlt, 16, 12);
        boxes.draw(g, (byte) 42, 13, 65, 774, 359);
        tabChange.draw(g);
        menuShow.draw(g);
        btnLayout.draw(g);
    }

    /**
     * The images are recycled and set to null here, so paint() must not run after destroy().
     * WaitingShow.cancel() closes any waiting indicator the panels left open.
     */
    @Override
    public void destroy() {
        super.destroy();
        clearAllControl();
        as_back_btn.recycle();
        as_back_btn = null;

        ui_jh_tab.recycle();
        ui_jh_tab = null;

        ui_jh_aqlt.recycle();
        ui_jh_aqlt = null;

        ui_jh_tabtext.recycle();
        ui_jh_tabtext = null;

        ui_ea_bt.recycle();
        ui_ea_bt = null;

        ui_ea_enbt.recycle();
        ui_ea_enbt = null;

        menuShow.destroy();
        activityBg.destroy();
        tabChange.removeALl();
        boxes.destroyBoxPop();
        btnLayout.removeALl();
        isOpen = false;
        WaitingShow.cancel();
    }

    /**
     * Each panel is destroyed at most once and set to null, so a second call finds nothing left
     * and does nothing.
     */
    private void clearAllControl() {
        if (weddingInfoView != null) {
            weddingInfoView.destroy();
            weddingInfoView = null;
        }

        if (weddingMarchList != null) {
            weddingMarchList.destroy();
            weddingMarchList = null;
        }

        if (divorceControl != null) {
            divorceControl.destroy();
            divorceControl = null;
        }

        if (weddingLove != null) {
            weddingLove.destroy();
            weddingLove = null;
        }
    }

    @Override
    public void eventCallback(EventResult result, Object sender) {
        // Event 0, value 0 is the back button. If the love panel has its showLove overlay open,
        // only that overlay closes; otherwise the whole hall is destroyed. With the overlay up,
        // leaving therefore takes two taps.
        if (sender == btnLayout && result.event == 0) {
            switch (result.value) {
                case 0:
                    if (weddingLove != null && weddingLove.showLove != null) {
                        weddingLove.showLove.destroy();
                        weddingLove.showLove = null;
                    } else {
                        destroy();
                    }
                    break;
                default:
                    break;
            }
        }
        // result.value is the tapped tab index. When a tab is refused, setSelectedID moves the
        // highlight back to the tab whose panel is still showing.
        if (sender == tabChange) {
            switch (result.value) {
                case 0:
                    if (currentStatus != TYPE_ROLE_LIST) {
                        // Example: a married hero on the love tab has weddingMarchList null and
                        // weddingLove set, so selectIndex becomes currentStatus 2 and tab 2 stays
                        // highlighted. A married hero on the wedding list gets 1.
                        int selectIndex = 0;
                        if (weddingMarchList != null && HeroData.getInstance().marryStatus != 0
                                && currentStatus != TYPE_DIVORCE) {
                            selectIndex = 1;
                        } else if (divorceControl != null || weddingLove != null) {
                            selectIndex = currentStatus;
                        }

                        // married players cannot open this tab; keep the previous selection
                        if (HeroData.getInstance().marryStatus == 2) {
                            tabChange.setSelectedID(selectIndex);
                        } else {
                            if (weddingInfoView == null) {
                                clearAllControl();
                            }
                            weddingInfoView = new WeddingInfoView((byte) 1, this);
                            tabChange.setTabContent(weddingInfoView);
                            currentStatus = TYPE_ROLE_LIST;
                        }
                    }
                    break;
                case 1:
                    // The wedding list is open to every marryStatus, so no check is needed before
                    // switching.
                    if (currentStatus != TYPE_WEDDING_LIST) {
                        clearAllControl();
                        weddingMarchList = new WeddingMarchList(this);
                        tabChange.setTabContent(weddingMarchList);
                        currentStatus = TYPE_WEDDING_LIST;
                    }
                    break;
                case 2:
                    if (currentStatus != TYPE_LOVE) {
                        // selectID only ever becomes 0 or 1. Example: an engaged hero (marryStatus
                        // 1) on the wedding list taps tab 2; selectID is 1, and setSelectedID(1)
                        // restores the wedding-list highlight.
                        int selectID = 0;
                        if (weddingInfoView != null && currentStatus == TYPE_ROLE_LIST) {
                            selectID = 0;
                        } else if (weddingMarchList != null && currentStatus == TYPE_WEDDING_LIST) {
                            selectID = 1;
                        }

                        // Only marryStatus 2 opens the love panel; any other status just restores
                        // the highlight.
                        if (HeroData.getInstance().marryStatus == 2) {
                            clearAllControl();
                            weddingLove = new WeddingLove(this);
                            tabChange.setTabContent(weddingLove);
                            currentStatus = TYPE_LOVE;
                        } else {
                            tabChange.setSelectedID(selectID);
                        }
                    }
                    break;
                case 3:
                    if (currentStatus != TYPE_DIVORCE) {
                        int selectID = 0;
                        if (weddingInfoView != null && currentStatus == TYPE_ROLE_LIST) {
                            selectID = 0;
                        } else if (weddingMarchList != null && currentStatus == TYPE_WEDDING_LIST) {
                            selectID = 1;
                        }

                        Debug.i("marryStatus is " + HeroData.getInstance().marryStatus);
                        if (HeroData.getInstance().marryStatus == 2) {
                            if (divorceControl == null) {
                                clearAllControl();
                            }
                            // Registering this hall as the callback routes the panel's events to
                            // the sender == divorceControl branch below.
                            divorceControl = new DivorceControl(this);
                            divorceControl.setIEventCallback(this);
                            tabChange.setTabContent(divorceControl);
                            currentStatus = TYPE_DIVORCE;
                        } else {
                            tabChange.setSelectedID(selectID);
                        }
                    }
                    break;
                default:
                    break;
            }
        } else if (sender == divorceControl) {
            // Event 1 from the divorce panel resets the screen to the role list and highlights tab
            // 0 to match.
            if (result.event == 1) {
                clearAllControl();
                weddingInfoView = new WeddingInfoView((byte) 1, this);
                tabChange.setTabContent(weddingInfoView);
                currentStatus = TYPE_ROLE_LIST;
                tabChange.setSelectedID(currentStatus);
            }
        } else if (sender == menuShow) {
            MainCanvas.getInstance().hideOtherView();
        }
    }

    /**
     * Unlike the on-screen back button, this path does not check for the showLove overlay and
     * closes the hall directly.
     */
    @Override
    public void back() {
        destroy();
    }

    @Override
    public void resume() {
        super.resume();
        // Of the four panels, only the divorce panel is passed the resume call.
        if (divorceControl != null) {
            divorceControl.resume();
        }
    }

}
