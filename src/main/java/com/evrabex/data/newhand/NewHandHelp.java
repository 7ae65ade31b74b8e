/*
 * Keeps per-type help records loaded through ResSetting and draws a hint bubble: a dialog box, a
 * rotated pointer image and wrapped text. initStr must run before draw, because it builds the
 * MultiText and the box size that draw uses. A fresh Boxes with its dialog images is loaded in the
 * constructor for that drawing.
 */
package com.evrabex.data.newhand;

import com.evrabex.resource.Boxes;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.ResSetting;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;

import javax.microedition.lcdui.Graphics;

public class NewHandHelp {

    public static final byte HELP_SEAL              = 0x00; // 封印帮助
    public static final byte HELP_USE_ITEM          = 0x01; // 物品引导
    public static final byte HELP_ARENA_MODE_CHANGE = 0x02; // 演武场模式改变引导

    public static final byte SIZE                   = 3;

    /**
     * Row 0 holds the shown flag per HELP_ type (1 means shown); row 1 holds one short value per
     * type.
     */
    private short[][]        guideRecord;

    private static NewHandHelp  instance;
    private ResSetting      helpRes;

    private MultiText       mt;
    private Boxes           boxes;
    private int             rectW, rectH;

    public static final int DEF_WIDTH    = 120;
    public static final int DEF_HEIGHT   = 35;
    public static final int MAX_WIDTH    = 300;
    

    public NewHandHelp() {
        instance = this;
        helpRes = ResSetting.getInstance();
        helpRes.readHelpRecord();
        boxes = new Boxes();
        boxes.loadDialog2();
        guideRecord = helpRes.getHelpRecord();
    }

    public void doing() {
    }

    public static void init() {
        instance = new NewHandHelp();
    }

    public boolean isShow(int type) {
        return guideRecord[0][type] == 1;
    }

    /**
     * v is cast to short, so values outside the short range wrap; the record is written at once.
     */
    public void setValue(int type, int v) {
        guideRecord[1][type] = (short) v;
        helpRes.writeHelpRecord();
    }

    /**
     * 设置为已经显示过
     */
    public void setShow(int type) {
        // Unlike setValue, this changes the record only in memory and does not call
        // writeHelpRecord.
        if(!isShow(type)){
            guideRecord[0][type] = 1;
        }
    }

    public short getValue(int type) {
        return guideRecord[1][type];
    }

    public static NewHandHelp getInstance() {
        return instance;
    }

    /**
     * Wraps at 120 px first; if that gives more than three lines, the width becomes a third of the
     * full text width plus 10, capped at 300, so the text rewraps to about three lines. Example:
     * text 450 px wide gives 450 / 3 + 10 = 160 px. The box is then the wrap width plus 16 wide
     * and 16 px per line plus 10 high.
     */
    public void initStr(String str) {
        int w = DEF_WIDTH;
        mt = MultiText.parse(str, SimpleUtil.SSMALL_FONT, w);
        if(mt.getLineCount() > 3) {
          w = SimpleUtil.getStringLength(str, SimpleUtil.SSMALL_FONT) / 3 + 10;
          if(w > MAX_WIDTH) {
            w = MAX_WIDTH;
          }
          mt = MultiText.parse(str, SimpleUtil.SSMALL_FONT, w);
        }
        rectW = w + 16;
        rectH = mt.getLineCount() * 16 + 10;
    }

    /**
     * Bit 32 of anchor puts the box above the point, with the pointer 8 px above y; otherwise the
     * box sits 5 px below and the pointer uses rotation 1. Bit 8 places the box so it ends 14 px
     * right of x and moves the pointer 19 px left, turning rotation 0 into 2 and 1 into 3. Text is
     * inset 8 px and 5 px inside the box with 16 px lines.
     */
    public void draw(Graphics g, int x, int y, int anchor) {
        int k = x, rot = 0, x1, y0, y1;
        if((anchor & 32) == 32) {
            y0 = y - 8;

            y1 = y - rectH - 5;
        } else {
            y0 = y;

            y1 = y + 5;
            rot = 1;
        }
        if((anchor & 8) == 8) {
            x1 = x - (rectW - 14);
            k -= 19;
            if(rot == 0) {
                rot = 2;
            } else if(rot == 1) {
                rot = 3;
            }
        } else {
            x1 = x - 14;
        }

        boxes.draw(g, (byte) 3, x1, y1, rectW, rectH);
        HighGraphics.drawImageRotate(g, boxes.imgBoxDialog2, k, y0, 19, 8, 46, 6,
                rot);
        HighGraphics.clipGame(g);
        mt.draw(g, x1 + 8, y1 + 5, 16, 0x642B00);
    }

    public void clean() {
    }

    public void destroy() {
        clean();
        instance = null;
    }
}
