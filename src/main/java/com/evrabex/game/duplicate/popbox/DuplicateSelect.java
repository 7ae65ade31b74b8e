/*
 * A popup for choosing a dungeon, one of its passes and a difficulty, then applying the choice
 * through DuplicateController. The dungeon list is a paged ScrollGrid of six entries per page,
 * drawn by drawGrid. The pass row and the difficulty and arrow buttons are two ButtonLayouts: the
 * anonymous drawer paints the pass buttons and drawLayoutItem paints the rest. Every press, drag
 * and release is forwarded to all three controls, and their events come back into eventCallback,
 * which updates selectDup, selectPass and dupDif. The draw code reads those same three fields, so
 * each repaint shows the current selection.
 */
package com.evrabex.game.duplicate.popbox;

import android.graphics.Point;

import com.evrabex.adapter.Debug;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.data.duplicate.MainlandDatas;
import com.evrabex.data.duplicate.array.DupArray;
import com.evrabex.data.duplicate.data.DuplicateData;
import com.evrabex.data.duplicate.data.PassData;
import com.evrabex.data.newhand.FristGuide;
import com.evrabex.game.duplicate.DuplicateController;
import com.evrabex.game.newhand.NewhandGuide;
import com.evrabex.net.ConnPool;
import com.evrabex.region.Region;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.control.grid.IGridDraw;
import com.evrabex.window.control.list.ScrollGrid;
import com.evrabex.window.control.popbox.MessageBox;
import com.evrabex.window.control.popbox.PopBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DuplicateSelect extends PopBox implements IGridDraw, IEventCallback, IAbsoluteLayoutItem {
    private static final int EXPEN_W = 160;

    /**
     * Dungeons of land 0 only; every page, index and dot count in this popup is measured against
     * this array.
     */
    private DupArray dupArray = MainlandDatas.getInstance().getLandData(0).dupArray;

    private DuplicateData selectDup;
    private PassData selectPass;
    /**
     * One-based difficulty: the button at index i shows as selected when dupDif equals i + 1. The
     * same value indexes each pass's unlock array.
     */
    private byte dupDif;

    private ScrollGrid dupList;
    private ButtonLayout passSelLayout;

    private ButtonLayout btnLayout;
    /**
     * Dungeon entries per list page, and also the number of difficulty slots. It fixes the button
     * indices: 0 to 5 are difficulties, 6 is enter, 7 and 8 are the page arrows, 9 and 10 are the
     * difficulty-page arrows.
     */
    private static final int maxOnPage = 6;

    private int pageIndex;
    /**
     * Difficulty page. It is 0 for slots 0 to 3 and 1 for slots 4 and 5, since pageNumDupDiff(6)
     * is 2.
     */
    private int pageIndexDupDif;

    private Point pressPos;
    private Point currPos;
    /**
     * Set when a swipe turns a page, so the page change can clear the list's pending press and the
     * release is not taken as a pick.
     */
    private boolean pointerDragFlag;
    private MessageBox mb;

    private Image imgDupListBg;
    private Image imgDupNew;
    private Image imgBtnBg;
    private Image imgDupSel;
    private Image imgDupDfSelText;
    private Image imgDupIn;
    private Image imgDupSelIcos;
    private Image imgDupSelTitleBg;
    private Image imgDupSelTitle;
    private Image imgDupPassNum;
    private Image imgDupPassText;

    private Image ui_jsxz_arrow;
    private Image avatar_pic_radio;

    public DuplicateSelect(DuplicateData selDup, PassData selPd, byte dif) {
        this.selectDup = selDup;
        this.selectPass = selPd;
        this.dupDif = dif;
        this.imgDupListBg = ImagesUtil.createImage(R.drawable.dup_sel_list_bg);
        this.imgDupNew = ImagesUtil.createImage(R.drawable.dup_new);
        this.imgBtnBg = ImagesUtil.createImage(R.drawable.btn_2t_green);
        this.imgDupSel = ImagesUtil.createImage(R.drawable.dup_sel_a);
        this.imgDupDfSelText = ImagesUtil.createImage(R.drawable.dup_sel_text);
        this.imgDupIn = ImagesUtil.createImage(R.drawable.btn_text_ok_cancel);
        this.imgDupSelIcos = ImagesUtil.createImage(R.drawable.dup_select_icos);
        this.imgDupSelTitleBg = ImagesUtil.createImage(R.drawable.dup_sel_top);
        this.imgDupSelTitle = ImagesUtil.createImage(R.drawable.dup_select);
        this.imgDupPassNum = ImagesUtil.createImage(R.drawable.dup_pass_num);
        this.imgDupPassText = ImagesUtil.createImage(R.drawable.dup_pass_text);
        this.ui_jsxz_arrow = ImagesUtil.createImage(R.drawable.ui_jsxz_arrow);
        this.avatar_pic_radio = ImagesUtil.createImage(R.drawable.avatar_pic_radio);
        // These box styles are drawn in drawBackground and released in destroy, so they are loaded
        // before init builds the controls.
        boxes.loadBoxPop2();
        boxes.loadBoxQ4();
        init();

        // Registers so that the guide's step 4 of task 6 can trigger selectDup through
        // eventCallback.
        NewhandGuide.getInstance().setEventCallback(this);

    }

    public DuplicateSelect(DuplicateData selDup, PassData selPd, byte dif, String msg) {
        this(selDup, selPd, dif);
        // Queues the extra message only after the popup is fully built.
        MessageManager.getInstance().addMessageItem(new MessageItem(msg));
    }


    /**
     * Centres a 624x380 box on a 800x480 area, giving rectX 88 and rectY 50. It then picks the
     * starting page from the incoming dungeon id.
     */
    protected void init() {
        rectW = 624;
        rectH = 380;
        rectX = 400 - rectW / 2;
        rectY = 240 - rectH / 2;

        initBtn();
        // An id below 1 means no dungeon is chosen, so the first entry is tried. If it is locked,
        // the unlock-level message is shown instead.
        if (selectDup.id < 1) {
            MessageManager.getInstance().addMessageItem(new MessageItem(Strings.getString(R.string.room_dup_select)));
            initSelectDup(0);
        }

        // Treats the id as a one-based position, so pageNum(7) is 2 and pageIndex becomes 1. That
        // page's entry at id - 1 (position 6) is then selected again from dupArray.
        pageIndex = pageNum(selectDup.id) - 1;

        if (pageIndex > 0) {
            initPageSelectDup(selectDup.id - 1);
        }

        this.pressPos = new Point();
        this.currPos = new Point();
    }

    protected void initBtn() {
        // The grid covers the same rectangle that isInPageScroll tests, so swipes are detected
        // only over the list.
        dupList = new ScrollGrid(
                rectX + 22 + 80,
                rectY + 39,
                423,
                122, 6, 60, 3, false
        );
        dupList.setEventCallback(this);
        dupList.setGridDraw(this);

        btnLayout = new ButtonLayout(null, this);
        btnLayout.setDrawRect(rectX, rectY, rectW, rectH);
        btnLayout.setIEventCallback(this);
        passSelLayout = new ButtonLayout(null, new IAbsoluteLayoutItem() {

            @Override
            public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean isPressed) {
                // Nothing is drawn until both a dungeon and a pass are known.
                if (null == selectDup || null == selectPass) return;
                if (index < selectDup.passSize) {
                    PassData pd = selectDup.passArray.getPassData(index);
                    // A pass is highlighted only when the dungeon has at least one unlocked
                    // difficulty. Its sprites turn grey when it is locked at the current
                    // difficulty.
                    boolean sel = (pd.id == selectPass.id || isPressed) && selectDup.unlockMaxDif > 0;
                    HighGraphics.drawImage(g, imgDupSel, x + w / 2, y + h / 2, 0, sel ? 35 : 0, w, h, Graphics.HCENTER | Graphics.VCENTER,

                            pd.unlock[dupDif] ? null : UIUtil.getGrayPaint()
                    );
                    if (Region.isEn()) {
                        HighGraphics.drawImage(g, imgDupPassText, x + 46

                                , y + h / 2, 0,
                                sel ? 42 : 0, 40, 21, 10,

                                pd.unlock[dupDif] ? null : UIUtil.getGrayPaint()
                        );
                        // English digit sprites have uneven widths, so each of the four passes
                        // uses its own source x, width and y nudge. The other branch steps by a
                        // fixed 22 pixels.
                        switch (index) {
                            case 0:
                                HighGraphics.drawImage(g, imgDupPassNum, x + 46, h / 2 + y + 1, 1, sel ? 40 : 0, 28, 18, 6, pd.unlock[dupDif] ? null : UIUtil.getGrayPaint());
                                break;
                            case 1:
                                HighGraphics.drawImage(g, imgDupPassNum, x + 46, h / 2 + y + 1, 29, sel ? 40 : 0, 27, 18, 6, pd.unlock[dupDif] ? null : UIUtil.getGrayPaint());
                                break;
                            case 2:
                                HighGraphics.drawImage(g, imgDupPassNum, x + 46, h / 2 + y + 2, 56, sel ? 40 : 0, 36, 18, 6, pd.unlock[dupDif] ? null : UIUtil.getGrayPaint());
                                break;
                            case 3:
                                HighGraphics.drawImage(g, imgDupPassNum, x + 46, h / 2 + y + 2, 92, sel ? 40 : 0, 31, 18, 6, pd.unlock[dupDif] ? null : UIUtil.getGrayPaint());
                                break;
                        }
                    } else {
                        HighGraphics.drawImage(g, imgDupPassText, x + 56

                                , y + h / 2, 0,
                                sel ? 42 : 0, 40, 21, 10,

                                pd.unlock[dupDif] ? null : UIUtil.getGrayPaint());
                        HighGraphics.drawImage(g, imgDupPassNum, x + 53, y + h / 2, index * 22, sel ? 39 : 0, 22, 19, 6,
                                pd.unlock[dupDif] ? null :
                                        UIUtil.getGrayPaint()
                        );
                    }
                }
            }
        });
        passSelLayout.setDrawRect(rectX, rectY, rectW, rectH);
        passSelLayout.setIEventCallback(this);
        // Slots 4 and 5 take the same positions as slots 0 and 1. drawLayoutItem draws slots 0 to
        // 3 only on difficulty page 0 and slots 4 and 5 only on page 1, so one row shows at a
        // time.
        for (int i = 0; i < maxOnPage; i++) {
            if (i < 4)
                btnLayout.addItem(((i * 95) + 54 + 80), 281, 89, 35);
            else
                btnLayout.addItem(((i - 4) * 95 + 54 + 80), 281, 89, 35);

        }
        for (int i = 0; i < 4; i++) {
            passSelLayout.addItem(((i * 95) + 54 + 80), 213, 89, 35);
        }
        // Index 6, the enter button, is centred near the bottom edge. Indices 7 and 8 are the
        // dungeon-page arrows in the left and right margins.
        btnLayout.addItem((rectW / 2 - 41), rectH - 53, 82, 43);
        btnLayout.addItem((0), rectY + 9, 90, 94);
        btnLayout.addItem((rectW - 90), rectY + 8, 90, 94);
        // Indices 9 and 10 exist only when extra difficulties are open. isPressInDup tests this
        // flag first, so it never asks for their rectangles otherwise.
        if (MainlandDatas.getInstance().difficult_extra_open) {
            btnLayout.addItem((0), 250, 90, 94);
            btnLayout.addItem((rectW - 90), 250, 90, 94);
        }
    }

    @Override
    public void draw(Graphics g) {
        super.draw(g);
        dupList.draw(g);
        passSelLayout.draw(g);
        btnLayout.draw(g);
        // Page dots appear only for more than one page. The first dot is offset by (n - 1) * 15
        // from the centre and the dots step 30 apart, so the row stays centred; for example, 3
        // pages start 30 pixels left of centre. The current page uses the sprite's second 16-pixel
        // frame.
        if (pageNum(dupArray.getSize()) > 1) {
            for (int i = 0; i < pageNum(dupArray.getSize()); i++) {
                HighGraphics.drawImage(g, avatar_pic_radio, rectX + (rectW / 2 - (pageNum(dupArray.getSize()) - 1) * 15) + i * 30, rectY * 2 + 115,
                        pageIndex == i ? 16 : 0, 0, 16, 14);
            }
        }
    }

    /**
     * Ceiling division by six: 12 gives 2, 13 gives 3, 0 gives 0.
     */
    private int pageNum(int totle) {
        int num;
        if (totle % maxOnPage == 0)
            num = totle / maxOnPage;
        else
            num = totle / maxOnPage + 1;
        return num;
    }

    /**
     * Same ceiling division by four, used for difficulty pages. With six slots it gives 2.
     */
    private int pageNumDupDiff(int totle) {
        int num;
        if (totle % 4 == 0)
            num = totle / 4;
        else
            num = totle / 4 + 1;
        return num;
    }

    @Override
    public void doing() {
        dupList.doing();
    }

    @Override
    public boolean pointerPressed(int x, int y) {
        // Stored as the swipe origin for pointerDragged.
        pressPos.x = x;
        pressPos.y = y;
        dupList.pointerPressed(x, y);
        passSelLayout.pointerPressed(x, y);
        btnLayout.pointerPressed(x, y);
        return super.pointerPressed(x, y);
    }

    @Override
    public void pointerReleased(int x, int y) {
        // A release outside the inner panel, and outside any arrow that is currently active,
        // closes the popup before the controls see it.
        if (visible && !isPressInDup(x, y)) {
            closeBox();
        }
        dupList.pointerReleased(x, y);
        passSelLayout.pointerReleased(x, y);
        btnLayout.pointerReleased(x, y);
    }

    @Override
    public void pointerDragged(int x, int y) {
        currPos.x = x;
        currPos.y = y;
        // A page turns only when both the origin and the current point lie over the list and the
        // horizontal travel exceeds 15 pixels. Dragging right goes back a page.
        if (isInPageScroll(currPos) && isInPageScroll(pressPos)) {
            if (Math.abs(currPos.x - pressPos.x) > 15) {
                pointerDragFlag = true;
                if (currPos.x > pressPos.x) {
                    previousPage();
                } else {
                    nextPage();
                }
                // Moving the origin forward means a long drag needs another 15 pixels before it
                // turns another page.
                pressPos.x = currPos.x;
                pressPos.y = currPos.y;
            }
        }
        dupList.pointerDragged(x, y);
        passSelLayout.pointerDragged(x, y);
        btnLayout.pointerDragged(x, y);
        super.pointerDragged(x, y);
    }

    /**
     * The inner panel excludes 80-pixel margins on each side. Arrow rectangles are relative to the
     * layout, so the point is shifted by rectX and rectY. Each arrow counts only while it can
     * actually move a page, matching when drawLayoutItem draws it.
     */
    public boolean isPressInDup(int x, int y) {
        return Rectangle.isIn(x, y, rectX + 80, rectY, rectW - 160, rectH) ||

                (Rectangle.isIn(x - rectX, y - rectY, btnLayout.getRectangle(7)) && pageIndex > 0) ||
                (Rectangle.isIn(x - rectX, y - rectY, btnLayout.getRectangle(8)) && (pageIndex + 1) < pageNum(dupArray.getSize())) ||
                (MainlandDatas.getInstance().difficult_extra_open && Rectangle.isIn(x - rectX, y - rectY, btnLayout.getRectangle(9)) && pageIndexDupDif > 0) ||
                (MainlandDatas.getInstance().difficult_extra_open && Rectangle.isIn(x - rectX, y - rectY, btnLayout.getRectangle(10)) && (pageIndexDupDif + 1) < pageNumDupDiff(maxOnPage));
    }

    private boolean isInPageScroll(Point pos) {
        return Rectangle.isIn(pos.x, pos.y, rectX + 22 + 80, rectY + 39, 423, 122);
    }

    @Override
    public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean isPressed) {
        if (null != selectDup) {
            if (index < maxOnPage) {
                if (index < 4 && pageIndexDupDif == 0) {
                    boolean sel = dupDif == (index + 1) || isPressed;

                    // Slot i is unlocked when unlockMaxDif exceeds i. For example, with
                    // unlockMaxDif 2, slots 0 and 1 are active and slots 2 and 3 are grey.
                    boolean unlock = selectDup.unlockMaxDif > index;

                    HighGraphics.drawImage(g, imgDupSel, x + w / 2, y + h / 2, 0, sel ? 35 : 0

                            , w, h, Graphics.HCENTER | Graphics.VCENTER,

                            unlock ? null : UIUtil.getGrayPaint()
                    );
                    if (Region.isEn()) {
                        // Difficulty labels are cut from one strip by column: 57 pixels wide in
                        // English, 73 otherwise. Row 21 is the selected look.
                        HighGraphics.drawImage(g, imgDupDfSelText, x + w / 2, y + h / 2, index * 57,
                                sel ? 21 : 0
                                , 57, 20, Graphics.HCENTER | Graphics.VCENTER,

                                unlock ? null : UIUtil.getGrayPaint());
                    } else {
                        HighGraphics.drawImage(g, imgDupDfSelText, x + w / 2, y + h / 2, index * 73,
                                sel ? 21 : 0
                                , 73, 20, Graphics.HCENTER | Graphics.VCENTER,

                                unlock ? null : UIUtil.getGrayPaint());
                    }
                } else if (index >= 4 && index < 6 && pageIndexDupDif == 1 && MainlandDatas.getInstance().difficult_extra_open) {
                    boolean sel = dupDif == (index + 1) || isPressed;

                    boolean unlock = selectDup.unlockMaxDif > index;


                    HighGraphics.drawImage(g, imgDupSel, x + w / 2, y + h / 2, 0, sel ? 35 : 0

                            , w, h, Graphics.HCENTER | Graphics.VCENTER,

                            unlock ? null : UIUtil.getGrayPaint()
                    );

                    if (Region.isEn()) {
                        HighGraphics.drawImage(g, imgDupDfSelText, x + w / 2, y + h / 2, index * 57,
                                sel ? 21 : 0
                                , 57, 20, Graphics.HCENTER | Graphics.VCENTER,

                                unlock ? null : UIUtil.getGrayPaint());
                    } else {
                        HighGraphics.drawImage(g, imgDupDfSelText, x + w / 2, y + h / 2, index * 73,
                                sel ? 21 : 0
                                , 73, 20, Graphics.HCENTER | Graphics.VCENTER,

                                unlock ? null : UIUtil.getGrayPaint());
                    }
                }
            } else if (index == maxOnPage) {
                // The first-time guide bubble is placed 35 pixels above the enter button.
                if (FristGuide.getInstance().isShow(3)) {
                    FristGuide.getInstance().draw(g, x + w / 2, y - 35);
                }
                // The button sheet holds two frames stacked vertically; the lower half is used
                // while pressed. It is grey when the dungeon is locked.
                HighGraphics.drawImage(g, imgBtnBg, x + w / 2, y + h / 2, 0, isPressed ? imgBtnBg.getHeight() / 2 : 0,
                        imgBtnBg.getWidth(), imgBtnBg.getHeight() / 2,
                        Graphics.HCENTER | Graphics.VCENTER,
                        selectDup.unlock ? null : UIUtil.getGrayPaint()
                );
                HighGraphics.drawImage(g, imgDupIn, x + w / 2, y + h / 2, 0, isPressed ? 26 : 0,
                        56, 26, Graphics.HCENTER | Graphics.VCENTER,
                        selectDup.unlock ? null : UIUtil.getGrayPaint()
                );
            } else if (index == (maxOnPage + 1) && pageIndex > 0) {
                HighGraphics.drawImage(g, ui_jsxz_arrow, x, y, 0, isPressed ? ui_jsxz_arrow.getHeight() / 2 : 0, ui_jsxz_arrow.getWidth(), ui_jsxz_arrow.getHeight() / 2);
            } else if (index == (maxOnPage + 2) && (pageIndex + 1) < pageNum(dupArray.getSize())) {
                // The right-pointing arrow is the same sprite as index 7, drawn through the rotate
                // helper.
                HighGraphics.drawImageRotate(g, ui_jsxz_arrow, x, y, ui_jsxz_arrow.getWidth(), ui_jsxz_arrow.getHeight() / 2, 0, isPressed ? ui_jsxz_arrow.getHeight() / 2 : 0, Graphics.HCENTER | Graphics.VCENTER);
            } else if (index == (maxOnPage + 3) && pageIndexDupDif > 0 && MainlandDatas.getInstance().difficult_extra_open) {
                HighGraphics.drawImage(g, ui_jsxz_arrow, x, y, 0, isPressed ? ui_jsxz_arrow.getHeight() / 2 : 0, ui_jsxz_arrow.getWidth(), ui_jsxz_arrow.getHeight() / 2);
            } else if (index == (maxOnPage + 4) && (pageIndexDupDif + 1) < pageNumDupDiff(maxOnPage) && MainlandDatas.getInstance().difficult_extra_open) {
                HighGraphics.drawImageRotate(g, ui_jsxz_arrow, x, y, ui_jsxz_arrow.getWidth(), ui_jsxz_arrow.getHeight() / 2, 0, isPressed ? ui_jsxz_arrow.getHeight() / 2 : 0, Graphics.HCENTER | Graphics.VCENTER);
            }
        }
    }

    @Override
    protected void drawBackground(Graphics g) {
        super.drawBackground(g);
        boxes.draw(g, (byte) 54, rectX + 80, rectY, rectW - 160, rectH);

        HighGraphics.drawImage(g, imgDupSelTitle, rectX + rectW / 2, rectY + 16, Graphics.HCENTER | Graphics.VCENTER);

        boxes.draw(g, (byte) 56, rectX + 15 + 80, rectY + 34, 436, 149);
        boxes.draw(g, (byte) 56, rectX + 15 + 80, rectY + 196 + 9, 436, 46);
        HighGraphics.drawImage(g, imgDupSelTitleBg, rectX + 15 + 80, rectY + 179 + 9);
        HighGraphics.drawImage(g, imgDupSelIcos, rectX + 65 + 80, rectY + 191 + 9, 0, 0, 76, 21, Graphics.HCENTER | Graphics.VCENTER);

        boxes.draw(g, (byte) 56, rectX + 15 + 80, rectY + 266 + 6, 436, 46);
        HighGraphics.drawImage(g, imgDupSelTitleBg, rectX + 15 + 80, rectY + 249 + 6);
        HighGraphics.drawImage(g, imgDupSelIcos, rectX + 65 + 80, rectY + 261 + 6, 0, 21, 76, 21, Graphics.HCENTER | Graphics.VCENTER);

    }


    /**
     * Switches to the entry only if it is unlocked, then clamps the difficulty and picks a pass
     * for it. A locked entry just shows its unlock level.
     */
    private void initSelectDup(int index) {
        if (index < dupArray.getSize()) {
            DuplicateData dd = dupArray.getDupData(index);
            if (dd.unlock) {
                selectDup = dupArray.getDupData(index);
                initDupDif(dupDif);
                selectPass = selectDup.getSelectedPass(dupDif);
            } else {
                MessageManager.getInstance().addMessageItem(new MessageItem(String.format(Strings.getString(R.string.room_dup_open_level), dd.unlockLevel)));
            }
        }
    }

    /**
     * Unlike initSelectDup, this selects the entry even when it is locked. For a locked entry it
     * then sets dupDif and the entry's unlockMaxDif to 0, so every difficulty slot draws grey, and
     * shows the unlock level.
     */
    private void initPageSelectDup(int index) {
        if (index < dupArray.getSize()) {
            DuplicateData dd = dupArray.getDupData(index);
            selectDup = dupArray.getDupData(index);

            initDupDif(dupDif);
            selectPass = selectDup.getSelectedPass(dupDif);
            if (!dd.unlock) {
                dupDif = 0;
                selectDup.unlockMaxDif = 0;
                MessageManager.getInstance().addMessageItem(new MessageItem(Strings.format(R.string.room_dup_open_level, dd.unlockLevel + "")));
            }
        }
    }

    /**
     * Re-applies the current difficulty to the already chosen dungeon after a difficulty page
     * change, with the same handling for a locked dungeon as initPageSelectDup.
     */
    private void initPageSelectUpDif() {
        initDupDif(dupDif);
        selectPass = selectDup.getSelectedPass(dupDif);
        if (!selectDup.unlock) {
            dupDif = 0;
            selectDup.unlockMaxDif = 0;
            MessageManager.getInstance().addMessageItem(new MessageItem(Strings.format(R.string.room_dup_open_level, selectDup.unlockLevel + "")));
        }
    }


    /**
     * Clamps the requested difficulty to unlockMaxDif and raises 0 to 1. For example, 5 with
     * unlockMaxDif 3 gives 3, and 0 with unlockMaxDif 2 gives 1.
     */
    private void initDupDif(byte dif) {
        if (dif > selectDup.unlockMaxDif) {
            dupDif = selectDup.unlockMaxDif;
        } else {
            dupDif = dif;
            if (dupDif == 0) {
                dupDif = 1;
            }
        }
        // If the current pass is closed at the new difficulty, the dungeon picks a pass for it
        // instead.
        if (null != selectPass && !selectPass.unlock[dupDif]) {
            selectPass = selectDup.getSelectedPass(dupDif);
        }
    }

    /**
     * Applies the choice. Picking the default dungeon does nothing.
     */
    private void selectDup() {

        if (selectDup.id == MainlandDatas.getInstance().defaultDup.id)
            return;

        // A single-player dungeon in a room with more than one player asks for confirmation first.
        // The answer comes back in eventCallback with sender == mb, which closes the popup and
        // applies the change.
        if (selectDup.isSingle && ConnPool.getRoomHandler().players.size() > 1) {
            mb = new MessageBox();
            mb.initQuery(Strings.getString(R.string.room_dup_select_tip_2));
            activity.show(new TipActivity(mb, this));
        } else {
            // The popup stays open for a locked dungeon, but changeDup is still called.
            if (selectDup.unlock) {
                closeBox();
            }
            DuplicateController.getInstance().changeDup(selectDup, selectPass, dupDif);
        }
    }

    /**
     * Turning a page selects the first entry of the new page, at index pageIndex * 6.
     */
    private void nextPage() {
        if (pageIndex < pageNum(dupArray.getSize()) - 1) {
            pageIndex++;
            initPageSelectDup(pageIndex * maxOnPage);
            if (pointerDragFlag) {
                pointerDragFlag = false;
                dupList.setPressIDNull();
            }
        }
    }

    private void previousPage() {
        if (pageIndex > 0) {
            pageIndex--;
            initPageSelectDup(pageIndex * maxOnPage);
            if (pointerDragFlag) {
                pointerDragFlag = false;
                dupList.setPressIDNull();
            }
        }
    }

    private void initPageDupDif() {
        initPageSelectUpDif();
        if (pointerDragFlag) {
            pointerDragFlag = false;
            dupList.setPressIDNull();
        }
    }

    /**
     * Only event 0 is handled. The sender tells which control fired, and for btnLayout the value
     * is the button index described at maxOnPage.
     */
    @Override
    public void eventCallback(EventResult result, Object sender) {
        if (result.event == 0) {
            if (sender == btnLayout) {
                if (result.value > -1 && result.value < maxOnPage) {
                    if (null != selectDup && selectDup.unlock) {
                        // The slot index on the current difficulty page becomes a zero-based
                        // difficulty. For example, slot 2 on page 0 gives 2 and, if unlockMaxDif
                        // exceeds 2, sets dupDif to 3.
                        int difIndex = pageIndexDupDif * 4 + result.value;
                        if (difIndex < selectDup.unlockMaxDif) {
                            if (difIndex > -1) {
                                initDupDif((byte) (difIndex + 1));
                            }
                        } else {
                            MessageManager.getInstance().addMessageItem(new MessageItem(String.format(Strings.getString(R.string.room_dup_select_tip_1), MainlandDatas.getDifStr(difIndex))));
                        }
                    }
                } else if (result.value == maxOnPage) {
                    selectDup();
                } else if (result.value == (maxOnPage + 1)) {
                    previousPage();
                } else if (result.value == (maxOnPage + 2)) {
                    nextPage();
                } else if (result.value == (maxOnPage + 3)) {
                    if (pageIndexDupDif > 0) {
                        pageIndexDupDif--;
                        initPageDupDif();
                    }
                } else if (result.value == (maxOnPage + 4) && (pageIndexDupDif + 1) < pageNumDupDiff(maxOnPage)) {
                    pageIndexDupDif++;
                    initPageDupDif();
                }
            } else if (sender == mb) {
                closeBox();
                DuplicateController.getInstance().changeDup(selectDup, selectPass, dupDif);
            } else if (sender == passSelLayout) {
                if (null != selectDup) {
                    // A pass can be picked only when it is unlocked at the current difficulty;
                    // otherwise a tip is shown.
                    if (result.value > -1 && result.value < selectDup.passSize) {
                        PassData pd = selectDup.passArray.getPassData(result.value);
                        if (pd.unlock[dupDif]) {
                            selectPass = selectDup.passArray.getPassData(result.value);
                        } else {
                            MessageManager.getInstance().addMessageItem(new MessageItem(Strings.getString(R.string.room_start_tip_2)));
                        }
                    }
                } else {
                    MessageManager.getInstance().addMessageItem(new MessageItem(Strings.getString(R.string.room_dup_select)));
                }
            } else if (sender == dupList) {
                if (result.value > -1) {
                    // Grid cells are numbered within the page, so cell 2 on page 1 becomes entry
                    // 8.
                    initSelectDup(calIndex(result.value));
                }
            } else if (sender == NewhandGuide.getInstance()) {
                int index = NewhandGuide.getInstance().getCurGuideTaskIndex();
                int step = NewhandGuide.getInstance().getGuideStep();
                Debug.i("DuplicateRoom index=" + index + "  step=" + step);
                // During guide task 6, step 4 confirms the selection and advances the guide.
                if (index == 6 && step == 4) {
                    selectDup();
                    NewhandGuide.getInstance().nextStep();
                }
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        this.imgDupListBg.recycle();
        this.imgDupListBg = null;
        this.imgDupNew.recycle();
        this.imgDupNew = null;
        this.imgBtnBg.recycle();
        this.imgBtnBg = null;
        this.imgDupSel.recycle();
        this.imgDupSel = null;
        this.imgDupIn.recycle();
        this.imgDupIn = null;
        this.imgDupDfSelText.recycle();
        this.imgDupDfSelText = null;
        this.imgDupSelIcos.recycle();
        this.imgDupSelIcos = null;
        this.imgDupSelTitle.recycle();
        this.imgDupSelTitle = null;
        this.imgDupPassNum.recycle();
        this.imgDupPassNum = null;
        this.imgDupPassText.recycle();
        this.imgDupPassText = null;
        this.imgDupSelTitleBg.recycle();
        this.imgDupSelTitleBg = null;
        this.ui_jsxz_arrow.recycle();
        this.ui_jsxz_arrow = null;
        this.avatar_pic_radio.recycle();
        this.avatar_pic_radio = null;
        dupList.destroy();
        boxes.destroyBoxQ4();
        boxes.destroyBoxPop2();
    }

    /**
     * Converts a cell index on the current page to a position in dupArray.
     */
    private int calIndex(int index) {
        return pageIndex * maxOnPage + index;
    }

    @Override
    public void drawGrid(Graphics g, boolean selected, int index, int x, int y) {
        int cx = x + 72;
        int cy = y + 35;
        if (calIndex(index) < dupArray.getSize()) {
            DuplicateData dd = dupArray.getDupData(calIndex(index));
            boolean isSel = selected;
            if (selectDup != null && selectDup.id == dd.id) {
                isSel = true;
            }
            dd.drawIcon(g, 1, cx, cy, true, dd.unlock ? null : UIUtil.getGrayPaint());
            HighGraphics.drawImage(g, imgDupListBg, cx, cy,
                    isSel ? 152 : 0, 0, 152, 70,
                    Graphics.HCENTER | Graphics.VCENTER, dd.unlock ? null : UIUtil.getGrayPaint()
            );
            HighGraphics.drawString(g,
                    dd.name + (dd.isSingle ? "(" + Strings.getString(R.string.dup_single) + ")" : ""),
                    cx, y + 10, Graphics.HCENTER, 0
            );
            boolean isFristOpen = dd.isFristOpen;
        }
    }

    @Override
    public void drawGridBackground(Graphics g, boolean pressed, int index, int x, int y) {
    }


}
