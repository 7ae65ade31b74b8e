/*
 * Shows payment details in a pop-up box of fixed size 400 by 100. The constructor turns an index
 * into a pay type name from a string array and stores amount, account and password. init formats
 * these four values into one text, wraps it at 680 pixels and builds a RectList of 553 pixels wide
 * with one row per line, and draw hands off to that list, which calls drawLine per row. The text
 * is built only in init, so setters called afterwards do not change what is drawn.
 */
package com.dorvafen.channelutil.pay;

import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.control.list.RectList;
import com.evrabex.window.control.popbox.BoxDraw;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PayTips extends BoxDraw implements IListDrawLine{

    private String payType;
    private int momey;
    private String account;
    private String password;

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public int getMomey() {
        return momey;
    }

    public void setMomey(int momey) {
        this.momey = momey;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    private Image line;
    private MultiText mt;
    private RectList rectList;

    /**
     * payType is an index into the pay_tips4 array; an index outside it throws
     * ArrayIndexOutOfBoundsException.
     */
    public PayTips(int payType,int momey,String account,String password) {
        super(null);
        rect.w = 400;
        rect.h = 100;
        String[] types = Strings.getStringArray(R.array.pay_tips4);
        this.payType = types[payType];
        this.momey = momey;
        this.account = account;
        this.password = password;
    }
    @Override
    protected void init() {
        line = ImagesUtil.createImage(R.drawable.role_w_line);
        // The wrap width of 680 is larger than the list width of 553 set on the next line.
        mt = MultiText.parse(Strings.format(R.string.pay_tip22,payType,momey,account,password), SimpleUtil.SSMALL_FONT,680);
        rectList = new RectList(rect.x + 10, rect.y + 20, 553, 100, mt.getLineCount(), SimpleUtil.SSMALL_FONT_HEIGHT);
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
