/*
 * Shows the bag items a pet may equip as a scrollable grid of 64-px cells, 5 per row, filtered by
 * category. The constructor takes an ItemsArray from BagItems.filter, then initItemList clears it
 * and refills it by ptype/subtype according to currPropTypeFlag. After that it sizes a ScrollGrid
 * to whole pages and registers itself as the grid's drawer and event listener. The grid calls
 * drawGridBackground and drawGrid for each cell and reports selections here; eventCallback
 * forwards them to the listener set with setIEventCallback. updateItems empties slots whose item
 * has left the bag.
 */
package com.evrabex.game.user.pet.petBag;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.item.BagItems;
import com.evrabex.data.item.ICheckItemValue;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.item.ItemsArray;
import com.evrabex.game.user.pet.PetView;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.UIUtil;
import com.evrabex.resource.show.BagFunction;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.grid.IGridDraw;
import com.evrabex.window.control.list.ScrollGrid;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PetEquipList extends Control implements IGridDraw, ICheckItemValue, IEventCallback {

    /**
     * A frame counter that draw increments. Cell i receives temp >= i as true from the i-th frame
     * on, so cells switch over one per frame in index order.
     */
    protected int temp;
    public ItemsArray items;
    protected BagFunction bagFun;
    public ScrollGrid scrollGrid;
    protected int cellW;
    protected int cellH;

    private PetView petView;
    private byte currFlag;

    private Image item_bg;
    private Image item_q_type;

    private byte currPropTypeFlag;
    private boolean removeItemFlag;

    public PetEquipList(PetView petView, int x, int y, int w, int h, byte currFlag, byte currPropTypeFlag) {
        this.petView = petView;
        this.currFlag = currFlag;
        this.currPropTypeFlag = currPropTypeFlag;
        removeItemFlag = false;
        item_bg = ImagesUtil.createImage(R.drawable.item_selected_bg);
        item_q_type = ImagesUtil.createImage(R.drawable.item_q_type);
        // The filter only supplies the array instance; initItemList then clears it and refills it.
        items = BagItems.getInstance().filter(this);
        initItemList(currFlag, currPropTypeFlag);
        cellW = 64;
        cellH = 64;
        if (currPropTypeFlag == 2) {
            // The cell count is rounded up to whole pages: 20 cells per page for stones, 15 for
            // the rest. For example, 7 items give 6/15*15+15 = 15 cells and 16 give 30. With 0
            // items, -1/15 truncates to 0, so an empty bag still shows one page.
            scrollGrid = new ScrollGrid(x, y, w, h, (items.getSize() - 1) / 20 * 20 + 20, cellW, 5, true);
        } else {
            scrollGrid = new ScrollGrid(x, y, w, h, (items.getSize() - 1) / 15 * 15 + 15, cellW, 5, true);
        }
        scrollGrid.setGridDraw(this);
        scrollGrid.getScroll().setScrollX(w);
        scrollGrid.setEventCallback(this);
    }
    
    public void initItemList(byte currFlag, byte currPropTypeFlag) {
        items.cleanAll();
        for (int i = 0; i < BagItems.getInstance().getMaxCount(); i++) {
            if (BagItems.getInstance().getByIndex(i) != null) {
                // Only ptype 10 or 11 is considered. Flag 0 takes subtype 4, flag 1 takes ptype 10
                // with subtype 1, flag 3 takes subtypes 2, 3, 6, 7 or 8, and flag 2 takes every
                // ptype 11. Any other flag leaves the list empty.
                if (BagItems.getInstance().getByIndex(i).getItemBase().getPtype() == 10 || BagItems.getInstance().getByIndex(i).getItemBase().getPtype() == 11) {// 道具
                    if (currPropTypeFlag == 0) {// 装备
                        if (BagItems.getInstance().getByIndex(i).getItemBase().getSubtype() == 4) {
                            items.append(BagItems.getInstance().getByIndex(i));
                        }
                    } else if (currPropTypeFlag == 1) {
                        if (BagItems.getInstance().getByIndex(i).getItemBase().getPtype() == 10 && BagItems.getInstance().getByIndex(i).getItemBase().getSubtype() == 1) {
                            items.append(BagItems.getInstance().getByIndex(i));
                        }
                    } else if (currPropTypeFlag == 3) { // 饰物
                        if (BagItems.getInstance().getByIndex(i).getItemBase().getSubtype() == 2 || BagItems.getInstance().getByIndex(i).getItemBase().getSubtype() == 3 || BagItems.getInstance().getByIndex(i).getItemBase().getSubtype() == 6 || BagItems.getInstance().getByIndex(i).getItemBase().getSubtype() == 7|| BagItems.getInstance().getByIndex(i).getItemBase().getSubtype() == 8) {
                            items.append(BagItems.getInstance().getByIndex(i));
                        }
                    } else if (currPropTypeFlag == 2) { // 石子
                        if (BagItems.getInstance().getByIndex(i).getItemBase().getPtype() == 11) {
                            items.append(BagItems.getInstance().getByIndex(i));
                        }
                    }
                }
            }
        }
    }
    
    @Override
    public void doing() {
        scrollGrid.doing();
    }

    public boolean pointerPressed(int x, int y) {
        scrollGrid.pointerPressed(x, y);
        // The grid sees the press first; Control's handling decides the return value.
        return super.pointerPressed(x, y);
    }

    public void pointerDragged(int x, int y) {
        scrollGrid.pointerDragged(x, y);
    }
    
    public void pointerReleased(int x, int y) {
        scrollGrid.pointerReleased(x, y);
    }
    
    @Override
    public void destroy() {
        // The null check makes a second destroy call skip the images; item_q_type is assumed to
        // exist whenever item_bg does.
        if (item_bg != null) {
            item_bg.recycle();
            item_bg = null;
            item_q_type.recycle();
            item_q_type = null;
        }
        scrollGrid.destroy();
    }
    
    public void setIEventCallback(IEventCallback eventCallback) {
        this.eventCallback = eventCallback;
    }
    
    public void eventCallback(EventResult result, Object sender) {
        if (sender == scrollGrid) {
            // Only grid event 0 with a real index is passed on, re-sent as event 0 from this list;
            // a value of -1 is dropped.
            if (result.event == 0 && eventCallback != null && result.value != -1) {
                eventCallback.eventCallback(new EventResult(0, result.value), this);
            }
        }
    }

    public void drawGrid(Graphics g, boolean selecter, int index, int x, int y) {
        boolean gray = false;
        // A cell turns gray when bagFun already has this item's key selected (getSelKey above -1).
        // Without a bagFun, no cell is gray.
        if (bagFun != null && items.getByIndex(index) != null) {
            if (bagFun.getSelKey(items.getByIndex(index).getKey()) > -1) {
                gray = true;
            } else {
                gray = false;
            }
        }
        drawGrid(g, selecter, index, x, y, gray);
    }

    private void drawGrid(Graphics g, boolean selecter, int index, int x, int y, boolean gray) {
        if (index < items.getSize() && items.getByIndex(index) != null) {// 物品绘制
            // The quality frame comes from a 54-px strip: quality q uses source y (q-1)*54, so
            // quality 3 reads row 108.
            HighGraphics.drawImage(g, item_q_type, x + cellW / 2, y + cellH / 2, 0, (items.getByIndex(index).getItemBase().getQuality() - 1) * 54, 54, 54, 3, (gray) ? UIUtil.getGrayPaint() : null);
            // The item is grayed when it is time-limited and has run out, or when it is selected
            // in bagFun.
            items.getByIndex(index).draw(g, x + cellW / 2, y + cellH / 2, temp >= index, (items.getByIndex(index).getTimeRemain() <= 0 && items.getByIndex(index).isTimeLimit() || gray) ? UIUtil.getGrayPaint() : null);
            // The count label is skipped for ptype 3 and for single items, and is drawn in white
            // near the cell's lower-right corner.
            if (items.getByIndex(index).getItemBase().getPtype() != 3 && items.getByIndex(index).getCount() != 1) {
                HighGraphics.drawString(g, new StringBuilder(String.valueOf(items.getByIndex(index).getCount())).toString(), cellW + x - 5, cellH + y - 5, 40, 0xFFFFFF);
            }
            if (!petView.canDress(items.getByIndex(index))) {
                // Items petView.canDress rejects get the overlay at source x 300 of item_bg.
                // drawGridBackground uses x 0 for a normal cell and 82 for the selected one.
                HighGraphics.drawImage(g, item_bg, x + cellW / 2, y + cellH / 2, 100 * 3, 0, 82, 82, 3);
            }
        }
    }

    public void drawGridBackground(Graphics g, boolean selecter, int index, int x, int y) {
        HighGraphics.drawImage(g, item_bg, x + cellW / 2, y + cellH / 2, selecter ? 82 : 0, 0, 82, 82, 3);
    }
    public ItemValue getItemValue(int index) {
        return items.getByIndex(index);
    }

    public boolean hasProps() {
        return items.getSize() > 0;
    }

    /**
     * Only flags 1 and 2 are checked. A slot is cleared when no bag item of that type equals it,
     * including when the bag holds none of that type.
     */
    public void updateItems() {
        for (int i = 0; i < items.getSize(); i++) {
            ItemValue item = items.getByIndex(i);
            // The flag starts true for a non-null slot under flags 1 or 2. A bag item of the
            // watched type sets it true again, and an equal item (or a null slot) clears it and
            // ends the scan.
            removeItemFlag = item != null && (currPropTypeFlag == 1 || currPropTypeFlag == 2);
            for (int j = 0; j < BagItems.getInstance().getMaxCount(); j++) {
                if (BagItems.getInstance().getByIndex(j) != null) {
                    if (currPropTypeFlag == 1) {
                        if (BagItems.getInstance().getByIndex(j).getItemBase().getSubtype() == 1) {
                            removeItemFlag = true;
                            if (item == null || item.equals(BagItems.getInstance().getByIndex(j))) {
                                removeItemFlag = false;
                                break;
                            }
                        }
                    } else if (currPropTypeFlag == 2) {
                        if (BagItems.getInstance().getByIndex(j).getItemBase().getPtype() == 11) {
                            removeItemFlag = true;
                            if (item == null || item.equals(BagItems.getInstance().getByIndex(j))) {
                                removeItemFlag = false;
                                break;
                            }
                        }
                    }
                }
            }
            if (removeItemFlag) {
                removeItemFlag = false;
                // Writing null keeps the array size, so later indices do not shift and the loop
                // keeps going; drawGrid then skips the empty cell.
                items.replaceByIndex(i, null);
            }
        }
    }

    public BagFunction getBagFun() {
        return bagFun;
    }
    
    public void setBagFun(BagFunction bagFun) {
        this.bagFun = bagFun;
    }

    public boolean checkItemValue(ItemValue iv) {
        // currFlag 0 accepts every item, 1 accepts only unbound ones, and any other value rejects
        // all.
        return (currFlag == 0) || ((currFlag == 1) && (!iv.getItemBase().isBind()));
    }

    public void draw(Graphics g) {
        scrollGrid.draw(g);
        temp++;
    }
}
