/*
 * Runs the equipment list for the institute's evolution screen. It shows bag items that are
 * evolution items or evolution materials, under three filter tabs. Tapping a grid cell whose item
 * is not already selected opens an item info popup. Confirming in that popup marks the cell's
 * centre as the fly animation's start point, then adds the item by its index. The checkItemValue
 * method applies this list's own filter: the item is present, not expired, and is an evolution
 * item or material.
 */
package com.evrabex.game.user.institute.euqip;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Point;
import com.evrabex.common.Rectangle;
import com.evrabex.data.item.ICheckItemValue;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.item.ItemsArray;
import com.evrabex.game.user.institute.funtion.InstituteFunction;
import com.evrabex.game.user.smithy.euqip.EquipList;
import com.evrabex.window.Activity;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.popbox.ItemInfoBox;

public class EvolutionEuqipList extends EquipList implements ICheckItemValue {

    /**
     * Bag grid whose tabs filter items by evolution category.
     */
    protected class EvolutionBagShow extends EquipList.MyBagShow {

        public EvolutionBagShow(ItemsArray items, int x, int y, IEventCallback eventCallback) {
            super(items, x, y, eventCallback);
        }

        @Override
        public void initItem(int type) {//初始化网格数量
            ItemsArray ia = null;
            switch (type) {
                case 0:
                    ia = allItems.filter(new ICheckItemValue() {
                        @Override
                        public boolean checkItemValue(ItemValue itemValue) {
                            return (itemValue.getItemBase().isEvolution() || itemValue.getItemBase().isEvolutionMaterial())
                                    && (itemCheck == null || itemCheck.checkItemValue(itemValue));
                        }
                    });
                    break;
                case 1:
                    ia = allItems.filter(new ICheckItemValue() {
                        @Override
                        public boolean checkItemValue(ItemValue itemValue) {
                            return itemValue.getItemBase().isEvolution()
                                    && (itemCheck == null || itemCheck.checkItemValue(itemValue));
                        }
                    });
                    break;
                case 2:
                    ia = allItems.filter(new ICheckItemValue() {
                        @Override
                        public boolean checkItemValue(ItemValue itemValue) {
                            return itemValue.getItemBase().isEvolutionMaterial()
                                    && (itemCheck == null || itemCheck.checkItemValue(itemValue));
                        }
                    });
                    break;
            }
            int count = this.getNumBySize(ia.getSize());
            this.realItemCount = ia.getSize();
            if (count < 16) {
                count = 16;
            }
            init(ia, count);
        }

    }

    public EvolutionEuqipList(Activity parent) {
        super(parent);
        // Replaces the parent's bag view with the evolution-filtered one, placed at x 414 and y
        // 100, which reports its events back to this list.
        bagShow = new EvolutionBagShow(itemArray, 414, 100, this);
    }

    public void init() {
        // Three tabs match initItem's types 0 to 2, and the list opens on tab 0. An id of -1 means
        // no item is chosen. These values are set before super.init() runs, and the first
        // selection slot is cleared after it.
        typeCount = 3;
        checkItemType = 0;
        this.selectItemId = -1;
        super.init();
        selItems[0] = null;
    }

    /**
     * Bubble-style passes move evolution items ahead of materials. A swap happens only when a
     * material sits directly before an evolution item, so [material, evolution] becomes
     * [evolution, material]. A different item between them blocks the swap, so [material, other,
     * evolution] stays as it is.
     */
    public void sort(ItemsArray items) {
        for (int i = items.getSize() - 1; i > 0; i--) {
            for (int j = 0; j < i; j++) {
                if (items.getByIndex(j).getItemBase().isEvolutionMaterial()
                        && items.getByIndex(j + 1).getItemBase().isEvolution()) {
                    ItemValue tempIv = items.getByIndex(j + 1);
                    items.replaceByIndex(j + 1, items.getByIndex(j));
                    items.replaceByIndex(j, tempIv);
                }
            }
        }
    }

    public void removeFromBagShow(int selectIndex) {
        bagList.removeByIndex(selectIndex);
    }

    @Override
    public boolean checkItemValue(ItemValue itemValue) {
        return itemValue != null
                && !itemValue.isExired()
                && (itemValue.getItemBase().isEvolution() || itemValue.getItemBase().isEvolutionMaterial());
    }

    protected boolean checkMaySelected(ItemValue iv) {
        return false;
    }

    public void eventCallback(EventResult eventResult, Object sender) {
        // For event 0 from the bag, the value is the tapped cell index. A negative index, an
        // out-of-range index or an empty cell closes any open popup. Nothing happens when no
        // eventCallback is set, and an item that is already selected does not reopen the popup.
        if (eventResult.event == 0) {
            if (sender == bagShow) {
                if (eventResult.value > -1) {
                    if (eventCallback == null) {
                        return;
                    }
                    if (eventResult.value < itemArray.getSize()) {
                        ItemValue iv = bagShow.getItemsArray().getByIndex(eventResult.value);
                        if (iv != null) {
                            if (!isSelected(iv)) {
                                selectIndex = eventResult.value;
                                if (itemBox == null) {
                                    itemBox = new ItemInfoBox(bagShow.getItemsArray().getByIndex(selectIndex));
                                    itemBox.setOnlySelfPress(false);
                                    itemBox.setLocation(125);
                                } else {
                                    itemBox.resumeValue(125, bagShow.getItemsArray().getByIndex(selectIndex));
                                }
                                // Popup mode 59 is used only when flag is 1 and the item's ptype
                                // and subtype are both 4; every other case uses 57.
                                if (flag == 1 && iv.getItemBase().getPtype() == 4
                                        && iv.getItemBase().getSubtype() == 4) {
                                    itemBox.init((byte) 59);
                                } else {
                                    itemBox.init((byte) 57);
                                }
                                activity.show(new TipActivity(itemBox, this));
                            }
                        } else {
                            cleanItemBox();
                        }
                    } else {
                        cleanItemBox();
                    }
                } else {
                    cleanItemBox();
                }
            } else if (sender == itemBox) {
                cleanItemBox();
                Rectangle rect = bagShow.getGridRect(selectIndex);
                int x = rect.x + rect.w / 2;
                int y = rect.y + rect.h / 2;
                InstituteFunction.flyDoing.addStratPoint(new Point(x, y));
                addItem(selectIndex);
            }
        } else if (eventResult.event == 1) {
            cleanItemBox();
        }
    }

    public void clean() {
        // Puts the recorded item back into the first selection slot before the parent's clean
        // runs.
        if (recordIv != null)
            selItems[0] = getRecordIv();
        super.clean();
    }

}
