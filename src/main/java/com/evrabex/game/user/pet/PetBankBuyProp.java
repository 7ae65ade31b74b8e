/*
 * Helps the player buy the item a pet bank entry needs, through a purchase box preset to the
 * shortfall. The constructor stores the entry and the required count; buyItem() builds a
 * single-price store item, subtracts the matching stack in the bag, and shows the purchase box.
 * eventCallback handles replies from the purchase box, a message box and a number-input box,
 * either reopening the purchase or reporting the chosen count to the owner's callback as event 0.
 */
package com.evrabex.game.user.pet;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.item.BagItems;
import com.evrabex.data.item.ICheckItemValue;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.pet.PetBankPo;
import com.evrabex.data.store.StoreItemVo;
import com.evrabex.game.user.smithy.popbox.SmithyBuyItem;
import com.evrabex.window.Activity;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.popbox.MessageBox;

public class PetBankBuyProp implements IEventCallback {

    private SmithyBuyItem buyBox; // 打造购买框
    private Activity act;
    private IEventCallback eventCallback;
    private MessageBox messageBox;
    private int count;
    private PetEquipNumInputBox inputBox;
    private PetBankPo petBankPo;
    private int needCount;
    private int oldInputValue;
    public byte Equipflag;
    private ItemValue itemValue;

    public PetBankBuyProp(final Activity act, PetBankPo petBankPo, IEventCallback eventCallback) {
        this.act = act;
        this.eventCallback = eventCallback;
        this.petBankPo = petBankPo;
        // The entry's item count is the total needed, before anything already in the bag is
        // subtracted.
        needCount = petBankPo.item.getCount();
        oldInputValue = 0;
        itemValue = petBankPo.item;
    }

    public void init() {
    }

    /**
     * 显示购买窗口
     */
    public void buyItem() {
        StoreItemVo siv = new StoreItemVo(itemValue);
        // One price row: index 0 holds 0 and index 1 holds the item's own buy price.
        siv.prices = new int[1][2];
        siv.prices[0][0] = 0;
        siv.prices[0][1] = itemValue.getBuyPrice();
        buyBox = new SmithyBuyItem(siv, this);
        ItemValue remainItem = BagItems.getInstance().getItemByFilter(new ICheckItemValue() {
            @Override
            public boolean checkItemValue(ItemValue iv) {
                // Bag items match by item base id, so any stack of the same item counts toward the
                // need.
                return iv.getItemBase().getId() == petBankPo.item.getItemBase().getId();
            }
        });
        // 显示购买道具要输入的数量
        buyBox.setCount(needCount - (remainItem == null ? 0 : remainItem.getCount()));
        // The preset count is the need minus what the bag holds; for example, a need of 5 with 2
        // held presets 3.
        act.show(new TipActivity(buyBox, this));
    }

    public int getBuyCount() {
        return buyBox.getCount();
    }

    public void doing() {
    }

    @Override
    public void eventCallback(EventResult result, Object sender) {
        // Event 0 covers positive answers; any other event means a close or a cancel.
        if (result.event == 0) {
            if (sender == messageBox) {
                // Value 3 reopens the purchase box; value 4 reports the stored count to the owner.
                if (result.value == 3) {
                    messageBox.destroy();
                    messageBox = null;
                    buyItem();
                } else if (result.value == 4) {
                    messageBox.destroy();
                    messageBox = null;
                    eventCallback.eventCallback(new EventResult(0, count), this);
                    destroy();
                }
            } else if (sender == inputBox) {
                // The last typed value is kept before the input box is destroyed, so
                // getOldInputCount still returns it.
                setOldInputCount(inputBox.getOldInputValue());
                inputBox.destroy();
                inputBox = null;
                // Asking for more than the current stack reopens the purchase, starting again from
                // the entry's item.
                if (result.value > itemValue.getCount()) {
                    itemValue = petBankPo.item;
                    buyItem();
                } else {
                    count = result.value;
                    eventCallback.eventCallback(new EventResult(0, count), this);
                    destroy();
                }
            }
        } else {
            // A purchase-box close tears down only when no purchase is in progress; closes from
            // other senders always do.
            if (sender == buyBox) { // 处理购买框结果
                if (!buyBox.isBuying()) {
                    destroy();
                }
            } else { // 处理关闭窗口
                destroy();
            }
        }
    }

    public void destroy() {
    }

    public void buyItemSuc() {
    }

    public int getOldInputCount() {
        return oldInputValue;
    }

    public void setOldInputCount(int value) {
        oldInputValue = value;
    }
}
