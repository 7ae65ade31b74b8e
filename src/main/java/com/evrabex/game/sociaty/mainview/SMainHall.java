/*
 * Runs the guild main-hall screen. It paints a layered backdrop, ten tappable scene pieces drawn
 * by the anonymous btnItem painter through btnLayout, and fixed text labels, then opens a
 * sub-screen for whichever piece is tapped. init adds the ten layout items in a fixed order, and
 * that order is the index seen by both btnItem and eventCallback, so all three must stay in step.
 * init also asks the server for guild info and shows a waiting spinner. doing, run each frame,
 * then chains a skill-list request and dismisses the spinner. The guild level in SociatyVo picks
 * the artwork set (5 and above), gates the tree door (2 and above), and destroy releases every
 * image and clears the shared guild data.
 */
package com.evrabex.game.sociaty.mainview;

import android.graphics.Canvas;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.sociaty.SociatyVo;
import com.evrabex.game.sociaty.battle.GuildVieView;
import com.evrabex.game.sociaty.mainview.battletable.SBattleTable;
import com.evrabex.game.sociaty.mainview.mainhall.SMainView;
import com.evrabex.game.sociaty.mainview.manage.SNoticeShow;
import com.evrabex.game.sociaty.mainview.shop.SShop;
import com.evrabex.game.sociaty.mainview.skill.SSkillView;
import com.evrabex.game.sociaty.mainview.storage.SStorage;
import com.evrabex.game.sociaty.mainview.tree.WorldTreeView;
import com.evrabex.game.square.ActBg;
import com.evrabex.game.user.chat.ChatRoom;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.SociatyHandler;
import com.evrabex.region.Region;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.resource.animi.AnimiModules;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.Activity;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Implements IEventCallback so it can receive both btnLayout's item events and the close callback
 * from the notice popup opened by item 9.
 */
public class SMainHall extends Activity implements IEventCallback {

