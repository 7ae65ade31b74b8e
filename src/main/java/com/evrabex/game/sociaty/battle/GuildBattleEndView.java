/*
 * Draws the guild battle field as a full 800x480 screen, built entirely from the handler's shared
 * battleField. The red guild's members go in a list on the left and the blue guild's in a list on
 * the right. The screen also shows the two guild names, a centred VS image, a banner per guild
 * with its name and a life bar, and one tappable icon per stronghold point. One ButtonLayout holds
 * the chat and back buttons first, then one item per point, so layout indices 2 and up map to
 * list_points index minus 2. Leaving the screen clears battleField in the handler, so it must not
 * be painted after destroy().
 */
package com.evrabex.game.sociaty.battle;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.sociaty.battle.GuildBattleField;
import com.evrabex.data.sociaty.battle.GuildPoint;
import com.evrabex.game.user.chat.ChatRoom;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.SociatyHandler;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Numbers;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GuildBattleEndView extends Activity implements IListDrawLine, IEventCallback, IAbsoluteLayoutItem {
    /**
     * Fixed row count for both team lists and for drawLine; it does not follow the team sizes.
     */
    private int listSize = 0;
    private Image as_back_btn;
    private Image bg;
    private Image guild_vs;
    private Image guild_point_name_bg;
    private Image guild_blood_bg;
    private Image guild_mem_bg1;
    private Image guild_mem_bg2;
    private Image guild_ghz_xt;
    private Image guild_bg3;
    private SociatyHandler sociatyHandler;
    private ButtonLayout btnLayout;
    private GuildLeftList leftList;
    private GuildRightList rightList;

    public GuildBattleEndView() {
        this.listSize = 16;
        this.as_back_btn = ImagesUtil.createImage(R.drawable.as_back_btn);
        this.bg = ImagesUtil.createImage(R.drawable.guild_point);
        this.guild_vs = ImagesUtil.createImage(R.drawable.guild_vs);
        this.guild_point_name_bg = ImagesUtil.createImage(R.drawable.guild_point_name_bg);
        this.guild_blood_bg = ImagesUtil.createImage(R.drawable.guild_blood_bg1);
        this.guild_mem_bg1 = ImagesUtil.createImage(R.drawable.guild_mem_bg1);
        this.guild_mem_bg2 = ImagesUtil.createImage(R.drawable.guild_mem_bg2);
        this.guild_ghz_xt = ImagesUtil.createImage(R.drawable.guild_ghz_xt);
        this.guild_bg3 = ImagesUtil.createImage(R.drawable.guild_bg3);
        this.sociatyHandler = ConnPool.getSociatyHandler();
        this.btnLayout = new ButtonLayout(null, this);
        // The button layout spans the whole screen, so stronghold items use absolute screen
        // coordinates.
        this.btnLayout.setDrawRect(0, 0, 800, 480);
        this.btnLayout.setIEventCallback(this);
        // Red is the left list and blue the right; each list gets its team and guild name once, at
        // construction.
        this.leftList = new GuildLeftList(this.sociatyHandler.battleField.redTeamList, this.sociatyHandler.battleField.redGuildName);
        this.leftList.setEventCallback(this);
        this.leftList.resumeCount(this.listSize);
        this.rightList = new GuildRightList(this.sociatyHandler.battleField.blueTeamList, this.sociatyHandler.battleField.blueGuildName);
        this.rightList.setEventCallback(this);
        this.rightList.resumeCount(this.listSize);
        Numbers.loadImgCountdown();
    }

    @Override
    public void init() {
        // The order of addItem calls fixes the indices: 0 is chat, 1 is back, and 2 onward are the
        // points in list_points order.
        this.btnLayout.addItem(10, 10, ImagesUtil.imgChatButton.getWidth(), ImagesUtil.imgChatButton.getHeight() / 2);
        // The back image holds two frames side by side, so the item is half its width and sits
        // flush with the right edge.
        this.btnLayout.addItem(800 - this.as_back_btn.getWidth() / 2, 0, this.as_back_btn.getWidth() / 2, this.as_back_btn.getHeight());
        GuildBattleField guildBattleField = this.sociatyHandler.battleField;
        int i = 0;
        while (i < guildBattleField.list_points.size()) {
            GuildPoint guildPoint = guildBattleField.list_points.get(i);
            // Each point's hit area covers its icon plus the name plate drawn under it, with 2
            // pixels to spare.
            this.btnLayout.addItem(guildPoint.xPos, guildPoint.yPos, guildPoint.width, (this.guild_point_name_bg.getHeight() + guildPoint.height) + 2);
            i++;
        }
    }

    @Override
    public void eventCallback(EventResult eventResult, Object obj) {
        // Only release-type events (event 0) act; point items (index 2 and up) fall to default and
        // do nothing.
        if (obj.equals(this.btnLayout)) {
            if (eventResult.event != 0) {
                return;
            }
            switch (eventResult.value) {
                case 0:
                    show(new ChatRoom());
                    return;
                case 1:
                    // destroy() runs before the next view is shown, so the shared battleField is
                    // already cleared when GuildVieView starts.
                    destroy();
                    show(new GuildVieView());
                    return;
                default:
                    return;
            }
        } else if (obj.equals(this.leftList)) {
            if (eventResult.event == 0 && this.leftList.getSelectedIndex() != -1) {
                this.leftList.getSelectedIndex();
            }
        } else if (obj.equals(this.rightList) && eventResult.event == 0 && this.rightList.getSelectedIndex() != -1) {
            this.rightList.getSelectedIndex();
        }
    }

    @Override
    public void doing() {
        this.leftList.doing();
        this.rightList.doing();
    }

    @Override
    public void paint(Graphics graphics) {
        // Draw order matters: later images cover earlier ones, so the VS image, banners and bars
        // sit on top of the lists.
        HighGraphics.drawImage(graphics, this.bg, 0, 0);
        this.btnLayout.draw(graphics);
        HighGraphics.drawImage(graphics, this.guild_mem_bg2, 0, 45);
        HighGraphics.drawImage(graphics, this.guild_mem_bg2, 606, 45);
        this.leftList.draw(graphics);
        this.rightList.draw(graphics);
        HighGraphics.drawString(graphics, this.sociatyHandler.battleField.redGuildName, 45, 52, -1);
        HighGraphics.drawString(graphics, this.sociatyHandler.battleField.blueGuildName, 634, 52, -1);
        // The VS image is centred on the 800x480 screen.
        HighGraphics.drawImage(graphics, this.guild_vs, (800 - this.guild_vs.getWidth()) / 2, (480 - this.guild_vs.getHeight()) / 2);
        // Banners are centred in each half-screen and pulled 80 pixels toward the middle; with a
        // 200-wide banner, the left one is at x 180 and the right at x 420.
        HighGraphics.drawImage(graphics, this.guild_bg3, ((400 - this.guild_bg3.getWidth()) / 2) + 80, ((480 - this.guild_bg3.getHeight()) / 2) + 150);
        HighGraphics.drawImage(graphics, this.guild_bg3, (((400 - this.guild_bg3.getWidth()) / 2) + 400) - 80, ((480 - this.guild_bg3.getHeight()) / 2) + 150);
        // Each guild name is centred horizontally inside its banner, 8 pixels below the banner's
        // top.
        HighGraphics.drawString(graphics, this.sociatyHandler.battleField.redGuildName, ((this.guild_bg3.getWidth() - SimpleUtil.getStringLength(this.sociatyHandler.battleField.redGuildName, SimpleUtil.SSMALL_FONT)) / 2) + (((400 - this.guild_bg3.getWidth()) / 2) + 80), (((480 - this.guild_bg3.getHeight()) / 2) + 150) + 8, -1);
        HighGraphics.drawString(graphics, this.sociatyHandler.battleField.blueGuildName, ((this.guild_bg3.getWidth() - SimpleUtil.getStringLength(this.sociatyHandler.battleField.blueGuildName, SimpleUtil.SSMALL_FONT)) / 2) + ((((400 - this.guild_bg3.getWidth()) / 2) + 400) - 80), (((480 - this.guild_bg3.getHeight()) / 2) + 150) + 8, -1);
        int height = 43;
        // A total of 0 or less would divide by zero, so an empty bar is drawn instead.
        if (this.sociatyHandler.battleField.redTotalLife > 0) {
            // Integer percentage of remaining life; for example, 300 left of 1200 gives 25.
            drawPercentage(graphics, this.sociatyHandler.battleField.redLeftLife * 100 / this.sociatyHandler.battleField.redTotalLife, ((400 - this.guild_bg3.getWidth()) / 2) + 88, (((480 - this.guild_bg3.getHeight()) / 2) + height) + 150, true);
        } else {
            drawPercentage(graphics, 0, ((400 - this.guild_bg3.getWidth()) / 2) + 88, (((480 - this.guild_bg3.getHeight()) / 2) + height) + 150, true);
        }
        if (this.sociatyHandler.battleField.blueTotalLife > 0) {
            drawPercentage(graphics, this.sociatyHandler.battleField.blueLeftLife * 100 / this.sociatyHandler.battleField.blueTotalLife, (((400 - this.guild_bg3.getWidth()) / 2) + 400) - 74, (((480 - this.guild_bg3.getHeight()) / 2) + height) + 150, true);
        } else {
            drawPercentage(graphics, 0, (((400 - this.guild_bg3.getWidth()) / 2) + 400) - 74, (((480 - this.guild_bg3.getHeight()) / 2) + height) + 150, true);
        }
    }

    @Override
    public void pointerPressed(int x, int y) {
        this.btnLayout.pointerPressed(x, y);
        this.leftList.pointerPressed(x, y);
        this.rightList.pointerPressed(x, y);
    }

    @Override
    public void pointerDragged(int x, int y) {
        this.btnLayout.pointerDragged(x, y);
        this.leftList.pointerDragged(x, y);
        this.rightList.pointerDragged(x, y);
    }

    @Override
    public void pointerReleased(int x, int y) {
        this.btnLayout.pointerReleased(x, y);
        this.leftList.pointerReleased(x, y);
        this.rightList.pointerReleased(x, y);
    }

    @Override
    public void drawLayoutItem(Graphics graphics, int index, int x, int y, int w, int h, boolean isPressed) {
        // Chat and back are drawn by index; indices 2 and up fall through to the point drawing
        // below.
        switch (index) {
            case 0:
                ImagesUtil.drawChatBtn(graphics);
                break;
            case 1:
                HighGraphics.drawImage(graphics, this.as_back_btn, x, y, isPressed ? w : 0, 0, w, h);
                break;
        }
        // 据点图标与名称
        if (index >= 2 && index < this.sociatyHandler.battleField.list_points.size() + 2 && this.sociatyHandler.battleField.list_points.get(index - 2).icon.getImg() != null && this.sociatyHandler.battleField.list_points.get(index - 2).iconName.getImg() != null) {
            HighGraphics.drawImage(graphics, this.sociatyHandler.battleField.list_points.get(index - 2).icon.getImg(), x, y);
            // The name plate is centred under the icon and raised 8 pixels into it; the name text
            // is raised 6.
            HighGraphics.drawImage(graphics, this.guild_point_name_bg, ((this.sociatyHandler.battleField.list_points.get(index - 2).icon.getImg().getWidth() - this.guild_point_name_bg.getWidth()) / 2) + x, (y + this.sociatyHandler.battleField.list_points.get(index - 2).icon.getImg().getHeight()) - 8);
            HighGraphics.drawImage(graphics, this.sociatyHandler.battleField.list_points.get(index - 2).iconName.getImg(), ((this.sociatyHandler.battleField.list_points.get(index - 2).icon.getImg().getWidth() - this.sociatyHandler.battleField.list_points.get(index - 2).iconName.getImg().getWidth()) / 2) + x, (this.sociatyHandler.battleField.list_points.get(index - 2).icon.getImg().getHeight() + y) - 6);
        }
    }

    @Override
    public void drawLine(Graphics graphics, int index, int linex, int liney, boolean isClicked) {
        // Only the first listSize rows get a background; a name is added when the red team has a
        // member at that index.
        if (index < this.listSize) {
            HighGraphics.drawImage(graphics, this.guild_mem_bg1, linex + 5, liney);
            if (this.sociatyHandler.battleField.redTeamList.size() > index) {
                // The name is centred within a 160-pixel row width.
                HighGraphics.drawString(graphics, this.sociatyHandler.battleField.redTeamList.get(index).roleName, ((160 - SimpleUtil.getStringLength(this.sociatyHandler.battleField.redTeamList.get(index).roleName, SimpleUtil.SSMALL_FONT)) / 2) + linex, liney + 4, -1);
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clears the handler's shared battleField, so any later reader must expect null.
        if (this.sociatyHandler.battleField != null) {
            this.sociatyHandler.battleField = null;
        }
        clear();
    }

    public void clear() {
        // as_back_btn marks whether images are still loaded; a second call skips the recycling.
        if (this.as_back_btn != null) {
            this.as_back_btn.recycle();
            this.as_back_btn = null;
            this.bg.recycle();
            this.bg = null;
            this.btnLayout.removeALl();
            this.guild_blood_bg.recycle();
            this.guild_mem_bg1.recycle();
            this.guild_mem_bg2.recycle();
            this.guild_blood_bg = null;
            this.guild_mem_bg1 = null;
            this.guild_mem_bg2 = null;
            this.leftList.destroy();
            this.rightList.destroy();
            this.guild_vs.recycle();
            this.guild_vs = null;
            this.guild_bg3.recycle();
            this.guild_bg3 = null;
            this.guild_ghz_xt.recycle();
            this.guild_ghz_xt = null;
        }
    }

    @Override
    public void back() {
        // Back only tears the screen down; unlike the back button, it shows no other view.
        destroy();
    }

    private void drawPercentage(Graphics graphics, int percentage, int x, int y, boolean flag) {
        // Values above 100 are capped so the bar never exceeds full width.
        if (percentage > 100) {
            percentage = 100;
        }
        // The bar width is chosen by range. At 5 or below it is percentage*4 pixels (5 gives 20).
        // From 6 to 98 it is percentage*162/100 (50 gives 81). Above 98 it is the image's full
        // width.
        if (percentage <= 5) {
            HighGraphics.drawImage(graphics, this.guild_ghz_xt, x, y, 0, 0, percentage * 4, this.guild_ghz_xt.getHeight());
        } else if (percentage > 5 && percentage <= 98) {
            HighGraphics.drawImage(graphics, this.guild_ghz_xt, x, y, 0, 0, percentage * 162 / 100, this.guild_ghz_xt.getHeight());
        } else if (percentage > 98) {
            HighGraphics.drawImage(graphics, this.guild_ghz_xt, x, y, 0, 0, this.guild_ghz_xt.getWidth(), this.guild_ghz_xt.getHeight());
        }
    }
}
