/*
 * Shows a popup over the pet screen with up to three pet battle slots, each with an animated pet,
 * its rarity stars, name and stats, plus the total battle power and one toggle button per pet. The
 * constructor clears the handler's list, shows the waiting indicator and requests the list from
 * the server. Once the data is present, draw adds one button per pet to the button layout. A tap
 * reaches eventCallback through that layout and either closes the view, opens help, or asks the
 * server to change the tapped pet's battle setting. destroy releases every image, so no drawing
 * may follow it.
 */
package com.evrabex.game.user.pet;

import android.graphics.Canvas;

import com.evrabex.adapter.Debug;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.pet.PetBattleSetPo;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.PetHandler;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Numbers;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.evrabex.window.uieditor.IDrawUIEditor;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PetBattleSelect implements IAbsoluteLayoutItem, IDrawUIEditor, IEventCallback {
    public PetView petView;
    /**
     * These four flags choose red instead of pale blue for the attack, agility, defence and luck
     * values in drawBackground.
     */
    private boolean fightFlag = false;
    private boolean agileFlag = false;
    private boolean defenceFlag = false;
    private boolean luckyFlag = false;
    private PetHandler petHandler;
    private Image ms_help;
    private Image btn_s_2t_y;
    private Image ui_cw_fhq;
    private Image ui_cw_tm;
    private Image ui_cw_dikuang;
    private Image buy_line;
    private Image ui_cw_xx;
    private Image ui_cw_xxx;
    private Image btn_2t_y;
    private Image ui_cw_sy;
    private Image ui_cw_zdl;
    private Image ui_cw_smz;
    private Image chat_bg11;
    private Image ui_cw_sx;
    private Image fightStrength;
    private Image ui_cw_sh;
    private Image ui_cw_fs;
    private Image ui_cw_z;
    private Image box_close_2;
    private Image ui_cz_czsz;
    private Image ui_cz_dka;
    private Image ui_cz_dks;
    private Image ui_cz_xx;
    private Image ui_cz_cdl;
    private Image ui_cz_ys;
    private Image smithy_help_line;

    /**
     * Box frames used for the panel and the UI editor; the constructor loads three sets and
     * destroy releases the same three.
     */
    private Boxes boxes;
    private int rectW;
    private int rectH;
    private int rectX;
    private int rectY;
    private int rectWPet;

    /**
     * Buttons are read by index: 0 is close, 1 is help, and 2 to 4 stand for list positions 0 to 2
     * in drawLayoutItem and eventCallback.
     */
    private ButtonLayout btnLayout;

    private Activity currentActivity;
    /**
     * Holds one animation player per list entry, created lazily in drawPetAnim and dropped by
     * cleanAni.
     */
    private AnimiPlayer[] toFightPetAniList;

    public PetBattleSelect(Activity act) {
        currentActivity = act;
        petView = (PetView) act;
        petHandler = ConnPool.getPetHandler();
        // The list is emptied before the request so that draw shows no old entries until the
        // server answers.
        petHandler.petBattleSetPoList.clear();
        WaitingShow.show();
        petHandler.reqPetBattleSetList();
        ms_help = ImagesUtil.createImage(R.drawable.ms_help);
        btn_s_2t_y = ImagesUtil.createImage(R.drawable.btn_s_2t_y);
        ui_cw_fhq = ImagesUtil.createImage(R.drawable.ui_cw_fhq);
        ui_cw_tm = ImagesUtil.createImage(R.drawable.ui_cw_tm);
        ui_cw_dikuang = ImagesUtil.createImage(R.drawable.ui_cw_dikuang);
        buy_line = ImagesUtil.createImage(R.drawable.buy_line);
        ui_cw_xx = ImagesUtil.createImage(R.drawable.ui_cw_xx);
        ui_cw_xxx = ImagesUtil.createImage(R.drawable.ui_cw_xxx);
        btn_2t_y = ImagesUtil.createImage(R.drawable.btn_s_2t_y);
        ui_cw_sy = ImagesUtil.createImage(R.drawable.ui_cw_sy);
        ui_cw_zdl = ImagesUtil.createImage(R.drawable.ui_cw_zdl);
        ui_cw_smz = ImagesUtil.createImage(R.drawable.ui_cw_smz);
        chat_bg11 = ImagesUtil.createImage(R.drawable.chat_bg11);
        ui_cw_sx = ImagesUtil.createImage(R.drawable.ui_cw_sx);
        fightStrength = ImagesUtil.createImage(R.drawable.h_text1);
        ui_cw_sh = ImagesUtil.createImage(R.drawable.ui_cw_sh);
        ui_cw_fs = ImagesUtil.createImage(R.drawable.ui_cw_fs);
        ui_cw_z = ImagesUtil.createImage(R.drawable.ui_cw_z);
        box_close_2 = ImagesUtil.createImage(R.drawable.box_close_2);
        ui_cz_czsz = ImagesUtil.createImage(R.drawable.ui_cz_czsz);
        ui_cz_dka = ImagesUtil.createImage(R.drawable.ui_cz_dka);
        ui_cz_dks = ImagesUtil.createImage(R.drawable.ui_cz_dks);
        ui_cz_xx = ImagesUtil.createImage(R.drawable.ui_cz_xx);
        ui_cz_cdl = ImagesUtil.createImage(R.drawable.ui_cz_cdl);
        ui_cz_ys = ImagesUtil.createImage(R.drawable.ui_cz_ys);
        smithy_help_line = ImagesUtil.createImage(R.drawable.smithy_help_line);

        boxes = new Boxes();
        boxes.loadBoxImg28();
        boxes.loadBoxPop();
        boxes.loadBoxPop2();
        // The panel is centred on an 800x480 screen: rectX = 400 - 570/2 = 115 and rectY = 240 -
        // 360/2 = 60.
        rectW = 570;
        rectH = 360;
        rectX = 400 - rectW / 2;
        rectY = 240 - rectH / 2;
        rectWPet = 145;
        btnLayout = new ButtonLayout(null, this);
        btnLayout.setIEventCallback(this);
        // The close button is added first and the help button second, which gives them indexes 0
        // and 1; the pet buttons come later from draw. The close button's x is 800 - 188 = 612.
        btnLayout.setDrawRect(0, 0, 800, 480);
        // 关闭按钮
        btnLayout.addItem(btnLayout.getDrawRect().w - 188, 20, box_close_2.getWidth(), box_close_2.getHeight());
        // 帮助按钮
        btnLayout.addItem(61, 20, 77, 42);
    }

    /**
     * Every touch goes to the button layout, which reports clicks back through eventCallback
     * because this object is registered as its callback.
     */
    public void pointerPressed(int x, int y) {
        btnLayout.pointerPressed(x, y);
    }

    public void pointerDragged(int x, int y) {
        btnLayout.pointerDragged(x, y);

    }

    public void pointerReleased(int x, int y) {
        btnLayout.pointerReleased(x, y);
    }

    /**
     * Nothing runs per tick here; animation frames advance inside drawPetAnim during draw.
     */
    public void doing() {
    }

    /**
     * Draws a dimmed full-screen shadow, the panel box and its title, the three slot frames, the
     * pet cards, the battle power, and finally the buttons so they sit on top.
     */
    public void draw(Graphics g) {
        UIUtil.drawShadowFrame(g, 0, 0, 800, 480, 0, 0x7F);
        boxes.draw(g, (byte) 54, 90, 20, 620, 440);
        HighGraphics.drawImage(g, ui_cz_czsz, 400, 40, 3);

        // Each slot frame is a left half plus a mirrored right half, spaced 205 apart; for
        // example, the left halves start at x 109, 314 and 519.
        for (byte i = 0; i < 3; i++) {
            HighGraphics.drawImage(g, ui_cz_dka, rectX + 10 + i * 205 - 16, 75);
            HighGraphics.drawImageRotate(g, ui_cz_dka, rectX + 10 + i * 205 - 16 + ui_cz_dka.getWidth(), 75, ui_cz_dka.getWidth(),
                    ui_cz_dka.getHeight(), 0, 0, 2);
        }

        for (byte i = 0; i < 3; i++) {
            HighGraphics.drawImage(g, ui_cw_fhq, rectX + 82 + i * 205, 170, 3);
            HighGraphics.drawImage(g, ui_cz_dks, rectX + 6 + i * 205, 170);
            HighGraphics.drawImageRotate(g, ui_cz_dks, rectX + 6 + i * 205 + ui_cz_dks.getWidth(), 170, ui_cz_dks.getWidth(),
                    ui_cz_dks.getHeight(), 0, 0, 2);
        }

        int x = 160;
        int gap = 205;
        // The pet buttons are added only once, when the handler's flag is set, and the flag is
        // cleared so later frames add no duplicates. Each button's x is po.index * 205 + 160,
        // which gives 160, 365 and 570, at y 338.
        if (petHandler.petBattleSelectEanble && petHandler.petBattleSetPoList != null) {
            for (byte i = 0; i < petHandler.petBattleSetPoList.size(); i++) {
                btnLayout.addItem(petHandler.petBattleSetPoList.get(i).index * gap + x, 338, 77, 42);
            }
            petHandler.petBattleSelectEanble = false;
        }
        if (petHandler.petBattleSetPoList != null) {
            for (byte i = 0; i < petHandler.petBattleSetPoList.size(); i++) {
                // The array is sized from the list the first time the list has entries, and its
                // size is not changed afterwards.
                if (toFightPetAniList == null) {
                    toFightPetAniList = new AnimiPlayer[petHandler.petBattleSetPoList.size()];
                }
                PetBattleSetPo po = petHandler.petBattleSetPoList.get(i);
                // Positions follow each entry's index field rather than its list order; slot 0
                // puts the animation at 195 and the card at 125.
                drawPetAnim(g, po, i, rectX + 80 + po.index * gap, 116);
                drawBackground(g, i, rectX + 10 + po.index * gap, 175);
            }
        }

        drawFight(g, 180, 420);

        btnLayout.draw(g);

    }

    /**
     * Shows the top half of the battle-power label image and the number
     * petHandler.petBattleSetFight beside it.
     */
    private void drawFight(Graphics g, int x, int y) {
        HighGraphics.drawImage(g, ui_cz_ys, x - 70, y - 5);
        HighGraphics.drawImage(g, fightStrength, x, y + 6, 0, 0, fightStrength.getWidth(), fightStrength.getHeight() / 2,
                3);
        Numbers.draw(g, (byte) 32, petHandler.petBattleSetFight, x + 70, y, 17);
        HighGraphics.drawImage(g, smithy_help_line, x - 30, y + 26, 0, 0, 48, 20);
    }

    /**
     * A player is created only once the icon image and the animation data are both ready, and it
     * is drawn right away without advancing. While either is missing, nothing is drawn for that
     * slot. On later frames the existing player steps one frame and then draws.
     */
    private void drawPetAnim(Graphics g, PetBattleSetPo po, byte index, int x, int y) {
        if (toFightPetAniList[index] == null && po.petBattleIcon != null && po.petBattleIcon.getImg() != null && po.petBattleAni != null
                && po.petBattleAni.getAnimi() != null) {
            toFightPetAniList[index] = new AnimiPlayer(po.petBattleAni.getAnimi());
            toFightPetAniList[index].setImage(po.petBattleIcon.getImg());
            toFightPetAniList[index].draw(g, x, y);
            // A true state adds the ui_cw_z marker at the top right of the pet.
            if (po.state) { // 出战
                HighGraphics.drawImage(g, ui_cw_z, x + 63, y - 14, 3);
            }
        } else if (toFightPetAniList[index] != null) {
            toFightPetAniList[index].nextFrame();
            toFightPetAniList[index].draw(g, x, y);
            if (po.state) { // 出战
                HighGraphics.drawImage(g, ui_cw_z, x + 63, y - 14, 3);
            }
        }
    }

    /**
     * Draws one pet's stat card: backdrop, name plate, rarity stars, name, divider, stat labels
     * and values. The rectX parameter hides the field of the same name.
     */
    protected void drawBackground(Graphics g, byte index, int rectX, int y) {
        HighGraphics.drawImage(g, ui_cw_tm, rectX + 10, y);
        Canvas RotateCanvas = g.getCanvas();
        // Translating to the point, scaling by 0.72 and translating back shrinks the name plate
        // around (rectX+20, y+4). The restore call keeps the scale from leaking into later
        // drawing.
        RotateCanvas.save();
        RotateCanvas.translate(rectX + 20, y + 4);
        RotateCanvas.scale(0.72f, 0.72f);
        RotateCanvas.translate(-rectX - 20, -(y + 4));
        HighGraphics.drawImage(g, chat_bg11, rectX + 20, y + 2, 0, 4, 143, 28);
        RotateCanvas.restore();
        // Five empty stars come from the right half of ui_cw_xx, placed half a width apart. Then
        // po.rarity filled stars from the left half are drawn over the first ones; for example, a
        // rarity of 3 fills three of the five.
        for (int i = 0; i < 5; i++) {
            HighGraphics.drawImage(g, ui_cw_xx, ui_cw_xx.getWidth() * i / 2 + (rectX + 24), y + 4, ui_cw_xx.getWidth() / 2, 0,
                    ui_cw_xx.getWidth() / 2, ui_cw_xx.getHeight());
        }
        PetBattleSetPo po = petHandler.petBattleSetPoList.get(index);
        for (int i = 0; i < po.rarity; i++) {
            HighGraphics.drawImage(g, ui_cw_xx, ui_cw_xx.getWidth() * i / 2 + (rectX + 24), y + 4, 0, 0, ui_cw_xx.getWidth() / 2,
                    ui_cw_xx.getHeight());
        }
        g.setFont(SimpleUtil.SSMALL_FONT);
        HighGraphics.drawString(g, po.name, rectX + rectWPet / 2, y + 39 - SimpleUtil.SSMALL_FONT_HEIGHT / 2, 3, 0xffda44);
        g.setFont(SimpleUtil.SMALL_FONT);
        HighGraphics.drawImageRotate(g, buy_line, rectX + 26, y + 48, buy_line.getWidth(), buy_line.getHeight(), 0, 0,
                5);
        // The label images are vertical strips cut into 19-pixel rows. ui_cw_smz rows 0, 19, 38
        // and 57 label attack, defence, agility and luck, and row 19 of ui_cw_zdl labels health.
        HighGraphics.drawImage(g, ui_cw_zdl, rectX + 30, y + 52, 0, 19, 32, 20);
        HighGraphics.drawImage(g, ui_cw_smz, rectX + 30, y + 70, 0, 0, 33, 19);
        HighGraphics.drawImage(g, ui_cw_smz, rectX + 30, y + 88, 0, 19, 33, 19);
        HighGraphics.drawImage(g, ui_cw_smz, rectX + 30, y + 106, 0, 38, 33, 19);
        HighGraphics.drawImage(g, ui_cw_smz, rectX + 30, y + 124, 0, 57, 33, 19);
        g.setFont(SimpleUtil.SSMALL_FONT);
        HighGraphics.drawString(g, new StringBuilder(String.valueOf(po.health)).toString(), rectX + 70, y + 53, 0xbdf6ff);
        // A stat shows in red when its flag is set and in pale blue (0xbdf6ff) otherwise.
        HighGraphics.drawString(g, new StringBuilder(String.valueOf(po.attack)).toString(), rectX + 70, y + 71, fightFlag ? 0xff0000 : 0xbdf6ff);
        HighGraphics.drawString(g, new StringBuilder(String.valueOf(po.defense)).toString(), rectX + 70, y + 88, defenceFlag ? 0xff0000 : 0xbdf6ff);
        HighGraphics.drawString(g, new StringBuilder(String.valueOf(po.agility)).toString(), rectX + 70, y + 107, agileFlag ? 0xff0000 : 0xbdf6ff);
        HighGraphics.drawString(g, new StringBuilder(String.valueOf(po.luck)).toString(), rectX + 70, y + 125, luckyFlag ? 0xff0000 : 0xbdf6ff);
        g.setFont(SimpleUtil.SMALL_FONT);
    }

    /**
     * Recycles every image and clears its field, then drops the animations. Any later draw would
     * fail, so this must be the last call on the object.
     */
    public void destroy() {
        boxes.destroyBoxImg28();
        boxes.destroyBoxPop2();
        boxes.destroyBoxPop();
        ms_help.recycle();
        ms_help = null;
        btn_s_2t_y.recycle();
        btn_s_2t_y = null;
        ui_cw_fhq.recycle();
        ui_cw_fhq = null;
        ui_cw_tm.recycle();
        ui_cw_tm = null;
        ui_cw_dikuang.recycle();
        ui_cw_dikuang = null;
        chat_bg11.recycle();
        chat_bg11 = null;
        buy_line.recycle();
        buy_line = null;
        ui_cw_xx.recycle();
        ui_cw_xx = null;
        ui_cw_xxx.recycle();
        ui_cw_xxx = null;
        btn_2t_y.recycle();
        btn_2t_y = null;
        ui_cw_sy.recycle();
        ui_cw_sy = null;
        ui_cw_zdl.recycle();
        ui_cw_zdl = null;
        ui_cw_smz.recycle();
        ui_cw_smz = null;
        ui_cw_sx.recycle();
        ui_cw_sx = null;
        fightStrength.recycle();
        fightStrength = null;
        ui_cw_sh.recycle();
        ui_cw_sh = null;
        ui_cw_fs.recycle();
        ui_cw_fs = null;
        ui_cw_z.recycle();
        ui_cw_z = null;
        box_close_2.recycle();
        box_close_2 = null;
        ui_cz_czsz.recycle();
        ui_cz_czsz = null;
        ui_cz_dka.recycle();
        ui_cz_dka = null;
        ui_cz_dks.recycle();
        ui_cz_dks = null;
        ui_cz_xx.recycle();
        ui_cz_xx = null;
        ui_cz_cdl.recycle();
        ui_cz_cdl = null;
        ui_cz_ys.recycle();
        ui_cz_ys = null;
        smithy_help_line.recycle();
        smithy_help_line = null;
        cleanAni();
    }

    /**
     * Emptying the slots and the array makes the next draw rebuild the players from the current
     * list.
     */
    public void cleanAni() {
        if (toFightPetAniList != null) {
            for (int i = 0; i < toFightPetAniList.length; i++) {
                toFightPetAniList[i] = null;
            }
        }
        toFightPetAniList = null;
    }

    /**
     * Index 0 draws the close image, picking one of two source columns for pressed or idle. Index
     * 1 draws nothing here.
     */
    @Override
    public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean isPressed) {
        switch (index) {
            case 0:
                HighGraphics.drawImage(g, box_close_2, x + w + 2, y, isPressed ? 45 : 10, 11, 35, 32, 24);
                break;
            // Each pet button shows the pressed or idle half of its background and is drawn only
            // if its list position exists.
            case 2:
            case 3:
            case 4:
                if (petHandler.petBattleSetPoList != null && petHandler.petBattleSetPoList.size() > index - 2) {
                    PetBattleSetPo po = petHandler.petBattleSetPoList.get(index - 2);
                    HighGraphics.drawImage(g, btn_s_2t_y, x + w / 2, y + h / 2, 0, isPressed ? btn_s_2t_y.getHeight() / 2 : 0,
                            btn_s_2t_y.getWidth(), btn_s_2t_y.getHeight() / 2, 3);
                    // A pet whose state is false shows the ui_cw_fs label; otherwise ui_cz_xx is
                    // shown, taking its top half while pressed.
                    if (!po.state) {
                        HighGraphics.drawImage(g, ui_cw_fs, x + w / 2, y + h / 2, 0, 20, 40, 19, 3);
                    } else {
                        HighGraphics.drawImage(g, ui_cz_xx, x + w / 2, y + h / 2, 0, isPressed ? 0 : ui_cz_xx.getHeight() / 2,
                                ui_cz_xx.getWidth(), ui_cz_xx.getHeight() / 2, 3);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Key 0 uses box style 53 and key 1 uses style 54, the same style as the panel frame in draw.
     */
    @Override
    public void drawUIEditor(Graphics g, short key, int x, int y, short w, short h) {
        switch (key) {
            case 0:
                boxes.draw(g, (byte) 53, x, y, w, h);
                break;
            case 1:
                boxes.draw(g, (byte) 54, x, y, w, h);
                break;

            default:
                break;
        }
    }

    /**
     * Only event 0 from the button layout is handled. Value 0 asks the pet view to close this
     * panel, and value 1 opens the help tip.
     */
    @Override
    public void eventCallback(EventResult result, Object sender) {
        if (result.event == 0) {
            if (sender == btnLayout) {
                if (result.value == 0) {
                    PetView petView = (PetView) currentActivity;
                    petView.closePetBattleSelectView();
                } else if (result.value == 1) {
                    currentActivity.show(new TipActivity(new petHelp(Strings.getStringArray(R.array.pet_helpAchieve)), this));
                } else if (result.value == 2 || result.value == 3 || result.value == 4) {
                    // The size check skips buttons whose pet is not in the list. Otherwise the
                    // waiting indicator is shown and the tapped pet's id is sent to the server.
                    if (petHandler.petBattleSetPoList != null && petHandler.petBattleSetPoList.size() > result.value - 2) {
                        Debug.i("to fight =");
                        PetBattleSetPo po = petHandler.petBattleSetPoList.get(result.value - 2);
                        WaitingShow.show();
                        petHandler.reqPetBattleSet(po.petId);
                    }
                }
            }
        }

    }

}