    /**
     * Painter that btnLayout calls for each item with that item's rect; index is the position in
     * which init added the item. Whenever p is true, a glow image is drawn first and the normal
     * image is drawn over it.
     */
    private IAbsoluteLayoutItem btnItem = new IAbsoluteLayoutItem() {
        @Override
        public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean p) {
            switch (index) {
                case 0:
                    // The chat button is drawn by ImagesUtil at its own position, so the x/y of
                    // item 0 only matter for hit-testing.
                    ImagesUtil.drawChatBtn(g);// 聊天
                    break;
                case 1:// 返回游戏
                    // as_back_btn holds two frames side by side, and init sizes this item to half
                    // the image width, so w is one frame. The source x is w when p is true and 0
                    // otherwise; e.g. a 120 px wide image gives w = 60 and the right half is shown
                    // when p is true.
                    HighGraphics.drawImage(g, as_back_btn, x, y, p ? w : 0, 0, w, h);
                    break;
                case 2:
                    if (p) {
                        // The background plate appears only while p is true; the entrance image is
                        // then drawn centred on top of it.
                        HighGraphics.drawImage(g, guild_entrance_bg, x + w / 2, y + h / 2, Graphics.VCENTER | Graphics.HCENTER);
                    }
                    HighGraphics.drawImage(g, guild_entrance, x + w / 2, y + h / 2, Graphics.VCENTER | Graphics.HCENTER);
                    break;
                case 3:
                    // From level 5 the lv2 artwork is used. Each glow has its own small offset
                    // (here -2, +2) so it lines up with its building.
                    if (higherLevel()) {
                        if (p) {
                            HighGraphics.drawImage(g, ui_gh_datingguanglv2, x + w / 2 - 2, y + h / 2 + 2, Graphics.VCENTER | Graphics.HCENTER);
                        }
                        HighGraphics.drawImage(g, ui_gh_datinglv2, x + w / 2, y + h / 2, Graphics.VCENTER | Graphics.HCENTER);
                    } else {
                        if (p) {
                            HighGraphics.drawImage(g, ui_gh_datingguanglv1, x + w / 2 + 1, y + h / 2 + 1, Graphics.VCENTER | Graphics.HCENTER);
                        }
                        HighGraphics.drawImage(g, ui_gh_datinglv1, x + w / 2, y + h / 2, Graphics.VCENTER | Graphics.HCENTER);
                    }
                    break;
                case 4:
                    // These decorations are painted inside item 4's case, so they land above items
                    // 0–3 and under items 5–9. Their positions are relative to item 4's rect
                    // (108,174): the big tree lands at 248,294.
                    HighGraphics.drawImage(g, ui_gh_zhiwu2lv1, x + 140, y + 120);// 大树
                    HighGraphics.drawImage(g, ui_gh_zhiwulv1, x, y + 190);
                    if (higherLevel()) {
                        if (p) {
                            HighGraphics.drawImage(g, ui_gh_zhengzhantaiguanglv2, x + w / 2 + 1, y + h / 2 - 1, Graphics.VCENTER | Graphics.HCENTER);
                        }
                        HighGraphics.drawImage(g, ui_gh_zhengzhantailv2, x + w / 2, y + h / 2, Graphics.VCENTER | Graphics.HCENTER);
                    } else {
                        if (p) {
                            HighGraphics.drawImage(g, ui_gh_zhengzhantaiguanglv1, x + w / 2 + 1, y + h / 2 - 1, Graphics.VCENTER | Graphics.HCENTER);
                        }
                        HighGraphics.drawImage(g, ui_gh_zhengzhantailv1, x + w / 2, y + h / 2, Graphics.VCENTER | Graphics.HCENTER);
                    }
                    break;
                case 5:
                    if (higherLevel()) {
                        if (p) {
                            HighGraphics.drawImage(g, ui_gh_shenxiangguanglv2, x + w / 2 - 2, y + h / 2, Graphics.VCENTER | Graphics.HCENTER);
                        }
                        HighGraphics.drawImage(g, ui_gh_shenxianglv2, x + w / 2, y + h / 2, Graphics.VCENTER | Graphics.HCENTER);
                    } else {
                        if (p) {
                            HighGraphics.drawImage(g, ui_gh_shenxiangguanglv1, x + w / 2, y + h / 2, Graphics.VCENTER | Graphics.HCENTER);
                        }
                        HighGraphics.drawImage(g, ui_gh_shenxianglv1, x + w / 2, y + h / 2, Graphics.VCENTER | Graphics.HCENTER);
                    }
                    break;
                case 6:
                    // The withered tree is placed relative to item 6 at (528,163), which puts it
                    // at 468,293.
                    HighGraphics.drawImage(g, ui_gh_zhiwu3lv1, x - 60, y + 130);// 干枯的树
                    if (higherLevel()) {
                        if (p) {
                            HighGraphics.drawImage(g, ui_gh_cangkuguanglv2, x + w / 2 + 3, y + h / 2, Graphics.VCENTER | Graphics.HCENTER);
                        }
                        HighGraphics.drawImage(g, ui_gh_cangkulv2, x + w / 2 - 4, y + h / 2, Graphics.VCENTER | Graphics.HCENTER);
                    } else {
                        // The lv1 warehouse and its glow are shrunk to 0.8 around the item's
                        // centre. save/restore keeps the scale from leaking into later items,
                        // while the hit area from init keeps its unscaled size.
                        Canvas c = g.getCanvas();
                        c.save();
                        c.scale(0.8f, 0.8f, x + w / 2, y + h / 2);
                        if (p) {
                            HighGraphics.drawImage(g, ui_gh_cangkuguanglv1, x + w / 2 + 1, y + h / 2, Graphics.VCENTER | Graphics.HCENTER);
                        }
                        HighGraphics.drawImage(g, ui_gh_cangkulv1, x + w / 2, y + h / 2, Graphics.VCENTER | Graphics.HCENTER);
                        c.restore();
                    }
                    break;
                case 7:
                    if (higherLevel()) {
                        if (p) {
                            // The door is drawn with the gray paint while the guild level is below
                            // 2, matching the level check that blocks case 7 in eventCallback.
                            HighGraphics.drawImage(g, ui_gh_menguanglv2, x - 5, y + h / 2, 2, SociatyVo.getInstance().level >= 2 ? null : UIUtil.getGrayPaint());
                        }
                        HighGraphics.drawImage(g, ui_gh_menlv2, x - 5, y + h / 2, 2, SociatyVo.getInstance().level >= 2 ? null : UIUtil.getGrayPaint());
                    } else {
                        if (p) {
                            HighGraphics.drawImage(g, ui_gh_menguanglv1, x, y + h / 2, 2, SociatyVo.getInstance().level >= 2 ? null : UIUtil.getGrayPaint());
                        }
                        HighGraphics.drawImage(g, ui_gh_menlv1, x, y + h / 2, 2, SociatyVo.getInstance().level >= 2 ? null : UIUtil.getGrayPaint());
                    }
                    break;
                case 8:
                    // The grass is placed relative to item 8 at (654,207), which puts it at
                    // 554,347.
                    HighGraphics.drawImage(g, ui_gh_zhiwu4lv1, x - 100, y + 140);// 青丝草
                    if (higherLevel()) {
                        if (p) {
                            // The shop art is right-anchored at x + w. Because init makes this
                            // item 40 px narrower than the image, the image spills 40 px to the
                            // left of its hit area.
                            HighGraphics.drawImage(g, ui_gh_shangchengguanglv2, x + w, y + h / 2, Graphics.VCENTER | Graphics.RIGHT);
                        }
                        HighGraphics.drawImage(g, ui_gh_shangchenglv2, x + w, y + h / 2, Graphics.VCENTER | Graphics.RIGHT);
                    } else {
                        if (p) {
                            // The lv1 glow sits 24 px further left than the lv1 shop image, unlike
                            // the lv2 pair, which share the same anchor point.
                            HighGraphics.drawImage(g, ui_gh_shangchengguanglv1, x + w - 24, y + h / 2, Graphics.VCENTER | Graphics.RIGHT);
                        }
                        HighGraphics.drawImage(g, ui_gh_shangchenglv1, x + w, y + h / 2, Graphics.VCENTER | Graphics.RIGHT);
                    }
                    break;
                case 9:
                    if (higherLevel()) {
                        if (p) {
                            // Both notice-board glows sit 8 px below the board image.
                            HighGraphics.drawImage(g, ui_gh_gonggaoguanglv2, x + w / 2, y + h / 2 + 8, Graphics.VCENTER | Graphics.HCENTER);
                        }
                        HighGraphics.drawImage(g, ui_gh_gonggaolv2, x + w / 2, y + h / 2, Graphics.VCENTER | Graphics.HCENTER);
                    } else {
                        if (p) {
                            HighGraphics.drawImage(g, ui_gh_gonggaoguanglv1, x + w / 2, y + h / 2 + 8, Graphics.VCENTER | Graphics.HCENTER);
                        }
                        HighGraphics.drawImage(g, ui_gh_gonggaolv1, x + w / 2, y + h / 2, Graphics.VCENTER | Graphics.HCENTER);
                    }
                    break;
            }
        }
    };

    /**
     * Back-button sprite strip of two equal frames; see case 1 of btnItem.
     */
    private Image as_back_btn = ImagesUtil.createImage(R.drawable.as_back_btn);

    /**
     * lv1 building art, used below level 5. The hit areas in init are sized from these images even
     * when the lv2 art is shown.
     */
    private Image ui_gh_datinglv1 = ImagesUtil.createImage(R.drawable.ui_gh_datinglv1);
    private Image ui_gh_zhengzhantailv1 = ImagesUtil.createImage(R.drawable.ui_gh_zhengzhantailv1);
    private Image ui_gh_shenxianglv1 = ImagesUtil.createImage(R.drawable.ui_gh_shenxianglv1);
    private Image ui_gh_cangkulv1 = ImagesUtil.createImage(R.drawable.ui_gh_cangkulv1);
    private Image ui_gh_menlv1 = ImagesUtil.createImage(R.drawable.ui_gh_menlv1);
    private Image ui_gh_shangchenglv1 = ImagesUtil.createImage(R.drawable.ui_gh_shangchenglv1);
    private Image ui_gh_gonggaolv1 = ImagesUtil.createImage(R.drawable.ui_gh_gonggaolv1);
    /**
     * Ground strip, bottom-anchored in paint.
     */
    private Image ui_gh_dimianlv1 = ImagesUtil.createImage(R.drawable.ui_gh_dimianlv1);

    /**
     * Glow overlays for the lv1 buildings, drawn only when btnItem gets p true.
     */
    private Image ui_gh_datingguanglv1 = ImagesUtil.createImage(R.drawable.ui_gh_datingguanglv1);
    private Image ui_gh_zhengzhantaiguanglv1 = ImagesUtil.createImage(R.drawable.ui_gh_zhengzhantaiguanglv1);
    private Image ui_gh_shenxiangguanglv1 = ImagesUtil.createImage(R.drawable.ui_gh_shenxiangguanglv1);
    private Image ui_gh_cangkuguanglv1 = ImagesUtil.createImage(R.drawable.ui_gh_cangkuguanglv1);
    private Image ui_gh_menguanglv1 = ImagesUtil.createImage(R.drawable.ui_gh_menguanglv1);
    private Image ui_gh_shangchengguanglv1 = ImagesUtil.createImage(R.drawable.ui_gh_shangchengguanglv1);
    private Image ui_gh_gonggaoguanglv1 = ImagesUtil.createImage(R.drawable.ui_gh_gonggaoguanglv1);
    private Image ui_gh_zhiwulv1 = ImagesUtil.createImage(R.drawable.ui_gh_zhiwulv1);// 风吹草动

    private Image ui_gh_zhiwu2lv1 = ImagesUtil.createImage(R.drawable.ui_gh_zhiwu2lv1);// 大树
    private Image ui_gh_zhiwu3lv1 = ImagesUtil.createImage(R.drawable.ui_gh_zhiwu3lv1);// 干枯的树
    private Image ui_gh_zhiwu4lv1 = ImagesUtil.createImage(R.drawable.ui_gh_zhiwu4lv1);// 青色的草
    private Image ui_gh_zhiwu5lv1 = ImagesUtil.createImage(R.drawable.ui_gh_zhiwu5lv1);// 大石头
    private Image ui_gh_shulv1 = ImagesUtil.createImage(R.drawable.ui_gh_shulv1);// 树梢

    /**
     * Label sheet; the constructor cuts it into eight modules through menuTexts.
     */
    private Image s_text88 = ImagesUtil.createImage(R.drawable.s_text88);
    private AnimiModules menuTexts;

    /**
     * lv2 building and glow art, chosen by higherLevel().
     */
    private Image ui_gh_datinglv2 = ImagesUtil.createImage(R.drawable.ui_gh_datinglv2);
    private Image ui_gh_zhengzhantailv2 = ImagesUtil.createImage(R.drawable.ui_gh_zhengzhantailv2);
    private Image ui_gh_shenxianglv2 = ImagesUtil.createImage(R.drawable.ui_gh_shenxianglv2);
    private Image ui_gh_cangkulv2 = ImagesUtil.createImage(R.drawable.ui_gh_cangkulv2);
    private Image ui_gh_menlv2 = ImagesUtil.createImage(R.drawable.ui_gh_menlv2);
    private Image ui_gh_shangchenglv2 = ImagesUtil.createImage(R.drawable.ui_gh_shangchenglv2);
    private Image ui_gh_gonggaolv2 = ImagesUtil.createImage(R.drawable.ui_gh_gonggaolv2);
    private Image ui_gh_datingguanglv2 = ImagesUtil.createImage(R.drawable.ui_gh_datingguanglv2);
    private Image ui_gh_zhengzhantaiguanglv2 = ImagesUtil.createImage(R.drawable.ui_gh_zhengzhantaiguanglv2);
    private Image ui_gh_shenxiangguanglv2 = ImagesUtil.createImage(R.drawable.ui_gh_shenxiangguanglv2);
    private Image ui_gh_cangkuguanglv2 = ImagesUtil.createImage(R.drawable.ui_gh_cangkuguanglv2);
    private Image ui_gh_menguanglv2 = ImagesUtil.createImage(R.drawable.ui_gh_menguanglv2);
    private Image ui_gh_shangchengguanglv2 = ImagesUtil.createImage(R.drawable.ui_gh_shangchengguanglv2);
    private Image ui_gh_gonggaoguanglv2 = ImagesUtil.createImage(R.drawable.ui_gh_gonggaoguanglv2);

    /**
     * Banner drawn behind the guild name and level at the top centre.
     */
    private Image ui_gh_biotidizuo = ImagesUtil.createImage(R.drawable.ui_gh_biotidizuo);
    private Image guild_entrance = ImagesUtil.createImage(R.drawable.guild_entrance);
    private Image guild_entrance_bg = ImagesUtil.createImage(R.drawable.guild_entrance_bg);

    /**
     * Layout items are added in init and removed in destroy; btnItem paints them and this activity
     * receives their events.
     */
    private ButtonLayout btnLayout = new ButtonLayout(null, btnItem);

    /**
     * Background drawn first in paint and released in destroy.
     */
    private ActBg actBg;
    private SociatyHandler sociatyHandler;// 请求刷新
    private SNoticeShow sNoticeShow;// 显示内容
    /**
     * Drifting clouds, advanced in doing and drawn right after the background.
     */
    private SClouds sClouds;

    public SMainHall() {
        // The layout covers the full 800x480 design space, the same coordinate space as every
        // hard-coded position in this class.
        btnLayout.setDrawRect(0, 0, 800, 480);

        btnLayout.setIEventCallback(this);

        actBg = new ActBg();
        sociatyHandler = ConnPool.getSociatyHandler();
        sClouds = new SClouds();
        menuTexts = new AnimiModules();
        // Both branches cut the same image into eight label modules in the same index order. The
        // English rows have differing third and fourth values, while the others all use 84, 25
        // with a 26 px step in the second value.
        if (Region.isEn()) {
            menuTexts.img = s_text88;
            menuTexts.setModule(new short[][] { new short[] { 0, 0, 39, 24 }, new short[] { 0, 27, 71, 23 }, new short[] { 0, 53, 106, 24 }, new short[] { 0, 80, 148, 27 }, new short[] { 0, 105, 51, 24 }, new short[] { 0, 129, 108, 25 }, new short[] { 0, 156, 62, 23 }, new short[] { 0, 183, 84, 25 } });
        } else {
            menuTexts.img = s_text88;
            menuTexts.setModule(new short[][] { new short[] { 0, 0, 84, 25 }, new short[] { 0, 26, 84, 25 }, new short[] { 0, 52, 84, 25 }, new short[] { 0, 78, 84, 25 }, new short[] { 0, 104, 84, 25 }, new short[] { 0, 130, 84, 25 }, new short[] { 0, 156, 84, 25 }, new short[] { 0, 182, 84, 25 } });

        }
    }

    @Override
    public void doing() {
        // Once the guild info flag turns true, it is cleared so the skill request goes out only
        // once. sSkillListEnable is cleared before the request, so the check below cannot fire on
        // a value left over from earlier.
        if (sociatyHandler.sociatyEnable) {
            sociatyHandler.sociatyEnable = false;
            sociatyHandler.sSkillListEnable = false;
            sociatyHandler.reqSkillList();// 请求技能列表。。。
        }
        // The spinner shown in init stays up until this flag turns true, so it covers both the
        // guild-info and skill-list requests.
        if (sociatyHandler.sSkillListEnable) {
            WaitingShow.cancel();
            sociatyHandler.sSkillListEnable = false;
        }
        sClouds.doing();
    }

    @Override
    public void init() {
        // Item 0. Its height is half the chat image, so only the top half of that image is the hit
        // area.
        btnLayout.addItem(10, 10, ImagesUtil.imgChatButton.getWidth(), ImagesUtil.imgChatButton.getHeight() / 2);// chat
        // Item 1, at the top-right corner: x = 800 minus one frame width, and the width is one
        // frame.
        btnLayout.addItem(800 - as_back_btn.getWidth() / 2, 0, as_back_btn.getWidth() / 2, as_back_btn.getHeight());

        btnLayout.addItem(130, 50, guild_entrance.getWidth(), guild_entrance.getHeight());

            // Items 3–9 follow. Several widths or heights are trimmed (e.g. the battle table is 40
            // px smaller each way) to keep hit areas tighter than their artwork.
            btnLayout.addItem(290, 38, ui_gh_datinglv1.getWidth(), ui_gh_datinglv1.getHeight());

            btnLayout.addItem(108, 174, ui_gh_zhengzhantailv1.getWidth() - 40, ui_gh_zhengzhantailv1.getHeight() - 40);

            btnLayout.addItem(626, 84, ui_gh_shenxianglv1.getWidth(), ui_gh_shenxianglv1.getHeight() - 80);

            btnLayout.addItem(528, 163, ui_gh_cangkulv1.getWidth() - 60, ui_gh_cangkulv1.getHeight());

            btnLayout.addItem(0, 229, ui_gh_menlv1.getWidth() - 40, ui_gh_menlv1.getHeight());

            btnLayout.addItem(654, 207, ui_gh_shangchenglv1.getWidth() - 40, ui_gh_shangchenglv1.getHeight());

            btnLayout.addItem(282, 366, ui_gh_gonggaolv1.getWidth(), ui_gh_gonggaolv1.getHeight());

        // Clearing the flag before the request means doing reacts only to this request's reply;
        // removedEnable is reset the same way.
        sociatyHandler.sociatyEnable = false;
        sociatyHandler.reqSociatyInfo();// 请求公会信息
        sociatyHandler.removedEnable = false;

        // The spinner is dismissed in doing once the skill list flag turns true.
        WaitingShow.show();
    }

    @Override
    public void pointerPressed(int x, int y) {
        // All touch input goes to btnLayout, which reports item events back through eventCallback.
        btnLayout.pointerPressed(x, y);
    }

    @Override
    public void pointerDragged(int x, int y) {
        btnLayout.pointerDragged(x, y);
    }

    @Override
    public void pointerReleased(int x, int y) {
        btnLayout.pointerReleased(x, y);
    }

    @Override
    public void paint(Graphics canvas) {
        actBg.draw(canvas);
        sClouds.draw(canvas);

        HighGraphics.drawImage(canvas, ui_gh_dimianlv1, 0, 480, Graphics.BOTTOM);

        HighGraphics.drawImage(canvas, ui_gh_shulv1, 0, 126);

        btnLayout.draw(canvas);

        HighGraphics.drawImage(canvas, ui_gh_zhiwu5lv1, 800, 480, Graphics.BOTTOM | Graphics.RIGHT);

        // Labels use fixed coordinates and do not follow the item rects in init, so moving a hit
        // area means moving its label separately.
        menuTexts.drawModule(canvas, 400, 208, 0, 1);
        menuTexts.drawModule(canvas, 707, 150, 1, 1);
        menuTexts.drawModule(canvas, 580, 273, 2, 1);
        menuTexts.drawModule(canvas, 203, 268, 3, 1);
        menuTexts.drawModule(canvas, 715, 303, 4, 1);
        menuTexts.drawModule(canvas, 70, 354, 5, 1);
        menuTexts.drawModule(canvas, 410, 381, 6, 1);
        menuTexts.drawModule(canvas, 195, 150, 7, 1);

        // ==========公会名称
        HighGraphics.drawImage(canvas, ui_gh_biotidizuo, 400, 7, Graphics.HCENTER);
        // Name and level are read from SociatyVo every frame, so they show the guild-info reply as
        // soon as it has been stored. The level int becomes text by concatenation with "".
        HighGraphics.drawString(canvas, SociatyVo.getInstance().name, 400, 19, Graphics.HCENTER, 0xdefffe);// 公会名称
        HighGraphics.drawString(canvas, SociatyVo.getInstance().level + "", 414, 50, Graphics.HCENTER, 0xfff6ee);// 公会等级
    }

    @Override
    public void destroy() {
        super.destroy();
        as_back_btn.recycle();
        as_back_btn = null;

        ui_gh_datinglv1.recycle();
        ui_gh_datinglv1 = null;
        ui_gh_zhengzhantailv1.recycle();
        ui_gh_zhengzhantailv1 = null;
        ui_gh_shenxianglv1.recycle();
        ui_gh_shenxianglv1 = null;
        ui_gh_cangkulv1.recycle();
        ui_gh_cangkulv1 = null;
        ui_gh_menlv1.recycle();
        ui_gh_menlv1 = null;
        ui_gh_shangchenglv1.recycle();
        ui_gh_shangchenglv1 = null;
        ui_gh_gonggaolv1.recycle();
        ui_gh_gonggaolv1 = null;
        ui_gh_dimianlv1.recycle();
        ui_gh_dimianlv1 = null;

        ui_gh_datingguanglv1.recycle();
        ui_gh_datingguanglv1 = null;
        ui_gh_zhengzhantaiguanglv1.recycle();
        ui_gh_zhengzhantaiguanglv1 = null;
        ui_gh_shenxiangguanglv1.recycle();
        ui_gh_shenxiangguanglv1 = null;
        ui_gh_cangkuguanglv1.recycle();
        ui_gh_cangkuguanglv1 = null;
        ui_gh_menguanglv1.recycle();
        ui_gh_menguanglv1 = null;
        ui_gh_shangchengguanglv1.recycle();
        ui_gh_shangchengguanglv1 = null;
        ui_gh_gonggaoguanglv1.recycle();
        ui_gh_gonggaoguanglv1 = null;

        ui_gh_zhiwulv1.recycle();
        ui_gh_zhiwulv1 = null;

        ui_gh_zhiwu2lv1.recycle();
        ui_gh_zhiwu2lv1 = null;
        ui_gh_zhiwu3lv1.recycle();
        ui_gh_zhiwu3lv1 = null;
        ui_gh_zhiwu4lv1.recycle();
        ui_gh_zhiwu4lv1 = null;
        ui_gh_zhiwu5lv1.recycle();
        ui_gh_zhiwu5lv1 = null;
        ui_gh_shulv1.recycle();
        ui_gh_shulv1 = null;

        s_text88.recycle();
        s_text88 = null;
        ui_gh_datinglv2.recycle();
        ui_gh_datinglv2 = null;
        ui_gh_zhengzhantailv2.recycle();
        ui_gh_zhengzhantailv2 = null;
        ui_gh_shenxianglv2.recycle();
        ui_gh_shenxianglv2 = null;
        ui_gh_cangkulv2.recycle();
        ui_gh_cangkulv2 = null;
        ui_gh_menlv2.recycle();
        ui_gh_menlv2 = null;
        ui_gh_shangchenglv2.recycle();
        ui_gh_shangchenglv2 = null;
        ui_gh_gonggaolv2.recycle();
        ui_gh_gonggaolv2 = null;
        ui_gh_datingguanglv2.recycle();
        ui_gh_datingguanglv2 = null;
        ui_gh_zhengzhantaiguanglv2.recycle();
        ui_gh_zhengzhantaiguanglv2 = null;
        ui_gh_shenxiangguanglv2.recycle();
        ui_gh_shenxiangguanglv2 = null;
        ui_gh_cangkuguanglv2.recycle();
        ui_gh_cangkuguanglv2 = null;
        ui_gh_menguanglv2.recycle();
        ui_gh_menguanglv2 = null;
        ui_gh_shangchengguanglv2.recycle();
        ui_gh_shangchengguanglv2 = null;
        ui_gh_gonggaoguanglv2.recycle();
        ui_gh_gonggaoguanglv2 = null;
        ui_gh_biotidizuo.recycle();
        ui_gh_biotidizuo = null;

        guild_entrance.recycle();
        guild_entrance = null;
        guild_entrance_bg.recycle();
        guild_entrance_bg = null;

        // Removes the ten items that init added.
        btnLayout.removeALl();

        actBg.destroy();

        // =========以下是全局数据
        SociatyVo.getInstance().clear();
        sociatyHandler.skillLists.clear();

        sClouds.destroy();
    }

    @Override
    public void back() {
        destroy();
    }

    @Override
    public void eventCallback(EventResult result, Object sender) {
        if (sender == btnLayout) {
            // Only event 0 opens anything; value is the item index from init's order, e.g. value 6
            // is the rect at (528,163).
            if (result.event == 0) {
                switch (result.value) {
                    case 0:// 聊天
                        show(new ChatRoom());
                        break;
                    case 1:// 返回游戏
                        destroy();
                        break;
                    case 2:// 进入公会
                        show(new GuildVieView());
                        break;
                    case 3:// 大厅
                        show(new SMainView());
                        break;
                    case 4:// 争战台
                        show(new SBattleTable());
                        break;
                    case 5:// 神像
                        show(new SSkillView());
                        break;
                    case 6:// 仓库
                        show(new SStorage());
                        break;
                    case 7:// 树门
                        // The tree door opens only at guild level 2 or above; below that a tip
                        // message is queued instead. This matches the gray door art.
                        if (SociatyVo.getInstance().level >= 2) {
                            show(new WorldTreeView());
                        } else {
                            MessageManager.getInstance().addMessageItem(new MessageItem(Strings.getString(R.string.sociaty_treetip7)));
                        }
                        break;
                    case 8:// 商城
                        show(new SShop());
                        break;
                    case 9:// 公告
                        // The popup is kept in a field so the callback below can recognise it as
                        // sender; this activity is handed to TipActivity as its callback.
                        sNoticeShow = new SNoticeShow();
                        show(new TipActivity(sNoticeShow, this));
                        break;
                    default:
                        break;
                }
            }
        } else if (sender == sNoticeShow) {
            // When the popup reports back, it is destroyed and dropped, so the next tap on item 9
            // builds a fresh one.
            sNoticeShow.destroy();
            sNoticeShow = null;
        }
    }

    // ================判断是否高级节点了
    private boolean higherLevel() {
        // Level 5 or more selects lv2 art; e.g. level 4 still uses lv1 images, and level 5
        // switches every building.
        return SociatyVo.getInstance().level >= 5;
    }
}
