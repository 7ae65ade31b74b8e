/*
 * Popup that shows one guild point's details together with the guild bid status kept in the shared
 * SociatyHandler, and requests activity data when it is created. draw recomputes every position on
 * each call, and its layout depends on guildBidStatus.opt. Status 2 shows two guild name tags with
 * their wealth and a versus image, 3 shows an alliance name, 4 shows a single-guild tip, and 0
 * moves the icon, name and text lines into one centred column. Any other value keeps the default
 * layout: icon and name in the left half, text in the right half. The box has a close button and
 * one confirm button, and both only close it.
 */
package com.evrabex.game.sociaty.battle;

import android.graphics.Color;

import com.evrabex.common.EventResult;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.SociatyHandler;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.control.popbox.InfoBox;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BiddingSuccessBox extends InfoBox {
    private String buff;
    private String gain;
    private String minprice;
    private Image box_close;
    private Image guid_ghz_dk;
    private Image guild_bidding_btn;
    private Image guild_ghz_vs;
    private Image guild_word_qd;
    private Image image_icon;
    private Image image_name;
    private Image mm_bg3;
    /**
     * The pos_ fields are scratch positions that draw rewrites on every call; draw is their only
     * reader.
     */
    private int pos_buff_x;
    private int pos_buff_y;
    private int pos_gain_x;
    private int pos_gain_y;
    private int pos_icon_x;
    private int pos_icon_y;
    private int pos_minprice_x;
    private int pos_minprice_y;
    private int pos_name_x;
    private int pos_name_y;
    private SociatyHandler socialtyHandler;
    /**
     * Index into socialtyHandler.pointList.pointList.
     */
    private byte pointIndex;

    public BiddingSuccessBox(byte curPoint, Image image, Image name) {
        this.pointIndex = curPoint;
        this.image_icon = image;
        this.image_name = name;
        this.box_close = ImagesUtil.createImage(R.drawable.box_close);
        this.guild_bidding_btn = ImagesUtil.createImage(R.drawable.guild_bidding_btn);
        this.guild_word_qd = ImagesUtil.createImage(R.drawable.guild_word_qd);
        this.guid_ghz_dk = ImagesUtil.createImage(R.drawable.guid_ghz_dk);
        this.guild_ghz_vs = ImagesUtil.createImage(R.drawable.guild_ghz_vs);
        this.mm_bg3 = ImagesUtil.createImage(R.drawable.num_bg);
        boxes.loadBoxImg24();
        this.btnLayout.setIEventCallback(this);
        init((byte) 0);
        this.socialtyHandler = ConnPool.getSociatyHandler();
        // Only requests the data here; draw reads guildBidStatus on each call, so the layout
        // follows whatever values it holds when drawn.
        this.socialtyHandler.reqSocialtyActivity();
        // Box images 25 and 26 are loaded here in addition to 24, and destroy frees all three.
        boxes.loadBoxImg25();
        boxes.loadBoxImg26();
    }

    /**
     * Fixed 350x320 box centred on (400, 240), so rectX = 225 and rectY = 80.
     */
    protected void initRect() {
        this.rectW = 350;
        this.rectH = 320;
        this.rectX = 400 - (this.rectW / 2);
        this.rectY = 240 - (this.rectH / 2);
        this.btnLayout.setDrawRect(this.rectX, this.rectY, this.rectW, this.rectH);
    }

    protected void initBtn() {
        // Items in index order: 0 close (half-width frame from a side-by-side sheet), 1 confirm,
        // centred horizontally 60 px above the bottom edge.
        this.btnLayout.addItem((this.rectW - (this.box_close.getWidth() / 2)) + 25, -20, this.box_close.getWidth() / 2, this.box_close.getHeight());
        this.btnLayout.addItem((this.rectW - this.guild_bidding_btn.getWidth()) / 2, this.rectH - 60, this.guild_bidding_btn.getWidth(), this.guild_bidding_btn.getHeight() / 2);
    }

    public void draw(Graphics g) {
        boxes.draw(g, (byte) 50, this.rectX, this.rectY, this.rectW, this.rectH);
        // The inner panel is inset 10 px and 70 px shorter, so it ends at rectY + 260, exactly
        // where the confirm button row starts (rectH - 60).
        boxes.draw(g, (byte) 51, this.rectX + 10, this.rectY + 10, this.rectW - 20, this.rectH - 70);
        this.btnLayout.draw(g);
        this.gain = String.valueOf(Strings.getString(R.string.guild_6)) + this.socialtyHandler.pointList.pointList.get(this.pointIndex).gain;
        this.minprice = String.valueOf(Strings.getString(R.string.guild_5)) + this.socialtyHandler.pointList.pointList.get(this.pointIndex).minPrice;
        this.buff = String.valueOf(Strings.getStringArray(R.array.guild_buff)[this.socialtyHandler.pointList.pointList.get(this.pointIndex).buffType - 1]) + this.socialtyHandler.pointList.pointList.get(this.pointIndex).buffValue;
        // Default layout: icon and name centred in the left half, text lines starting 20 px right
        // of the box centre at rows 40, 70 and 100.
        this.pos_icon_x = this.rectX + (((this.rectW / 2) - this.image_icon.getWidth()) / 2);
        this.pos_icon_y = this.rectY + 35;
        this.pos_name_x = this.rectX + (((this.rectW / 2) - this.image_name.getWidth()) / 2);
        this.pos_name_y = this.rectY + 29 + this.image_icon.getHeight();
        this.pos_buff_x = this.rectX + (this.rectW / 2) + 20;
        this.pos_minprice_x = this.rectX + (this.rectW / 2) + 20;
        this.pos_gain_x = this.rectX + (this.rectW / 2) + 20;
        this.pos_buff_y = this.rectY + 40;
        this.pos_gain_y = this.rectY + 70;
        this.pos_minprice_y = this.rectY + 100;
        // Both name tags are drawn from the same image at two staggered spots, with the versus
        // image centred horizontally at y 155. Each name is drawn 5 px right of and about 4 to 5
        // px below its tag's corner.
        if (this.socialtyHandler.guildBidStatus.opt == 2) {
            HighGraphics.drawImage(g, this.guid_ghz_dk, this.rectX + 20, this.rectY + 164);
            HighGraphics.drawImage(g, this.guid_ghz_dk, this.rectX + 119, this.rectY + 220);
            HighGraphics.drawImage(g, this.guild_ghz_vs, this.rectX + ((this.rectW - this.guild_ghz_vs.getWidth()) / 2), this.rectY + 155);
            HighGraphics.drawString(g, String.valueOf(this.socialtyHandler.guildBidStatus.redGuildName) + "(" + this.socialtyHandler.guildBidStatus.redWealth + Strings.getString(R.string.guild_4) + ")", this.rectX + 25, this.rectY + 169, Color.parseColor("#ffd24e"));
            HighGraphics.drawString(g, String.valueOf(this.socialtyHandler.guildBidStatus.blueGuildName) + "(" + this.socialtyHandler.guildBidStatus.blueWealth + Strings.getString(R.string.guild_4) + ")", this.rectX + 124, this.rectY + 224, Color.parseColor("#ffd24e"));
        } else if (this.socialtyHandler.guildBidStatus.opt == 3) {
            // The text is centred on its measured width and then shifted 20 px left.
            HighGraphics.drawImage(g, this.guid_ghz_dk, this.rectX + ((this.rectW - this.guid_ghz_dk.getWidth()) / 2), this.rectY + 165);
            HighGraphics.drawString(g, this.socialtyHandler.guildBidStatus.allianceName, (this.rectX + ((this.rectW - SimpleUtil.getStringLength(this.socialtyHandler.guildBidStatus.allianceName, SimpleUtil.SSMALL_FONT)) / 2)) - 20, this.rectY + 170, Color.parseColor("#ffd24e"));
        } else if (this.socialtyHandler.guildBidStatus.opt == 4) {
            HighGraphics.drawImage(g, this.guid_ghz_dk, this.rectX + ((this.rectW - this.guid_ghz_dk.getWidth()) / 2), this.rectY + 165);
            HighGraphics.drawString(g, this.socialtyHandler.guildBidStatus.singleGuildTip, (this.rectX + ((this.rectW - SimpleUtil.getStringLength(this.socialtyHandler.guildBidStatus.singleGuildTip, SimpleUtil.SSMALL_FONT)) / 2)) - 20, this.rectY + 170, Color.parseColor("#ffd24e"));
        } else if (this.socialtyHandler.guildBidStatus.opt == 0) {
            // Everything moves into one centred column: the text rows drop to 170, 200 and 230
            // below the icon and are shifted 17 px left. Example: rectW=350 and a 100 px string
            // give x = rectX + 125 - 17 = rectX + 108.
            this.pos_icon_x = this.rectX + ((this.rectW - this.image_icon.getWidth()) / 2);
            this.pos_icon_y = this.rectY + 35;
            this.pos_name_x = this.rectX + ((this.rectW - this.image_name.getWidth()) / 2);
            this.pos_name_y = this.rectY + 29 + this.image_icon.getHeight();
            this.pos_gain_x = (this.rectX + ((this.rectW - SimpleUtil.getStringLength(this.gain, SimpleUtil.SSMALL_FONT)) / 2)) - 17;
            this.pos_minprice_x = (this.rectX + ((this.rectW - SimpleUtil.getStringLength(this.minprice, SimpleUtil.SSMALL_FONT)) / 2)) - 17;
            this.pos_buff_x = (this.rectX + ((this.rectW - SimpleUtil.getStringLength(this.buff, SimpleUtil.SSMALL_FONT)) / 2)) - 17;
            this.pos_buff_y = this.rectY + 170;
            this.pos_gain_y = this.rectY + 200;
            this.pos_minprice_y = this.rectY + 230;
        }
        // Drawing comes after the branches so that the opt 0 positions, when set, replace the
        // defaults computed above.
        HighGraphics.drawImage(g, this.image_icon, this.pos_icon_x, this.pos_icon_y);
        HighGraphics.drawImage(g, this.image_name, this.pos_name_x, this.pos_name_y);
        HighGraphics.drawString(g, this.buff, this.pos_buff_x, this.pos_buff_y, Color.parseColor("#ffd24e"));
        HighGraphics.drawString(g, this.gain, this.pos_gain_x, this.pos_gain_y, Color.parseColor("#ffd24e"));
        HighGraphics.drawString(g, this.minprice, this.pos_minprice_x, this.pos_minprice_y, Color.parseColor("#ffd24e"));
    }

    public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean clickMode) {
        switch (index) {
            case 0:
                HighGraphics.drawImage(g, this.box_close, x, y, clickMode ? w : 0, 0, w, h);
                return;
            case 1:
                HighGraphics.drawImage(g, this.guild_bidding_btn, x, y, 0, clickMode ? 42 : 0, w, h);
                HighGraphics.drawImage(g, this.guild_word_qd, x + 18, y + 10, 0, clickMode ? 23 : 0, this.guild_word_qd.getWidth(), this.guild_word_qd.getHeight() / 2);
                return;
            default:
                return;
        }
    }

    public void doing() {
    }

    public void pointerReleased(int x, int y) {
        super.pointerReleased(x, y);
        this.btnLayout.pointerReleased(x, y);
    }

    public void pointerDragged(int x, int y) {
        super.pointerDragged(x, y);
        this.btnLayout.pointerDragged(x, y);
    }

    public boolean pointerPressed(int x, int y) {
        boolean res = super.pointerPressed(x, y);
        this.btnLayout.pointerPressed(x, y);
        return res;
    }

    /**
     * For event 0, value is the button index: 0 calls closeBox and 1 destroys the box; neither
     * sends a request.
     */
    public void eventCallback(EventResult eventResult, Object sender) {
        super.eventCallback(eventResult, sender);
        if (sender == this.btnLayout) {
            switch (eventResult.event) {
                case 0:
                    switch (eventResult.value) {
                        case 0:
                            closeBox();
                            return;
                        case 1:
                            destroy();
                            return;
                        default:
                            return;
                    }
                default:
                    return;
            }
        }
    }

    /**
     * The null check on guild_bidding_btn stops repeated calls from recycling the images twice.
     * The destroyBoxImg25 and destroyBoxImg26 calls sit outside the check, so they run on every
     * call.
     */
    public void destroy() {
        super.destroy();
        if (this.guild_bidding_btn != null) {
            this.box_close.recycle();
            this.box_close = null;
            boxes.destroyBoxImg24();
            this.guild_bidding_btn.recycle();
            this.guild_word_qd.recycle();
            this.guild_bidding_btn = null;
            this.guild_word_qd = null;
            this.mm_bg3.recycle();
            this.mm_bg3 = null;
            this.guid_ghz_dk.recycle();
            this.guild_ghz_vs.recycle();
            this.guid_ghz_dk = null;
            this.guild_ghz_vs = null;
        }
        boxes.destroyBoxImg25();
        boxes.destroyBoxImg26();
    }
}
