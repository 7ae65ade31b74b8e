/*
 * A fixed-position list control on the right of the screen that shows a guild name header above up
 * to 16 rows of member role names from the list given to the constructor. RectList draws the rows
 * by calling back into drawLine. When a player with permission 1 taps a row, the row index goes to
 * whichever callback the owner set with setEventCallback.
 */
package com.evrabex.game.sociaty.battle;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.sociaty.battle.ChangePosList;
import com.evrabex.game.sociaty.baseinfo.SelfPermission;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.SociatyHandler;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Numbers;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.control.list.RectList;

import j2ab.android.appstar.R;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GuildRightList extends Control implements IListDrawLine,
        IEventCallback {
    private Image s_bg1;
    private Image c_sex;
    private Image c_list_bg;
    private Image guild_mem_bg1;
    private Image guild_mem_bg2;
    public RectList rectList;
    /**
     * Rows past this count are neither drawn nor reported, whatever the list size.
     */
    private int listSize = 16;
    public byte currPattern;

    private String guildName;
    public ArrayList<ChangePosList> list;

    private SociatyHandler sociatyHandler;

    /**
     * Keeps the list by reference, so later changes to it show on the next draw.
     */
    public GuildRightList(ArrayList<ChangePosList> _list, String _guildName) {
        list = _list;
        guildName = _guildName;
        s_bg1 = ImagesUtil.createImage(R.drawable.s_bg1);
        c_sex = ImagesUtil.createImage(R.drawable.c_sex);
        c_list_bg = ImagesUtil.createImage(R.drawable.c_list_bg);
        guild_mem_bg1 = ImagesUtil.createImage(R.drawable.guild_mem_bg1);
        guild_mem_bg2 = ImagesUtil.createImage(R.drawable.guild_mem_bg2);
        Numbers.loadImgRoleLevel();
        sociatyHandler = ConnPool.getSociatyHandler();
        rectList = new RectList(608, 76, 160, 400, 0, 30);
        rectList.setListDrawLine(this);
        rectList.setEventCallback(this);
    }

    @Override
    public boolean pointerPressed(int x, int y) {
        rectList.pointerPressed(x, y);
        return super.pointerPressed(x, y);
    }

    @Override
    public void pointerDragged(int x, int y) {
        rectList.pointerDragged(x, y);
    }

    @Override
    public void pointerReleased(int x, int y) {
        rectList.pointerReleased(x, y);
    }

    @Override
    public void doing() {
        rectList.doing();
    }

    @Override
    public void draw(Graphics g) {
        // Header strip with the guild name, drawn at fixed coordinates above the list.
        HighGraphics.drawImage(g, guild_mem_bg2, 606, 45);
        HighGraphics.drawString(g, guildName, 634, 52, -1);
        rectList.draw(g);
    }

    @Override
    public void drawLine(Graphics g, int index, int linex, int liney,
                         boolean isClicked) {
        // Each of the first 16 rows gets its background, but a name appears only where the list
        // has an entry.
        if (index < listSize) {
            HighGraphics.drawImage(g, guild_mem_bg1, linex + 5, liney);
            if (list.size() > index) {
                // The name is centred in the 160-pixel row: a name 60 wide starts at linex + 50.
                HighGraphics.drawString(g, list.get(index).roleName, (160 - SimpleUtil.getStringLength(list.get(index).roleName,
                                SimpleUtil.SSMALL_FONT)) / 2 + linex, liney + 4, -1);
            }
        }
    }

    private int pressIndex;

    @Override
    public void eventCallback(EventResult result, Object sender) {
        // Only taps on a real row within the first 16 are forwarded, and only when the player's
        // permission is 1. The owner receives event 0 with the row index as its value.
        if (sender == rectList) {
            if (result.event == 0) {
                if (rectList.getSelectedIndex() != -1
                        && rectList.getSelectedIndex() < listSize) {
                    if (SelfPermission.getInstance().permission == 1) {
                        pressIndex = rectList.getSelectedIndex();
                        if (eventCallback != null)
                            eventCallback.eventCallback(
                                    new EventResult(0, pressIndex), this);

                    }
                }
            }
        }
    }

    public void setEventCallback(IEventCallback callback) {
        eventCallback = callback;
    }

    /**
     * Ignores index and returns the y of the currently selected line.
     */
    public int getLineY(int index) {
        return rectList.getSelectedLineY();
    }

    public void resumeCount(int listSize) {
        rectList.resumeCount(listSize);
    }

    /**
     * Only the x range is tested, with both edges excluded; the y and height arguments are not
     * used.
     */
    private boolean InClickArea(int clickX, int clickY, int rect_x, int rect_y,
                                int rect_w, int rect_h) {
        return (clickX > rect_x && clickX < rect_x + rect_w);
    }

    public int getSelectedIndex() {
        return rectList.getSelectedIndex();
    }

    /**
     * Recycles the images and the list; the control cannot be drawn afterwards.
     */
    public void destroy() {
        s_bg1.recycle();
        s_bg1 = null;
        c_sex.recycle();
        c_sex = null;
        c_list_bg.recycle();
        c_list_bg = null;
        guild_mem_bg1.recycle();
        guild_mem_bg2.recycle();
        guild_mem_bg1 = null;
        guild_mem_bg2 = null;
        rectList.destroy();
    }
}
