/*
 * Shows one block of text in a pop-up box of fixed size 400 by 100. init wraps the text to 400
 * pixels with MultiText and creates a RectList with one row per wrapped line. It registers this
 * object as the row drawer, so draw hands off to the list, which calls drawLine for each row.
 */
package com.dorvafen.channelutil.pay;

import com.evrabex.resource.ImagesUtil;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.control.list.RectList;
import com.evrabex.window.control.popbox.BoxDraw;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PaySingleTips extends BoxDraw implements IListDrawLine{

    private String sb;

    private Image line;
    private MultiText mt;
    private RectList rectList;

    public PaySingleTips(String sb) {
        super(null);
        this.sb = sb;
        rect.w = 400;
        rect.h = 100;
    }
    @Override
    protected void init() {
        line = ImagesUtil.createImage(R.drawable.role_w_line);
        mt = MultiText.parse(sb, SimpleUtil.SSMALL_FONT,400);
        // rect.x and rect.y are read here, so the list sits where the box is when init runs.
        rectList = new RectList(rect.x + 10, rect.y + 20, 400, 100, mt.getLineCount(), SimpleUtil.SSMALL_FONT_HEIGHT);
        rectList.setListDrawLine(this);
    }

    @Override
    public void draw(Graphics g) {
        rectList.draw(g);
    }

    @Override
    public void drawLine(Graphics g, int index, int x, int y, boolean isDraw) {
        g.setFont(SimpleUtil.SSMALL_FONT);
        mt.drawLine(g, index, x, y, -1);

    }
}
