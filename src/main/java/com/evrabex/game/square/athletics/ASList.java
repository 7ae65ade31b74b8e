/*
 * A scrolling grid of shop goods for the shop tab, filled page by page from the shared ItemHandler
 * taken from ConnPool. The constructor wires itself to a ScrollGrid as its drawer, event sink and
 * "load more" source, then requests page 1. Each frame doing() polls the handler's goodsInfoEnable
 * flag and grows the grid's row count by the page size just received. When the grid scrolls to its
 * end, downloadMoreList() requests the next page. Drawing greys out goods whose honour level is
 * above the hero's rank. A tap forwards the row index to the owner set through setEventCallback.
 */
package com.evrabex.game.square.athletics;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.athletics.ASCellData;
import com.evrabex.data.role.HeroData;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.ItemHandler;
import com.evrabex.region.Region;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.grid.IGridDraw;
import com.evrabex.window.control.list.IListDownloadMore;
import com.evrabex.window.control.list.ScrollGrid;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ASList extends Control implements IGridDraw, IEventCallback, IListDownloadMore {
    private Image as_cell_bg;
    private Image as_text_5;
    private Image as_bg;
    private Image as_bg2;

    private ItemHandler itemHandler;
    /**
     * Running total of rows loaded over all pages. It grows by currCount each time a page arrives
     * and is passed to the grid as its row count, so after pages of 10 and 4 rows it is 14.
     */
    private int         lineCount;
    private ScrollGrid  scrollGrid;
    /**
     * Id of the last tapped goods row. The owning shop reads it through getSelectId() when a
     * purchase is confirmed.
     */
    private short       selectId;

    public ASList() {
        as_cell_bg = ImagesUtil.createImage(R.drawable.as_cell_bg);
        as_text_5 = ImagesUtil.createImage(R.drawable.as_text_5);
        as_bg = ImagesUtil.createImage(R.drawable.as_bg);
        as_bg2 = ImagesUtil.createImage(R.drawable.as_bg2);
        itemHandler = ConnPool.getItemHandler();
        scrollGrid = new ScrollGrid(260, 90, 460, 300, 0, 92, 3, true);
        scrollGrid.setGridDraw(this);
        scrollGrid.setEventCallback(this);
        scrollGrid.setListDownloadMore(this);
        // Runs last, after the grid callbacks are set, so the first page request is made with the
        // grid fully wired.
        init();
    }

    private void init() {
        // The goods list lives in the shared handler, so it is emptied first. A rebuilt ASList
        // then starts at page 1 without rows left by an earlier instance.
        itemHandler.goodsLists.clear();
        itemHandler.goodsInfoEnable = false;
        itemHandler.reqGoodsList(1);
        WaitingShow.show();
    }

    @Override
    public void doing() {
        scrollGrid.doing();
        // The handler raises this flag when a page has arrived. It is cleared here so each page is
        // counted once, and the grid is told its new size and that loading has finished.
        if (itemHandler.goodsInfoEnable) {
            WaitingShow.cancel();
            itemHandler.goodsInfoEnable = false;
            lineCount += itemHandler.currCount;
            scrollGrid.resumeCount(lineCount);
            scrollGrid.downloadFinish();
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
        as_cell_bg.recycle();
        as_cell_bg = null;
        as_text_5.recycle();
        as_text_5 = null;
        as_bg.recycle();
        as_bg = null;
        as_bg2.recycle();
        as_bg2 = null;
        scrollGrid.destroy();
        // Empties the shared goods list so that no later screen sees this list's rows.
        itemHandler.goodsLists.clear();
    }

    @Override
    public void drawGridBackground(Graphics g, boolean isSelected, int index, int x, int y) {

    }

    @Override
    public void drawGrid(Graphics g, boolean isSelected, int index, int x, int y) {
        // The grid may ask for rows past those loaded so far. Those rows are left blank until
        // their page arrives.
        if (index < itemHandler.goodsLists.size()) {
            specialDraw(g, itemHandler.goodsLists.get(index), x, y, isSelected);
        }
    }

    /**
     * as_cell_bg holds three equal-width frames side by side. The normal frame is at 0, the
     * selected frame at width/3 and the locked frame at 2*width/3. With a 300-pixel image, a
     * locked cell draws from x 200 to 300 whatever its selection.
     */
    private void specialDraw(Graphics g, ASCellData ase, int x, int y, boolean isSelected) {
        if (slASlevel(ase)) {
            HighGraphics.drawImage(g, as_cell_bg, x, y + 6,
                    as_cell_bg.getWidth() * 2 / 3, 0, as_cell_bg.getWidth() / 3, as_cell_bg.getHeight());
        } else {
            HighGraphics.drawImage(g, as_cell_bg, x, y + 6,
                    (isSelected ? as_cell_bg.getWidth() / 3 : 0), 0, as_cell_bg.getWidth() / 3, as_cell_bg.getHeight());
        }
        // The goods icon is drawn only once its image is available. Locked goods get the gray
        // paint.
        if (ase.itemValue.getItemBase().getDi().getImg() != null) {
            HighGraphics.drawImage(g, ase.itemValue.getItemBase().getDi().getImg(),
                    x + 35, scrollGrid.getLineHeight() / 2 + y + 14, 3,
                    slASlevel(ase) ? UIUtil.getGrayPaint() : null);
        }
        g.setFont(SimpleUtil.SSMALL_FONT);
        HighGraphics.drawImage(g, as_bg, x + 75, y + 12, 1);
        // In the English region, names longer than 14 characters are cut. A 20-character name
        // keeps its first 13 characters plus "..", which gives 15 characters, while a 14-character
        // name is drawn as is.
        if (Region.isEn()) {
            String itemStr = ase.itemValue.getItemBase().getName();
            StringBuilder itemStrBuild = new StringBuilder(itemStr);
            if (itemStr != null && itemStr.length() > 14) {
                itemStrBuild.replace(13, itemStrBuild.length(), "..");
            }
            HighGraphics.drawString(g, itemStrBuild.toString(), x + 75, y + 15, 1, 0x00ffffff);
        } else {
            HighGraphics.drawString(g, ase.itemValue.getItemBase().getName(), x + 75, y + 15, 1, 0x00ffffff);
        }

        // Outside the English region, a label is cut from as_text_5 in 18-pixel rows picked by
        // honour level. Level 3 reads from y (3-1)*18+1 = 37. Locked goods draw it gray at an
        // offset position, without the trailing argument.
        if (!Region.isEn()) {
            if (slASlevel(ase)) {
                HighGraphics.drawImage(g, as_text_5, x + 94 - 24, y + 50 - 9,
                        0, (ase.itemValue.getItemBase().getHonorLevelDemand() - 1) * 18 + 1, 48, 18, UIUtil.getGrayPaint());
            } else {
                HighGraphics.drawImage(g, as_text_5, x + 94, y + 50, 0, (ase.itemValue.getItemBase().getHonorLevelDemand() - 1) * 18 + 1, 48, 18, 3);
            }
        }
        HighGraphics.drawImage(g, as_bg2, x + 60, y + 55, 0, (isSelected ? as_bg2.getHeight() / 2 : 0), as_bg2.getWidth(), as_bg2.getHeight() / 2, slASlevel(ase) ? UIUtil.getGrayPaint() : null);
        g.setFont(SimpleUtil.SMALL_FONT);
    }

    /**
     * True when the hero's rank is below the goods' honour demand, meaning the goods are locked
     * and drawn gray.
     */
    private boolean slASlevel(ASCellData ase) {
        return HeroData.getInstance().rankLevel < ase.itemValue.getItemBase().getHonorLevelDemand();
    }

    @Override
    public void downloadFinish() {

    }

    @Override
    public void downloadMoreList() {
        // Asks for the next page only while pages remain. Once currPage reaches maxPages,
        // scrolling to the end requests nothing.
        if (itemHandler.currPage < itemHandler.maxPages) {
            itemHandler.goodsInfoEnable = false;
            itemHandler.reqGoodsList(itemHandler.currPage + 1);
        }
    }

    @Override
    public void eventCallback(EventResult result, Object sender) {
        // Only real selections from the grid are handled. A value of -1 means no row was hit. The
        // event is forwarded only if an owner is listening, and selectId is stored only then too.
        if (sender.equals(scrollGrid) && result.event == 0 && result.value != -1) {
            if (eventCallback != null) {
                selectId = itemHandler.goodsLists.get(result.value).id;
                eventCallback.eventCallback(new EventResult(0, result.value), this);
            }
        }
    }

    public void setEventCallback(IEventCallback ieb) {
        eventCallback = ieb;
    }

    /**
     * Despite the parameter name, this takes a row index into the loaded goods list, the same
     * value that eventCallback forwards.
     */
    public ASCellData getSelectItem(int id) {
        return itemHandler.goodsLists.get(id);
    }

    public short getSelectId() {
        return selectId;
    }
}
