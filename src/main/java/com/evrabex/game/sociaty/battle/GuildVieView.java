/*
 * Shows the guild battle screen and routes its actions to other screens or to server requests. The
 * constructor loads every image first, because init() sizes each button's hit area from those
 * images. paint() draws the status and times from sociatyHandler.guildVie, and button taps in
 * eventCallback either open a child screen or send a request on sociatyHandler. doing() polls
 * flags that the handler sets when replies arrive and opens the matching follow-up screen.
 * destroy() frees battle data held by the handler, recycles the images through clear() and clears
 * the static instance.
 */
package com.evrabex.game.sociaty.battle;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.sociaty.battle.EGuildStatus;
import com.evrabex.game.user.ActivityBg;
import com.evrabex.game.user.chat.ChatRoom;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.SociatyHandler;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.animi.AnimiModules;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.popbox.MessageBox;
import com.evrabex.window.control.specialdraw.BarDraw;
import com.evrabex.window.layout.AbsoluteLayout;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Acts as the item drawer and the event receiver for btnLayout, so one index numbering is shared
 * by init(), drawLayoutItem() and eventCallback().
 */
public class GuildVieView extends Activity implements IEventCallback, IAbsoluteLayoutItem {
    /**
     * Set by the constructor and reset to null in destroy(), so getInstance() returns null once
     * the screen has been torn down.
     */
    private static GuildVieView instance;
    private ActivityBg activityBg;
    private Boxes boxes;
    private BarDraw barDraw;
    private ButtonLayout btnLayout;
    private GuildVieList slList;
    private AbsoluteLayout layout;
    /**
     * Draws the three header cells of the absolute layout. Indices 0 and 2 draw modules 0 and 1 of
     * titleTexts, and index 1 draws hl_text9, each 6 pixels below the cell top.
     */
    IAbsoluteLayoutItem layoutItem = new IAbsoluteLayoutItem() {

        @Override
        public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean isPressed) {
            g.setFont(SimpleUtil.SSMALL_FONT);
            switch (index) {
                case 0:
                    titleTexts.drawModule(g, x + 0, y + 6, 0, 20);
                    break;
                case 1:
                    HighGraphics.drawImage(g, hl_text9, x + 0, y + 6, 20);
                    break;
                case 2:
                    titleTexts.drawModule(g, x + 0, y + 6, 1, 20);
                    break;
            }
            // Restores SMALL_FONT after drawing in SSMALL_FONT, so the drawing that follows in
            // paint() does not inherit the smaller font.
            g.setFont(SimpleUtil.SMALL_FONT);
        }
    };
    private SociatyHandler sociatyHandler;
    /**
     * Both confirmation boxes are kept in fields so eventCallback can tell which one answered by
     * comparing the sender.
     */
    private MessageBox mbCoin;
    private MessageBox mbGold;

    private AnimiModules titleTexts;
    private AnimiModules menuTexts;
    int offset_left = 140;

    public static GuildVieView getInstance() {
        return instance;
    }

    /**
     * Registers itself as the static instance before anything else, then loads the images that
     * init() and paint() read.
     */
    public GuildVieView() {
        instance = this;
        as_back_btn = ImagesUtil.createImage(R.drawable.as_back_btn);
        s_text5 = ImagesUtil.createImage(R.drawable.s_text5);
        s_text90 = ImagesUtil.createImage(R.drawable.guild_vie_title);
        s_text3 = ImagesUtil.createImage(R.drawable.s_text3);

        s_bg6 = ImagesUtil.createImage(R.drawable.s_bg6);
        s_bg7 = ImagesUtil.createImage(R.drawable.s_bg7);
        btn_bg2_03 = ImagesUtil.createImage(R.drawable.btn_bg2_03);
        s_text43 = ImagesUtil.createImage(R.drawable.s_text43);
        btn_wave = ImagesUtil.createImage(R.drawable.btn_wave);
        btn_bg_4t_1 = ImagesUtil.createImage(R.drawable.btn_bg_4t_1);
        s_text65 = ImagesUtil.createImage(R.drawable.s_text65);
        s_text1 = ImagesUtil.createImage(R.drawable.s_text1);
        hl_text9 = ImagesUtil.createImage(R.drawable.hl_text9);

        s_text12 = ImagesUtil.createImage(R.drawable.s_text12);
        s_text66 = ImagesUtil.createImage(R.drawable.s_text66);
        s_btn1 = ImagesUtil.createImage(R.drawable.s_btn1);
        s_btn6 = ImagesUtil.createImage(R.drawable.s_btn6);

        guild_ckjd = ImagesUtil.createImage(R.drawable.guild_ckjd);
        guild_jrzd = ImagesUtil.createImage(R.drawable.guild_jrzd);
        guild_btn_big = ImagesUtil.createImage(R.drawable.guild_btn_big);
        guild_btn_small = ImagesUtil.createImage(R.drawable.guild_btn_small);
        guild_hdsm = ImagesUtil.createImage(R.drawable.guild_hdsm);
        guild_vie_bg3 = ImagesUtil.createImage(R.drawable.guild_vie_bg3);
        guild_vie_bg1 = ImagesUtil.createImage(R.drawable.guild_vie_bg1);
        guild_image = ImagesUtil.createImage(R.drawable.guild_image);
        guild_vie_bg2 = ImagesUtil.createImage(R.drawable.guild_vie_bg2);
        guild_inspire_nomal = ImagesUtil.createImage(R.drawable.guild_inspire_normal);
        guild_inspire_special = ImagesUtil.createImage(R.drawable.guild_inspire_special);
        guild_zb = ImagesUtil.createImage(R.drawable.guild_zb);

        sociatyHandler = ConnPool.getSociatyHandler();
        // The screen passes itself as both drawer and callback, and both layouts cover the full
        // 800x480 screen.
        btnLayout = new ButtonLayout(null, this);
        btnLayout.setDrawRect(0, 0, 800, 480);
        btnLayout.setIEventCallback(this);
        layout = new AbsoluteLayout(null, layoutItem);
        layout.setDrawRect(0, 0, 800, 480);
        titleTexts = new AnimiModules();
        titleTexts.img = s_text1;
        // Gives titleTexts two modules, indexed 0 and 1 by layoutItem.
        titleTexts.setModule(new short[][]{
                {80, 23, 55, 23},
                {0, 72, 61, 22}
        });

        activityBg = new ActivityBg();
        slList = new GuildVieList(this);
        slList.setEventCallback(this);
        menuTexts = new AnimiModules();
        menuTexts.img = s_text66;
        menuTexts.setModule(new short[][]{
                {0, 0, 92, 25},
                {0, 25, 92, 25},
                {0, 51, 92, 24}
        });
        // Box image sets 22 and 27 are loaded here and released at the end of clear().
        boxes = new Boxes();
        boxes.loadBoxImg22();
        boxes.loadBoxImg27();
        barDraw = new BarDraw();
    }

    @Override
    public void init() {
        // The order of addItem calls sets the indices 0 to 7 used in eventCallback and
        // drawLayoutItem, so inserting a button shifts every later case. Hit heights are half the
        // image height because each image holds the normal and pressed frames stacked vertically.
        btnLayout.addItem(10, 10, ImagesUtil.imgChatButton.getWidth(), ImagesUtil.imgChatButton.getHeight() / 2);//聊天
        // The back button image holds its two frames side by side, so the hit width is half the
        // image. For an image 120 wide, the button starts at x = 800 - 60 = 740 and ends at the
        // right edge.
        btnLayout.addItem(800 - as_back_btn.getWidth() / 2, 0, as_back_btn.getWidth() / 2, as_back_btn.getHeight());//返回
        btnLayout.addItem(540, 184, guild_btn_big.getWidth(), guild_btn_big.getHeight() / 2);//查看结果
        btnLayout.addItem(540, 253, guild_btn_big.getWidth(), guild_btn_big.getHeight() / 2);//军团站队
        btnLayout.addItem(541, 329, guild_btn_small.getWidth(), guild_btn_small.getHeight() / 2);//活动说明
        btnLayout.addItem(639, 329, guild_btn_small.getWidth(), guild_btn_small.getHeight() / 2);//增兵
        btnLayout.addItem(329, 343, guild_inspire_nomal.getWidth(), guild_inspire_nomal.getHeight() / 2);//普通鼓舞
        btnLayout.addItem(403, 343, guild_inspire_nomal.getWidth(), guild_inspire_nomal.getHeight() / 2);//至尊鼓舞

        // Three header cells drawn by layoutItem with indices 0, 1 and 2.
        layout.addItem(55, 108, 50, 26);// 军团长
        layout.addItem(125, 108, 50, 26);// 军团成员
        layout.addItem(200, 108, 50, 26);// 军团人数
    }

    @Override
    public void eventCallback(EventResult result, Object sender) {
        // Events are dispatched by comparing the sender with each owned control, and only event 0
        // causes any action.
        if (sender.equals(btnLayout)) {
            if (result.event == 0) {
                switch (result.value) {
                    case 0:
                        show(new ChatRoom());
                        break;
                    case 1:
                        destroy();
                        break;
                    case 2: // 查看结果
                        show(new GuildPointView());
                        break;
                    case 3: // 军团站队
                        // The waiting indicator stays up until doing() sees the handler's intol
                        // flag.
                        WaitingShow.show();
                        sociatyHandler.reqInto();
                        break;
                    case 4: // 活动说明
                        show(new TipActivity(new SicalActivity(), this));
                        break;
                    case 5: // 增兵
                        sociatyHandler.reqBattleField();
                        WaitingShow.show();
                        break;
                    case 6: // 普通鼓舞
                        // Uses the same test as case 6 of drawLayoutItem. A tap is ignored unless
                        // guildVie exists, normal inspires remain and the state is INSPIRE.
                        if (sociatyHandler.guildVie == null || sociatyHandler.guildVie.inspireNum <= 0 || sociatyHandler.guildVie.state != EGuildStatus.INSPIRE) {
                            return;
                        }

                        mbGold = new MessageBox();
                        // Inserts the gold cost into the guild_3 text before showing the query
                        // box.
                        String sss = String.format(Strings.getString(R.string.guild_3), sociatyHandler.guildVie.inspireNeedGold);
                        mbGold.initQuery(sss);
                        show(new TipActivity(mbGold, this));

                        break;
                    case 7: // 至尊鼓舞
                        // Same guard as the normal inspire, but it checks the separate
                        // vipInspireNum count.
                        if (sociatyHandler.guildVie == null || sociatyHandler.guildVie.vipInspireNum <= 0 || sociatyHandler.guildVie.state != EGuildStatus.INSPIRE) {
                            return;
                        }
                        mbCoin = new MessageBox();
                        String ss = String.format(Strings.getString(R.string.guild_2), sociatyHandler.guildVie.inspireNeedCoin);
                        mbCoin.initQuery(ss);
                        show(new TipActivity(mbCoin, this));
                        break;
                }
            }
        } else if (sender.equals(slList)) {
            if (result.event == 0) {
                switch (result.value) {
                }
            }
        } else if (sender.equals(mbGold)) {
            // Only event 0 from the gold box sends the request, with 0 as the argument. The coin
            // box sends 1.
            if (result.event == 0) {
                mbGold.destroy();
                mbGold = null;
                sociatyHandler.reqInspire((byte) 0);
            }
        } else if (sender.equals(mbCoin)) {
            if (result.event == 0) {
                mbCoin.destroy();
                mbCoin = null;
                sociatyHandler.reqInspire((byte) 1);
            }
        }
    }

    @Override
    public void doing() {
        slList.doing();

        // Each flag is cleared before its screen is shown, so one reply opens exactly one screen
        // even though doing() runs repeatedly.
        if (sociatyHandler.intol) {
            WaitingShow.cancel();
            sociatyHandler.intol = false;
            show(new GuildBattleView());
        }

        // The waiting indicator is cancelled even when battleField is null, and in that case no
        // screen opens.
        if (sociatyHandler.hasBattleField) {
            WaitingShow.cancel();
            sociatyHandler.hasBattleField = false;
            if (sociatyHandler.battleField != null) {
                show(new GuildBattleEndView());
            }
        }

        // fighted cancels no waiting indicator; it only opens the result screen.
        if (sociatyHandler.fighted) {
            sociatyHandler.fighted = false;
            show(new GuildBattleResultView());
        }
    }

    @Override
    public void paint(Graphics g) {
        // Drawing goes back to front: background, boxes and panels, then header text, buttons and
        // finally the list, so the list is drawn over everything else.
        activityBg.draw(g);
        HighGraphics.drawImage(g, s_text90, 86, 32);

        boxes.draw(g, (byte) 47, 28, 77, 275, 352);//第一个大背景
        boxes.draw(g, (byte) 52, 35, 100, 260, 300);//内容背景

        HighGraphics.drawImage(g, guild_vie_bg2, 315, 78);
        // Centres guild_image within guild_vie_bg2 at x 315. For example, a background 160 wide
        // and an image 100 wide give x = 30 + 315 = 345.
        HighGraphics.drawImage(g, guild_image, (guild_vie_bg2.getWidth() - guild_image.getWidth()) / 2 + 315, 113);
        HighGraphics.drawImage(g, guild_vie_bg3, 494, 78);

        // Status and time texts are drawn only once the handler holds guildVie.
        if (sociatyHandler.guildVie != null) {
            HighGraphics.drawString(g, getStatus(sociatyHandler.guildVie.state), 625, 91, -1);//显示活动状态

            g.setFont(SimpleUtil.SMALL_FONT);
            HighGraphics.drawString(g, sociatyHandler.guildVie.starttime + " - ", 570, 140, -1);
            // The end time is placed at x 600 plus the measured width of the start text. A start
            // text 80 pixels wide puts the end time at x 680.
            HighGraphics.drawString(g, sociatyHandler.guildVie.endtime + "", 600 + SimpleUtil.getStringLength(sociatyHandler.guildVie.starttime + " - ", SimpleUtil.SSMALL_FONT), 140, -1);
            // Resets to the default font so later drawing does not keep SMALL_FONT.
            g.setFont(Font.getDefaultFont());
        }

        barDraw.draw(g, 45, 112, 240, 3);
        layout.draw(g);
        barDraw.drawIsolation(g, 120, 125);
        barDraw.drawIsolation(g, 190, 125);

        btnLayout.draw(g);

        slList.draw(g);
    }

    @Override
    public void pointerPressed(int x, int y) {
        // Every pointer event goes to both btnLayout and the list, so each control does its own
        // hit testing.
        btnLayout.pointerPressed(x, y);
        slList.pointerPressed(x, y);
    }

    @Override
    public void pointerDragged(int x, int y) {
        btnLayout.pointerDragged(x, y);
        slList.pointerDragged(x, y);
    }

    @Override
    public void pointerReleased(int x, int y) {
        btnLayout.pointerReleased(x, y);
        slList.pointerReleased(x, y);
    }

    @Override
    public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean isPressed) {
        switch (index) {
            case 0:
                ImagesUtil.drawChatBtn(g);
                break;
            case 1:
                // Picks the right half of the back button image when it is pressed and the left
                // half otherwise.
                HighGraphics.drawImage(g, as_back_btn, x, y, isPressed ? w : 0, 0, w, h);
                break;
            case 2:
                // Both the button background and its label image shift down by half their height
                // when pressed, switching to the lower frame.
                HighGraphics.drawImage(g, guild_btn_big, x, y, 0, isPressed ? h : 0, w, h, 20);
                HighGraphics.drawImage(g, guild_ckjd, x + 24, y + 11, 0, isPressed ? guild_ckjd.getHeight() / 2 : 0, guild_ckjd.getWidth(), guild_ckjd.getHeight() / 2, 20);
                break;
            case 3:
                HighGraphics.drawImage(g, guild_btn_big, x, y, 0, isPressed ? h : 0, w, h, 20);
                HighGraphics.drawImage(g, guild_jrzd, x + 24, y + 11, 0, isPressed ? guild_jrzd.getHeight() / 2 : 0, guild_jrzd.getWidth(), guild_jrzd.getHeight() / 2, 20);
                break;
            case 4:
                HighGraphics.drawImage(g, guild_btn_small, x, y, 0, isPressed ? h : 0, w, h, 20);
                HighGraphics.drawImage(g, guild_hdsm, x + 3, y + 10, 0, isPressed ? guild_hdsm.getHeight() / 2 : 0, guild_hdsm.getWidth(), guild_hdsm.getHeight() / 2, 20);
                break;

            case 5:
                HighGraphics.drawImage(g, guild_btn_small, x, y, 0, isPressed ? h : 0, w, h, 20);
                HighGraphics.drawImage(g, guild_zb, x + 12, y + 10, 0, isPressed ? guild_zb.getHeight() / 2 : 0, guild_zb.getWidth(), guild_zb.getHeight() / 2, 20);
                break;
            case 6:// 普通鼓舞

                // While an inspire is available, the frame follows the press state. Otherwise the
                // lower frame is always drawn, so the unavailable button keeps the pressed look.
                if (sociatyHandler.guildVie != null && sociatyHandler.guildVie.inspireNum > 0 && sociatyHandler.guildVie.state == EGuildStatus.INSPIRE) {
                    HighGraphics.drawImage(g, guild_inspire_nomal, x, y, 0, isPressed ? h : 0, w, h);

                } else {
                    HighGraphics.drawImage(g, guild_inspire_nomal, x, y, 0, h, w, h);
                }
                break;
            case 7:// 至尊鼓舞
                // Same rule as case 6, using vipInspireNum and the special inspire image.
                if (sociatyHandler.guildVie != null && sociatyHandler.guildVie.vipInspireNum > 0 && sociatyHandler.guildVie.state == EGuildStatus.INSPIRE) {
                    HighGraphics.drawImage(g, guild_inspire_special, x, y, 0, isPressed ? h : 0, w, h);
                } else {
                    HighGraphics.drawImage(g, guild_inspire_special, x, y, 0, h, w, h);
                }
                break;
        }
    }

    @Override
    public void destroy() {
        // Frees the battle data the handler holds for this screen. multBattleVo is destroyed under
        // the multRole check, so the code relies on it being non-null whenever multRole is.
        super.destroy();
        if (sociatyHandler.multRole != null) {
            sociatyHandler.multRole.destroy();
            sociatyHandler.multRole = null;
            sociatyHandler.multBattleVo.destroy();
            sociatyHandler.multBattleVo = null;
        }
        if (sociatyHandler.singleBattleVo != null) {
            sociatyHandler.singleBattleVo.destroy();
            sociatyHandler.singleBattleVo = null;
        }
        // clear() runs before instance is reset, so any screen that reads getInstance() still sees
        // it during teardown.
        clear();
        instance = null;
    }

    public void clear() {
        // as_back_btn acts as the marker for a first call. The first call recycles and nulls every
        // image and tears down the layouts and list, and a later call skips that block. The box
        // images are released on every call.
        if (as_back_btn != null) {
            as_back_btn.recycle();
            as_back_btn = null;

            s_text90.recycle();
            s_text90 = null;
            s_text3.recycle();
            s_text3 = null;
            s_text5.recycle();
            s_text5 = null;
            s_bg6.recycle();
            s_bg6 = null;
            s_bg7.recycle();
            s_bg7 = null;
            btn_bg2_03.recycle();
            btn_bg2_03 = null;
            s_text43.recycle();
            s_text43 = null;
            btn_wave.recycle();
            btn_wave = null;
            btn_bg_4t_1.recycle();
            btn_bg_4t_1 = null;
            s_text65.recycle();
            s_text65 = null;
            s_text1.recycle();
            s_text1 = null;
            hl_text9.recycle();
            hl_text9 = null;
            s_text12.recycle();
            s_text12 = null;
            s_text66.recycle();
            s_text66 = null;
            s_btn1.recycle();
            s_btn1 = null;
            s_btn6.recycle();
            s_btn6 = null;

            guild_ckjd.recycle();
            guild_jrzd.recycle();
            guild_btn_big.recycle();
            guild_btn_small.recycle();
            guild_hdsm.recycle();
            guild_vie_bg3.recycle();
            guild_vie_bg1.recycle();
            guild_image.recycle();
            guild_vie_bg2.recycle();
            guild_inspire_nomal.recycle();
            guild_inspire_special.recycle();
            guild_zb.recycle();

            guild_ckjd = null;
            guild_jrzd = null;
            guild_btn_big = null;
            guild_btn_small = null;
            guild_hdsm = null;
            guild_vie_bg3 = null;
            guild_vie_bg1 = null;
            guild_image = null;
            guild_vie_bg2 = null;
            guild_inspire_nomal = null;
            guild_inspire_special = null;
            guild_zb = null;


            // Tearing down the button layout, list, background and bar draw sits inside the guard,
            // so it happens only once.
            btnLayout.removeALl();
            slList.destroy();
            activityBg.destroy();
            barDraw.destroy();
        }
        boxes.destroyBoxImg22();
        boxes.destroyBoxImg27();
    }

    private void drawUpDown(Graphics g, int x, int y, int w, int h) {
    }

    private Image as_back_btn;

    private Image s_text5;
    private Image s_text90;
    private Image s_text3;

    private Image s_bg6;
    private Image s_bg7;
    private Image btn_bg2_03;
    private Image s_text43;
    private Image btn_wave;
    private Image btn_bg_4t_1;
    private Image s_text65;
    private Image s_text1;
    private Image hl_text9;

    private Image s_text12;
    private Image s_text66;
    private Image s_btn1;
    private Image s_btn6;


    private Image guild_ckjd;
    private Image guild_jrzd;
    private Image guild_btn_big;
    private Image guild_btn_small;
    private Image guild_hdsm;
    private Image guild_vie_bg3;
    private Image guild_vie_bg1;
    private Image guild_image;
    private Image guild_vie_bg2;
    private Image guild_inspire_nomal;
    private Image guild_inspire_special;
    private Image guild_zb;

    /**
     * Refreshes the list through resumeCount. resume() calls it whenever this screen becomes
     * active again.
     */
    public void updateList() {
        slList.resumeCount();
    }

    @Override
    public void back() {
        // The back action takes the same path as the back button: destroy() frees the handler data
        // and the images.
        destroy();
    }

    @Override
    public void resume() {
        // Calls the base resume first, then refreshes the list so it reflects changes made while a
        // child screen was on top.
        super.resume();
        updateList();
    }

    /**
     * Maps a status to one of the "/"-separated parts of the guild_1 text, so that text needs at
     * least eight parts. For example, INSPIRE returns part 3. Any state not listed, including
     * null, returns part 7.
     */
    private String getStatus(EGuildStatus eGuildStatus) {
        String str = "";
        String[] status_str = Strings.getString(R.string.guild_1).split("/");

        if (EGuildStatus.NOT_START == eGuildStatus) {
            str = status_str[0];
        } else if (EGuildStatus.START_BID == eGuildStatus) {
            str = status_str[1];
        } else if (EGuildStatus.MEMBER_SET == eGuildStatus) {
            str = status_str[2];
        } else if (EGuildStatus.INSPIRE == eGuildStatus) {
            str = status_str[3];
        } else if (EGuildStatus.ENTER_BATTLE == eGuildStatus) {
            str = status_str[4];
        } else if (EGuildStatus.OUT_BATTLE == eGuildStatus) {
            str = status_str[5];
        } else if (EGuildStatus.FIGHTING == eGuildStatus) {
            str = status_str[6];
        } else {
            str = status_str[7];
        }

        return str;
    }

}
