/*
 * A world boss damage ranking popup that loads the ranking one page at a time and shows it in a
 * scrolling list, with the player's own damage and rank underneath. The constructor loads images,
 * builds the close button and the list, and asks for page 1. The handler's rankingVoList and
 * allRankListEnable flag are the handshake: doing() polls the flag each frame and appends the
 * newly arrived rows to peopleList. RectList calls back drawLine for each visible row and
 * downloadMoreList when it wants more rows, which requests the next page until sumPage is reached.
 */
package com.evrabex.game.square.worldBoss;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.worldboss.WorldBossPlayerVo;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.WorldBossHandler;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.animi.AnimiModules;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.list.IListDownloadMore;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.control.list.RectList;
import com.evrabex.window.control.popbox.PopBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import j2ab.android.appstar.R;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class WorldRanking extends PopBox implements IListDrawLine, IListDownloadMore, IEventCallback, IAbsoluteLayoutItem {

    /**
     * Row index drawn with the highlighted background, or -1 for none; set when the list reports a
     * selection and reset by reqInit.
     */
    private int pressIndex = -1;
    private Activity currentActivity;
    private WorldBossHandler worldBossHandler;
    /**
     * Rows from all loaded pages in arrival order; a list row index is used directly as an index
     * here.
     */
    public ArrayList<WorldBossPlayerVo> peopleList;

    private Image imgBtnClose;
    private Image ui_bw_phb;
    private Image s_bg1;
    private Image ui_pw_ewjl;
    private Image hl_line;
    private Image hl_bg4;
    private Image ui_pw_hat;
    private Image ui_bw_mcsh;
    private Image ui_bw_xckz;
    private Image gold_bg;

    /**
     * Three 84x24 frames stacked vertically in ui_pw_ewjl; draw only ever uses frame 0.
     */
    private AnimiModules AwardInfo;
    /**
     * Three 30x24 frames, one per top-three row, chosen by row index in specialDraw.
     */
    private AnimiModules AwardHat;

    private ButtonLayout btnLayout;
    private RectList rectList;

    public WorldRanking(Activity act) {
        currentActivity = act;
        worldBossHandler = ConnPool.getWorldBossHandler();
        peopleList = new ArrayList<WorldBossPlayerVo>();
        // The close button and the list below are positioned from rectX, rectY and rectW, so the
        // box rectangle is set before them.
        setBoxRectangle(200, 70, 390, 400);

        imgBtnClose = ImagesUtil.createImage(R.drawable.box_close_2);
        ui_bw_phb = ImagesUtil.createImage(R.drawable.ui_bw_phb);
        s_bg1 = ImagesUtil.createImage(R.drawable.s_bg1);
        ui_pw_ewjl = ImagesUtil.createImage(R.drawable.ui_pw_ewjl);
        hl_line = ImagesUtil.createImage(R.drawable.hl_line);
        hl_bg4 = ImagesUtil.createImage(R.drawable.hl_bg4);
        ui_pw_hat = ImagesUtil.createImage(R.drawable.ui_pw_hat);
        ui_bw_mcsh = ImagesUtil.createImage(R.drawable.ui_bw_mcsh);
        ui_bw_xckz = ImagesUtil.createImage(R.drawable.ui_bw_xckz);
        gold_bg = ImagesUtil.createImage(R.drawable.gold_bg);

        AwardInfo = new AnimiModules();
        AwardInfo.img = ui_pw_ewjl;
        AwardInfo.setModule(new short[][]
        {
        { 0, 0, 84, 24 },
        { 0, 24, 84, 24 },
        { 0, 48, 84, 24 }
        });

        AwardHat = new AnimiModules();
        AwardHat.img = ui_pw_hat;
        AwardHat.setModule(new short[][]
        {
        { 0, 0, 30, 24 },
        { 0, 24, 30, 24 },
        { 0, 48, 30, 24 }
        });

        boxes.loadBoxPop2();
        boxes.loadBoxImg21();
        boxes.loadBoxImg22();

        btnLayout = new ButtonLayout(null, this);
        btnLayout.setDrawRect(0, 0, 800, 480);
        btnLayout.setIEventCallback(this);
        // Item 0 is the close button, and drawLayoutItem and eventCallback both treat index 0 as
        // close; its hit area is only the right half of the close image's width.
        btnLayout.addItem(rectX + rectW - imgBtnClose.getWidth() / 2, rectY, imgBtnClose.getWidth() / 2, imgBtnClose.getHeight());

        // Rows are 37 pixels high, matching the 37-pixel background slices drawLine cuts from
        // s_bg1.
        rectList = new RectList(rectX + 15, rectY + 83, 330, 240, 0, 37);
        rectList.setListDrawLine(this);
        rectList.setEventCallback(this);
        rectList.setListDownloadMore(this);

        reqInit();
        WaitingShow.show();
    }

    /**
     * The flag is cleared before sending so doing() waits for this request's answer instead of
     * acting on an earlier one.
     */
    private void reqRoleRankingList(int pageIndex) {
        worldBossHandler.allRankListEnable = false;
        worldBossHandler.reqRoleRankingList(pageIndex);

        WaitingShow.show();
    }

    /**
     * Both lists are cleared so paging restarts from 1; otherwise doing()'s tail copy would sit on
     * top of stale rows.
     */
    public void reqInit() {
        worldBossHandler.rankingVoList.clear();
        peopleList.clear();

        reqRoleRankingList(1);
        pressIndex = -1;
    }

    @Override
    public void doing() {
        super.doing();
        if (worldBossHandler.allRankListEnable) {
            WaitingShow.cancel();
            worldBossHandler.allRankListEnable = false;
            // The handler's list keeps growing across pages, so only its last count entries are
            // new; e.g. with size 20 and count 10, start is 10 and entries 10 to 19 are appended.
            int count = worldBossHandler.rankingVoList.size() - worldBossHandler.count;
            for (int i = 0; i < worldBossHandler.count; i++) {
                peopleList.add(worldBossHandler.rankingVoList.get(count + i));
            }
            eventCallback(new EventResult(0), this);
            // The list gets the new total row count first, then is told the download has finished.
            rectList.resumeCount(peopleList.size());
            rectList.downloadFinish();
        }
        // Runs every frame, whether or not new data arrived.
        rectList.doing();
    }

    @Override
    public void draw(Graphics g) {
        if (visible) {
            super.draw(g);
            boxes.draw(g, (byte) 54, rectX, rectY, rectW, rectH);
            // Inner panel inset 10 pixels on each side and 120 pixels shorter than the frame.
            boxes.draw(g, (byte) 46, rectX + 10, rectY + 50, rectW - 20, rectH - 120);
            HighGraphics.drawImage(g, ui_bw_phb, rectX + rectW / 2, rectY + 10 + ui_bw_phb.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            // Header strip in three slices: a 40-pixel left cap, a 44-pixel middle slice tiled
            // across 277 pixels, then a 43-pixel right cap at offset 317. It spans rectX+15 to
            // rectX+375, which is rectW-15 for the 390-wide box.
            HighGraphics.drawImage(g, s_bg1, rectX + 15, rectY + 55, 1, 122, 40, 29);
            HighGraphics.drawFillImage(g, s_bg1, rectX + 15 + 40, rectY + 55, 277, 29, 42, 122, 44, 29);
            HighGraphics.drawImage(g, s_bg1, rectX + 15 + 317, rectY + 55, 87, 122, 43, 29);

            AwardInfo.drawModule(g, rectX + 31, rectY + 80, 0, Graphics.LEFT | Graphics.BOTTOM);

            // The top half and bottom half of ui_bw_mcsh are separate column headings.
            HighGraphics.drawImage(g, ui_bw_mcsh, rectX + 146, rectY + 80, 0, 0, ui_bw_mcsh.getWidth(), ui_bw_mcsh.getHeight() / 2, Graphics.LEFT | Graphics.BOTTOM);
            HighGraphics.drawImage(g, ui_bw_mcsh, rectX + 270, rectY + 80, 0, ui_bw_mcsh.getHeight() / 2, ui_bw_mcsh.getWidth(), ui_bw_mcsh.getHeight() / 2, Graphics.LEFT | Graphics.BOTTOM);

            HighGraphics.drawImage(g, hl_line, rectX + 120, rectY + 55);
            HighGraphics.drawImage(g, hl_line, rectX + 229, rectY + 55);

            // Footer panels: the left one carries the player's damage, the right one their rank.
            HighGraphics.drawImage(g, gold_bg, rectX + 20, rectY + rectH - 50);
            HighGraphics.drawImage(g, gold_bg, rectX + rectW - gold_bg.getWidth() + 20, rectY + rectH - 50);

            HighGraphics.drawImage(g, ui_bw_xckz, rectX + 16, rectY + rectH - 53, 0, 23, 82, 23);
            // Rows 23 and 46 of ui_bw_xckz give the labels for the two footer panels.
            HighGraphics.drawImage(g, ui_bw_xckz, rectX + rectW - gold_bg.getWidth(), rectY + rectH - 53, 0, 46, 82, 23);

            HighGraphics.drawString(g, worldBossHandler.heroHurt + "", rectX + 100, rectY + rectH - 52, 0x2cc2de);
            HighGraphics.drawString(g, worldBossHandler.heroRanking + "", rectX + rectW - gold_bg.getWidth() + 60, rectY + rectH - 52, 0x2cc2de);

            btnLayout.draw(g);
            rectList.draw(g);
        }
    }

    @Override
    public void drawLine(Graphics g, int index, int linex, int liney, boolean isClicked) {

        // Normal rows take the s_bg1 band starting at y=1 and the pressed row takes the band at
        // y=39. Both use the same 40 + 247 + 40 layout, 327 pixels wide.
        if (pressIndex != index) {
            HighGraphics.drawImage(g, s_bg1, linex, liney + 5, 1, 1, 40, 37);
            HighGraphics.drawFillImage(g, s_bg1, linex + 40, liney + 5, 247, 37, 43, 1, 46, 37);
            HighGraphics.drawImage(g, s_bg1, linex + 287, liney + 5, 91, 1, 40, 37);
        }
        else {
            HighGraphics.drawImage(g, s_bg1, linex, liney + 5, 1, 39, 40, 37);
            HighGraphics.drawFillImage(g, s_bg1, linex + 40, liney + 5, 247, 37, 43, 39, 46, 37);
            HighGraphics.drawImage(g, s_bg1, linex + 287, liney + 5, 91, 39, 40, 37);
        }

        // The top three colours follow the row position, not peopleVo.ranking.
        int color = 0xFFFFFF;
        switch (index) {
        case 0:
            color = 0xFFFF00;
            break;
        case 1:
            color = 0xFF33FF;
            break;
        case 2:
            color = 0x00FF66;
            break;
        }
        // The list's row count can run ahead of the loaded data, so rows with no entry show only
        // their background.
        if (index < peopleList.size()) {
            specialDraw(g, peopleList.get(index), linex, liney + 5, pressIndex == index, index, color);
        }
    }

    private void specialDraw(Graphics g, WorldBossPlayerVo peopleVo, int x, int y, boolean helight, int index, int color) {
        HighGraphics.drawImage(g, hl_line, x + 103, y + 1);
        HighGraphics.drawImage(g, hl_line, x + 215, y + 1);

        if (index == 0 || index == 1 || index == 2) {
            // Only the first three rows get a hat, with frames 0, 1 and 2 matching the row index.
            AwardHat.drawModule(g, x + 53, (rectList.getLineHeight() - SimpleUtil.SMALL_FONT_HEIGHT) / 2 + y - 3, index, Graphics.LEFT);
        }
        // The text is centred vertically by (lineHeight - fontHeight) / 2; for example, a 37-pixel
        // line with a 21-pixel font gives an offset of 8.
        HighGraphics.drawString(
            g,
            "NO." + peopleVo.ranking,
            x + 3,
            y + (rectList.getLineHeight() - SimpleUtil.SMALL_FONT_HEIGHT) / 2,
            Graphics.LEFT,
            color);
        HighGraphics.drawString(g, peopleVo.hurt + "", x + 220, y + (rectList.getLineHeight() - SimpleUtil.SMALL_FONT_HEIGHT) / 2,
            Graphics.LEFT, color);
        HighGraphics.drawString(g, peopleVo.name, x + 160, y + (rectList.getLineHeight() - SimpleUtil.SMALL_FONT_HEIGHT) / 2,
            Graphics.HCENTER, color);
    }

    /**
     * The press goes to both the button layout and the list; the result returned is only the
     * superclass's.
     */
    @Override
    public boolean pointerPressed(int x, int y) {
        if (visible) {
            btnLayout.pointerPressed(x, y);
            rectList.pointerPressed(x, y);
        }
        return super.pointerPressed(x, y);
    }

    @Override
    public void pointerDragged(int x, int y) {
        if (visible) {
            btnLayout.pointerDragged(x, y);
            rectList.pointerDragged(x, y);
        }
    }

    @Override
    public void pointerReleased(int x, int y) {
        // Unlike the press, the superclass sees the release before the children.
        super.pointerReleased(x, y);
        if (visible) {
            btnLayout.pointerReleased(x, y);
            rectList.pointerReleased(x, y);
        }
    }

    @Override
    public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean isPressed) {
        switch (index) {
        case 0:
            // The close image is cut from source x 45 when pressed and x 10 otherwise, then
            // right-aligned 2 pixels past the item.
            HighGraphics.drawImage(g, imgBtnClose, x + w + 2, y, isPressed ? 45 : 10, 11, 35, 32, Graphics.RIGHT | Graphics.TOP);
            break;
        }
    }

    @Override
    public void eventCallback(EventResult result, Object sender) {
        if (sender == btnLayout) {
            if (result.event == 0) {
                // result.value is the layout item index; 0 is the close button added in the
                // constructor.
                switch (result.value) {
                // 关闭按钮
                case 0:
                    closeBox();
                    break;
                }
            }
        }
        else if (sender == rectList) {
            // The cast requires the owning activity to be a WorldBoss, otherwise a
            // ClassCastException is thrown here.
            if (rectList.getSelectedIndex() != -1) {
                ((WorldBoss) currentActivity).isReqTreasure = false;
                pressIndex = rectList.getSelectedIndex();
            }
        }
    }

    public void setEventCallback(IEventCallback callback) {
        // This replaces the inherited eventCallback field.
        eventCallback = callback;
    }

    @Override
    public void destroy() {
        // Images are nulled after recycling, so draw or any other call after destroy would hit a
        // null reference.
        super.destroy();
        imgBtnClose.recycle();
        imgBtnClose = null;
        ui_bw_phb.recycle();
        ui_bw_phb = null;
        ui_pw_ewjl.recycle();
        ui_pw_ewjl = null;
        hl_line.recycle();
        hl_line = null;
        hl_bg4.recycle();
        hl_bg4 = null;
        ui_pw_hat.recycle();
        ui_pw_hat = null;
        ui_bw_mcsh.recycle();
        ui_bw_mcsh = null;
        ui_bw_xckz.recycle();
        ui_bw_xckz = null;
        gold_bg.recycle();
        gold_bg = null;
        boxes.destroyBoxPop2();
        boxes.destroyBoxImg21();
        boxes.destroyBoxImg22();
        btnLayout.removeALl();
        rectList.destroy();
    }

    @Override
    public void downloadFinish() {
    }

    @Override
    public void downloadMoreList() {
        // Pages are 1-based and stop at sumPage; e.g. at pageIndex 3 of sumPage 3 nothing is
        // requested.
        if (worldBossHandler.pageIndex < worldBossHandler.sumPage) {
            reqRoleRankingList(worldBossHandler.pageIndex + 1);
        }
    }
}
