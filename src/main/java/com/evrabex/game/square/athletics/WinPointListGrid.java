/*
 * A scrolling grid of items that are exchanged for the hero's win points, loaded in one request
 * from the shared ItemHandler. The constructor requests the list and shows a waiting indicator.
 * doing() polls the handler's flags, sizing the grid when the list arrives and closing the
 * quantity box when an exchange reply arrives. Tapping a row opens a NumberInputBox on the parent
 * activity, capped at that item's maxNum. Confirming checks the total cost against the hero's win
 * points before sending the exchange request.
 */
package com.evrabex.game.square.athletics;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.athletics.WinPointCellData;
import com.evrabex.data.role.HeroData;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.ItemHandler;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.control.grid.IGridDraw;
import com.evrabex.window.control.list.ScrollGrid;
import com.evrabex.window.control.popbox.NumberInputBox;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class WinPointListGrid extends Control implements IGridDraw, IEventCallback {
    private ItemHandler itemHandler;
    private Image as_cell_bg;
    private Image as_bg;
    private Image as_bg2;

    /**
     * Activity used to show the quantity box as a tip window over the shop.
     */
    private Activity parent;
    private ScrollGrid scrollGrid;
    private int lineCount;
    private NumberInputBox numberInputBox;
    /**
     * selectRow is the tapped row index, used later to read that row's price. selectId is the
     * skill id sent in the exchange request.
     */
    private int selectId, selectRow;
    public WinPointListGrid(Activity parent) {
        this.parent=parent;
        as_cell_bg = ImagesUtil.createImage(R.drawable.as_cell_bg);
        as_bg = ImagesUtil.createImage(R.drawable.as_bg);
        as_bg2 = ImagesUtil.createImage(R.drawable.as_bg2);
        itemHandler = ConnPool.getItemHandler();
        scrollGrid = new ScrollGrid(260, 90, 460, 300, 0, 92, 3, true);
        scrollGrid.setGridDraw(this);
        scrollGrid.setEventCallback(this);
        init();
    }

    /**
     * The flag is cleared before requesting, so doing() reacts only to this reply.
     */
    private void init() {
        itemHandler.winPointListEnable = false;
        itemHandler.reqWinPointList();
        WaitingShow.show();
    }

    @Override
    public void doing() {
        scrollGrid.doing();
        if(itemHandler.winPointListEnable){
            WaitingShow.cancel();
            itemHandler.winPointListEnable = false;
            // The whole list arrives at once, so the row count is replaced rather than
            // accumulated.
            lineCount = itemHandler.winPointList.size();
            scrollGrid.resumeCount(lineCount);
            scrollGrid.downloadFinish();
        }
        // An exchange reply closes the waiting indicator and the quantity box that started the
        // exchange.
        if(itemHandler.winPointByEnable){
            itemHandler.winPointByEnable = false;
            WaitingShow.cancel();
            numberInputBox.destroy();
        }
    }

    @Override
    public boolean pointerPressed(int x, int y) {
        scrollGrid.pointerPressed(x, y);
        return super.pointerPressed(x, y);
    }

    @Override
    public void pointerDragged(int x, int y) {
        scrollGrid.pointerDragged(x, y);
    }

    @Override
    public void pointerReleased(int x, int y) {
        scrollGrid.pointerReleased(x, y);
    }

    @Override
    public void draw(Graphics g) {
        scrollGrid.draw(g);
    }

    @Override
    public void destroy() {
        // The quantity box exists only after a row was tapped.
        if(numberInputBox!=null)
            numberInputBox.destroy();
        as_cell_bg.recycle();
        as_cell_bg = null;
        as_bg.recycle();
        as_bg = null;
        as_bg2.recycle();
        as_bg2 = null;
        scrollGrid.destroy();
        itemHandler.winPointList.clear();
    }

    @Override
    public void drawGridBackground(Graphics g, boolean isSelected, int index, int x, int y) {
    }

    @Override
    public void drawGrid(Graphics g, boolean isSelected, int index, int x, int y) {
        // Rows beyond the loaded list are left blank.
        if (index < itemHandler.winPointList.size()) {
            WinPointCellData wpcd=itemHandler.winPointList.get(index);
            HighGraphics.drawImage(g, as_cell_bg, x, y + 6,
                    (isSelected ? as_cell_bg.getWidth() / 3 : 0), 0, as_cell_bg.getWidth() / 3, as_cell_bg.getHeight());
            // The icon is drawn only after it has finished downloading.
            if(wpcd.icon.isDownloaded()&&wpcd.icon.getImg()!=null){
                HighGraphics.drawImage(g, wpcd.icon.getImg(),
                        x + 35, scrollGrid.getLineHeight() / 2 + y + 14, 3);
            }
            g.setFont(SimpleUtil.SSMALL_FONT);
            HighGraphics.drawImage(g, as_bg, x + 75, y + 12, 1);
            HighGraphics.drawString(g, wpcd.skillName, x + 75, y + 15, 1, 0x00ffffff);
            HighGraphics.drawImage(g, as_bg2, x + 60, y + 55, 0, (isSelected ? as_bg2.getHeight() / 2 : 0), as_bg2.getWidth(), as_bg2.getHeight() / 2, slASlevel(wpcd) ? UIUtil.getGrayPaint() : null);
            HighGraphics.drawString(g,Strings.format(R.string.Win_Point_tip0,wpcd.winPoint), x + 94, y+40, 3, 0x00ffffff);
        }
    }

    /**
     * Returns false for every row, so the as_bg2 strip is never drawn gray here.
     */
    private boolean slASlevel(WinPointCellData wpcd) {
        return false;
    }

    @Override
    public void eventCallback(EventResult e, Object sender) {
        if (sender.equals(scrollGrid)) {
            // A value of -1 means no row was hit. The box opens only if an owner callback is set.
            if (e.event == 0 && e.value != -1) {
                if (eventCallback != null) {
                    selectRow = e.value;
                    selectId = itemHandler.winPointList.get(e.value).skillID;
                    numberInputBox = new NumberInputBox(1,Strings.format(R.string.square_tip40, itemHandler.winPointList.get(e.value).skillName));
                    // The quantity that can be entered is capped at the row's maxNum.
                    numberInputBox.setMaxValue(itemHandler.winPointList.get(e.value).maxNum);
                    parent.show(new TipActivity(numberInputBox, this));
                }
            }
        } else if (sender == numberInputBox) {
            if (e.event == 0) {
                //选择兑换物品数量结束
                if(itemHandler.winPointList.get(selectRow).winPoint * e.value>HeroData.getInstance().winpoint){
                    MessageManager.getInstance().addMessageItem(new MessageItem(Strings.getString(R.string.winpoint_tip0)));
                }else{
                    // The quantity is cast to byte, so only the low 8 bits are sent. The box stays
                    // open until doing() sees the reply flag.
                    itemHandler.reqBuyItemBattleSkill(selectId, (byte) numberInputBox.getValue());
                    WaitingShow.show();
                }
            }
        }
    }

    public void setEventCallback(IEventCallback ieb) {
        eventCallback = ieb;
    }

    /**
     * Takes a row index into the loaded win-point list.
     */
    public WinPointCellData getSelectItem(int id) {
        return itemHandler.winPointList.get(id);
    }
    public int getSelectId(){
        return selectId;
    }
}
