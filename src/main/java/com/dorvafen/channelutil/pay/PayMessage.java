/*
 * Shows an SMS top-up panel with three option buttons and a confirm button, held in a ButtonLayout
 * that calls back into this control both to draw each item (drawLayoutItem) and to report taps
 * (eventCallback). Options 0 and 1 set selectIndex, which picks the highlighted button and the
 * summary line in draw; option 2 only posts a message. Confirm opens a TipActivity holding a
 * PaySingleTips box whose result comes back here. When that box reports event 0, sendPayMessage
 * builds the SMS body and passes it to SendSms, and a second box with no callback is shown.
 */
package com.dorvafen.channelutil.pay;

import com.evrabex.adapter.Debug;
import com.evrabex.common.Consts;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.user.SendSms;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.control.popbox.MessageBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import j2ab.android.appstar.J2ABMIDletActivity;
import j2ab.android.appstar.R;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PayMessage extends Control implements IEventCallback, IAbsoluteLayoutItem {
    /**
     * Resolved once per instance from string resources.
     */
    final private String title = Strings.getString(R.string.pay_tip15);
    final private String text1 = Strings.getString(R.string.pay_tip16);
    final private String text2 = Strings.getString(R.string.pay_tip17);

    private PaySingleTips singleTips;
    protected MessageBox tips;
    /**
     * SMS body prefixes, indexed by option; sendPayMessage reads messages[type], so type must be 0
     * to 2.
     */
    String[] messages = { "033#", "054#", "101#" };
    String[] channels = { "00000" };
    String gameId = "06";
    String areaID = "ddtmf120802";

    /**
     * Destination number passed to SendSms.
     */
    private String num = "1065800885731";

    /**
     * Must hold at least three entries, since drawLayoutItem reads indexes 0 to 2.
     */
    ArrayList<PayData> payDatas;
    Activity activity;
    private Boxes boxes;
    ButtonLayout btnLayout;
    private Image pay_font;// 确定
    private Image btn, pay_money_choise, pay_alpha;
    /**
     * Index into both payDatas and messages; eventCallback only ever sets it to 0 or 1.
     */
    private int selectIndex;

    /**
     * pay_money_choise must be loaded before init(), which reads its width and height to size the
     * option buttons.
     */
    public PayMessage(Activity activity, ArrayList<PayData> payDatas) {
        this.payDatas = payDatas;
        this.activity = activity;
        boxes = new Boxes();
        boxes.loadBoxPayImg();
        btnLayout = new ButtonLayout(null, this);
        btnLayout.setIEventCallback(this);

        pay_font = ImagesUtil.createImage(R.drawable.font_confirm_pay);
        btn = ImagesUtil.createImage(R.drawable.btn_wave);
        pay_money_choise = ImagesUtil.createImage(R.drawable.pay_money_choise);
        pay_alpha = ImagesUtil.createImage(R.drawable.pay_alpha);

        init();
        selectIndex = 0;
    }

    /**
     * The font is switched between SSMALL_FONT for text and SMALL_FONT, and SMALL_FONT is left set
     * when drawing ends.
     */
    public void draw(Graphics g) {
        HighGraphics.drawString(g, title, 410, 150, 0x73f3ff);
        btnLayout.draw(g);
        g.setFont(SimpleUtil.SSMALL_FONT);// 绘制文字
        HighGraphics.drawString(g, text1, 330, 178,
                0x35e4ff);
        HighGraphics.drawString(g, text2, 330, 193,
                0x35e4ff);

        g.setFont(SimpleUtil.SMALL_FONT);// 绘制文字
        HighGraphics.drawImage(g, pay_alpha, 368, 280);
        g.setFont(SimpleUtil.SSMALL_FONT);// 绘制文字
        // The amount shown is pay plus back amount of the selected entry, e.g. 10 and 2 show as
        // 12.
        HighGraphics.drawString(g, Strings.format(R.string.pay_tip18, payDatas.get(selectIndex).getPayType(), (payDatas.get(selectIndex).getPayMomey() + payDatas.get(selectIndex).getBackMomey())), 400, 282,
                0xf5e20a);
        g.setFont(SimpleUtil.SMALL_FONT);// 绘制文字
    }

    public void init() {
        // Items are numbered in the order added (0 to 2 options, 3 confirm); width is half the
        // image because it holds two states side by side.
        btnLayout.addItem(335, 221, pay_money_choise.getWidth() / 2, pay_money_choise.getHeight());
        btnLayout.addItem(436, 221, pay_money_choise.getWidth() / 2, pay_money_choise.getHeight());
        btnLayout.addItem(537, 221, pay_money_choise.getWidth() / 2, pay_money_choise.getHeight());
        btnLayout.addItem(439, 310, 118, 41);

    }

    public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean isPressed) {
        switch (index) {
            case 0:
            case 1:
            case 2:
                // The selected option draws the right half of the image (source x = w), the others
                // draw the left half.
                if (selectIndex == index) {
                    HighGraphics.drawImage(g, pay_money_choise, x, y, w, 0, w, h);
                } else {
                    HighGraphics.drawImage(g, pay_money_choise, x, y, 0, 0, w, h);
                }
                HighGraphics.drawString(g, payDatas.get(index).getPayType() + "", x + w/2, y + (h - SimpleUtil.SSMALL_FONT_HEIGHT)/2, 3, -1);// 绘制文字
                break;
            case 3:
                // btn stacks two states vertically; a pressed button draws the lower half, source
                // y = half the height.
                HighGraphics.drawImage(g, btn, x, y,
                        0, isPressed ? btn.getHeight() / 2 : 0, w, btn.getHeight() / 2);
                // pay_font is stacked the same way and centred in the button using half its
                // height.
                HighGraphics.drawImage(g, pay_font, x+(w-pay_font.getWidth())/2, y+(h-pay_font.getHeight()/2)/2,
                        0, isPressed ? pay_font.getHeight() / 2 : 0, w, pay_font.getHeight() / 2);
                break;

            default:
                break;
        }
    }

    public void eventCallback(EventResult result, Object sender) {

        // The sender tells layout taps apart from the confirmation box result; only event 0 is
        // handled for either.
        if (sender.equals(btnLayout)) {
            if (result.event == 0) {
                switch (result.value) {
                    case 0:
                        selectIndex = 0;
                        break;
                    case 1:
                        selectIndex = 1;
                        break;
                    case 2:
                        MessageManager.getInstance().addMessageItem(new MessageItem(Strings.getString(R.string.open_function_tip_2)));
                        break;
                    case 3:
                        // Confirm does nothing while selectIndex is 2.
                        if (selectIndex != 2) {
                            tips = new MessageBox();
                            singleTips = new PaySingleTips(getsb(selectIndex));
                            tips.init(singleTips);
                            tips.init(singleTips, (byte) 1);
                            // Passing this routes the box result back here with sender equal to
                            // tips.
                            activity.show(new TipActivity(tips, this));
                        }
                        break;
                }
            }
        } else if (sender.equals(tips)) {
            if (result.event == 0) {
                sendPayMessage(selectIndex);
                // tips is replaced after sending, so the box compared in later callbacks is this
                // result box, shown with a null callback.
                tips = new MessageBox();
                singleTips = new PaySingleTips(Strings.getString(R.string.pay_tip20));
                tips.init(singleTips);
                activity.show(new TipActivity(tips, null));
            }
        }

    }

    /**
     * The confirmation text uses the pay amount only, not the back amount.
     */
    public String getsb(int selectIndex) {
        StringBuffer sb = new StringBuffer();
        sb.append(Strings.format(R.string.pay_tip19, payDatas.get(selectIndex).getPayType(), payDatas.get(selectIndex).getPayMomey()));
        return sb.toString();
    }

    /**
     * The body is prefix + 5-digit channel + gameId + 2-digit server + hero id; e.g. channel id
     * 123 and server 7 give messages[type] + "00123" + "06" + "07" + id.
     */
    public void sendPayMessage(int type) {

        String channel = "00000";//00000代表没有渠道
        String serverID = Consts.current_server_id + "";
        // Without a channel object, or when isHas_pay() is true, the channel stays "00000".
        if (J2ABMIDletActivity.channel != null && !J2ABMIDletActivity.channel.isHas_pay()) {
            // An id longer than five digits gives a negative diff; getZero then returns "" and the
            // id is used unpadded, not cut.
            int diff = 5 - (String.valueOf(J2ABMIDletActivity.channel.getChannel_id()).length());
            Debug.d(",,,diff=" + diff);
            String zero = getZero(diff);
            Debug.d(",,,zero=" + zero);
            channel = zero + J2ABMIDletActivity.channel.getChannel_id();
            Debug.d(",,,channel=" + channel);
        }
        // A server id of two or more digits gets no padding.
        serverID = getZero(2 - serverID.length()) + serverID;

        String message = messages[type] + channel + gameId + serverID + HeroData.getInstance().id;

        Debug.d(num + "," + message);
        SendSms.getInstance().sendSms(num, message, Strings.getString(R.string.pay_tip21));

    }

    public void pointerDragged(int x, int y) {
        super.pointerDragged(x, y);
        btnLayout.pointerDragged(x, y);
    }

    public boolean pointerPressed(int x, int y) {
        // The layout sees a press before the superclass does; drag and release reach it after.
        btnLayout.pointerPressed(x, y);
        return super.pointerPressed(x, y);
    }

    public void pointerReleased(int x, int y) {
        super.pointerReleased(x, y);
        btnLayout.pointerReleased(x, y);
    }

    /**
     * btn and pay_money_choise are nulled here, so drawing after destroy would fail.
     */
    public void destroy() {
        super.destroy();
        btn.recycle();
        btn = null;
        boxes.destoryBoxPayImg();
        boxes = null;
        pay_money_choise.recycle();
        pay_money_choise = null;
        btnLayout.removeALl();
    }

    public void getCurrent() {

    }

    /**
     * Returns count zeros; zero or a negative count gives an empty string.
     */
    public String getZero(int count) {
        String zero = "";
        for (int i = 0; i < count; i++) {
            zero += "0";
        }
        return zero;
    }

}
