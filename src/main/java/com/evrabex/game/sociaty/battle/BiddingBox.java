/*
 * Popup for entering a bid price on one guild point. curPointId indexes the point list held by the
 * shared SociatyHandler. The constructor loads the artwork, lays out the box and buttons, and
 * builds a numeric single-line text field under the point info. doing() parses the field into
 * biddingPrice, draw re-reads the point's buff, gain and minimum price on every call, and the
 * button callback either sends the bid or closes the box.
 */
package com.evrabex.game.sociaty.battle;

import com.evrabex.common.EventResult;
import com.evrabex.common.Rectangle;
import com.evrabex.game.square.edit.EditTextShow;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.SociatyHandler;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.control.popbox.InfoBox;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BiddingBox extends InfoBox {
    private String buff;
    private String gain;
    private String minprice;
    private Image box_close;
    private Image guild_bidding_bg;
    private Image guild_bidding_btn;
    private Image guild_word_qd;
    private Image guild_word_qx;
    private Image image_icon;
    private Image image_name;
    private Image mm_bg3;
    private Rectangle priceRect;
    private int biddingPrice;
    private EditTextShow price;
    private SociatyHandler socialtyHandler;
    /**
     * Index into socialtyHandler.pointList.pointList, not the point ID sent to the server.
     */
    private byte curPointId;

    public BiddingBox(byte curPoint, Image image, Image name) {
        this.curPointId = curPoint;
        this.image_icon = image;
        this.image_name = name;
        this.box_close = ImagesUtil.createImage(R.drawable.box_close);
        this.guild_bidding_bg = ImagesUtil.createImage(R.drawable.guild_bidding_bg);
        this.guild_bidding_btn = ImagesUtil.createImage(R.drawable.guild_bidding_btn);
        this.guild_word_qd = ImagesUtil.createImage(R.drawable.guild_word_qd);
        this.guild_word_qx = ImagesUtil.createImage(R.drawable.guild_word_qx);
        this.mm_bg3 = ImagesUtil.createImage(R.drawable.num_bg);
        boxes.loadBoxImg24();
        this.btnLayout.setIEventCallback(this);
        init((byte) 0);
        this.socialtyHandler = ConnPool.getSociatyHandler();
        // Reads rectX and rectY, so it is built after init; the field is 250 px wide and as tall
        // as the number background image.
        this.priceRect = new Rectangle(this.rectX + 30, this.rectY + 165, 250, this.mm_bg3.getHeight());
        this.price = new EditTextShow("", this.priceRect, 10);
        this.price.setHintStr(Strings.getString(R.string.guild_0), -11038782);
        this.price.setSingleLine();
        this.price.setInputType(2);
    }

    /**
     * Sizes the box to its background image and centres it on (400, 240).
     */
    protected void initRect() {
        this.rectW = this.guild_bidding_bg.getWidth();
        this.rectH = this.guild_bidding_bg.getHeight();
        this.rectX = 400 - (this.rectW / 2);
        this.rectY = 240 - (this.rectH / 2);
        this.btnLayout.setDrawRect(this.rectX, this.rectY, this.rectW, this.rectH);
    }

    /**
     * Items are added in index order: 0 close, 1 confirm, 2 second button. These indexes are the
     * ones drawLayoutItem and eventCallback switch on. The close item is half the sheet width,
     * because that sheet holds two frames side by side; the bidding button is half the sheet
     * height, because its frames are stacked. The close button sits 20 px above the box and sticks
     * 25 px past its right edge.
     */
    protected void initBtn() {
        this.btnLayout.addItem((this.rectW - (this.box_close.getWidth() / 2)) + 25, -20, this.box_close.getWidth() / 2, this.box_close.getHeight());
        this.btnLayout.addItem(20, this.rectH - 60, this.guild_bidding_btn.getWidth(), this.guild_bidding_btn.getHeight() / 2);
        this.btnLayout.addItem(this.rectW - 95, this.rectH - 60, this.guild_bidding_btn.getWidth(), this.guild_bidding_btn.getHeight() / 2);
    }

    public void draw(Graphics g) {
        HighGraphics.drawImage(g, this.guild_bidding_bg, this.rectX, this.rectY);
        // The icon is centred in the left half: with rectW=400 and an icon 100 px wide, x = rectX
        // + (200 - 100) / 2 = rectX + 50.
        HighGraphics.drawImage(g, this.image_icon, this.rectX + (((this.rectW / 2) - this.image_icon.getWidth()) / 2), this.rectY + 35);
        HighGraphics.drawImage(g, this.image_name, this.rectX + (((this.rectW / 2) - this.image_name.getWidth()) / 2), this.rectY + 29 + this.image_icon.getHeight());
        this.btnLayout.draw(g);
        ImagesUtil.drawFillImage(g, this.mm_bg3, this.priceRect.x, this.priceRect.y, this.priceRect.w, this.priceRect.h, 0, 0, 16, 27, 16, 0, 16, 27);
        this.price.draw(g);
        // These strings are rebuilt from the handler on every draw, so they show the point data as
        // it stands at that moment.
        this.gain = String.valueOf(Strings.getString(R.string.guild_6)) + this.socialtyHandler.pointList.pointList.get(this.curPointId).gain;
        this.minprice = String.valueOf(Strings.getString(R.string.guild_5)) + this.socialtyHandler.pointList.pointList.get(this.curPointId).minPrice;
        // buffType is 1-based; subtracting one gives the index into the guild_buff string array.
        this.buff = String.valueOf(Strings.getStringArray(R.array.guild_buff)[this.socialtyHandler.pointList.pointList.get(this.curPointId).buffType - 1]) + this.socialtyHandler.pointList.pointList.get(this.curPointId).buffValue;
        HighGraphics.drawString(g, this.buff, this.rectX + (this.rectW / 2), this.rectY + 40, -1);
        HighGraphics.drawString(g, this.gain, this.rectX + (this.rectW / 2), this.rectY + 70, -1);
        HighGraphics.drawString(g, this.minprice, this.rectX + (this.rectW / 2), this.rectY + 100, -1);
    }

    public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean clickMode) {
        switch (index) {
            case 0:
                // The pressed frame is the right half of the close sheet, selected by shifting the
                // source x by w.
                HighGraphics.drawImage(g, this.box_close, x, y, clickMode ? w : 0, 0, w, h);
                return;
            case 1:
                // Pressed frames are 42 px lower on the button sheet and 23 px lower on the word
                // sheet.
                HighGraphics.drawImage(g, this.guild_bidding_btn, x, y, 0, clickMode ? 42 : 0, w, h);
                HighGraphics.drawImage(g, this.guild_word_qd, x + 18, y + 10, 0, clickMode ? 23 : 0, this.guild_word_qd.getWidth(), this.guild_word_qd.getHeight() / 2);
                return;
            case 2:
                HighGraphics.drawImage(g, this.guild_bidding_btn, x, y, 0, clickMode ? 42 : 0, w, h);
                HighGraphics.drawImage(g, this.guild_word_qx, x + 18, y + 10, 0, clickMode ? 23 : 0, this.guild_word_qd.getWidth(), this.guild_word_qd.getHeight() / 2);
                return;
            default:
                return;
        }
    }

    /**
     * Runs on each update, so biddingPrice always holds the latest field contents when the confirm
     * button fires.
     */
    public void doing() {
        // Blank input counts as a price of 0. Anything else goes to Integer.parseInt untrimmed,
        // and input it cannot parse (non-digits or outside int range) also counts as 0.
        String input = this.price.getInputStr();
        if (input.trim().length() == 0) {
            this.biddingPrice = 0;
        } else {
            try {
                this.biddingPrice = Integer.parseInt(this.price.getInputStr());
            } catch (NumberFormatException e) {
                this.biddingPrice = 0;
            }
        }
    }

    /**
     * Each pointer event goes to the base box, then the button layout, then the text field, so
     * both controls see every event.
     */
    public void pointerReleased(int x, int y) {
        super.pointerReleased(x, y);
        this.btnLayout.pointerReleased(x, y);
        this.price.pointerReleased(x, y);
    }

    public void pointerDragged(int x, int y) {
        super.pointerDragged(x, y);
        this.btnLayout.pointerDragged(x, y);
        this.price.pointerDragged(x, y);
    }

    /**
     * Only the base box's result is returned; the results from the buttons and field are dropped.
     */
    public boolean pointerPressed(int x, int y) {
        boolean res = super.pointerPressed(x, y);
        this.btnLayout.pointerPressed(x, y);
        this.price.pointerPressed(x, y);
        return res;
    }

    /**
     * For event 0, value is the button index. Confirm sends the point's pointID with the last
     * parsed price, which is 0 for blank or unparsable input, then destroys the box. The other
     * button destroys it without sending anything.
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
                            this.socialtyHandler.reqBidding(this.socialtyHandler.pointList.pointList.get(this.curPointId).pointID, this.biddingPrice);
                            destroy();
                            return;
                        case 2:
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
     * The null check on guild_bidding_bg makes repeated calls do nothing after the first.
     * image_icon and image_name came from the caller and are not recycled here.
     */
    public void destroy() {
        super.destroy();
        if (this.guild_bidding_bg != null) {
            this.box_close.recycle();
            this.box_close = null;
            boxes.destroyBoxImg24();
            this.guild_bidding_bg.recycle();
            this.guild_bidding_btn.recycle();
            this.guild_word_qd.recycle();
            this.guild_word_qx.recycle();
            this.guild_bidding_bg = null;
            this.guild_bidding_btn = null;
            this.guild_word_qd = null;
            this.guild_word_qx = null;
            this.mm_bg3.recycle();
            this.mm_bg3 = null;
            this.price.destroy();
        }
    }
}
