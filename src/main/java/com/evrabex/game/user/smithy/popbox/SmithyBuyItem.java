/*
 * Handles the buy button of a PayBox by asking for confirmation in a MessageBox, then sending the
 * buy request once the player confirms. All other events fall through to PayBox. isBuying stays
 * true from the request until the reply.
 */
package com.evrabex.game.user.smithy.popbox;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.store.BuyItemVo;
import com.evrabex.data.store.StoreItemVo;
import com.evrabex.game.user.popbox.PayBox;
import com.evrabex.net.ConnPool;
import com.evrabex.resource.Strings;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.popbox.MessageBox;

import j2ab.android.appstar.R;

/**
 * PayBox in its buy mode, for count items of one shop item: the buy button checks the money, asks
 * with bug_query and sends ItemHandler.reqBuyItem for the selected price row; PayBox closes the box
 * when the reply says bought.
 */
public class SmithyBuyItem extends PayBox {

	public SmithyBuyItem(StoreItemVo siv, IEventCallback eventCallback) {
		super(siv);
		this.eventCallback = eventCallback;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	/** True from the buy request until its reply. */
	public boolean isBuying() {
		return isBuying;
	}

	@Override
	public void eventCallback(EventResult result, Object sender) {
		// Button 0 of the box's own layout opens the confirmation only when checkEnoughMoney
		// passes. Otherwise the event falls through to PayBox.
		if (result.event == 0 && sender == btnLayout && result.value == 0 && checkEnoughMoney()) {
			mb = new MessageBox();
			// The shown cost is the unit price in column 1 of the selected price row times count,
			// followed by payStr. For example, a unit price of 20 with count 3 shows 60 plus the
			// currency text.
			mb.init(String.format(Strings.getString(R.string.bug_query), iv.prices[selectID][1] * count + iv.payStr,
					iv.getItemBase().getName() + count, ""), (byte) 1, 63231);
			activity.show(new TipActivity(mb, this));
		} else if (result.event == 0 && sender == mb) {
			mb.destroy();
			mb = null;
			// isBuying and the waiting indicator are set before the request goes out, so they hold
			// from the moment of sending until the reply.
			isBuying = true;
			WaitingShow.show();
			// Column 0 of the selected price row is sent as the price choice, along with the count
			// and the store item.
			ConnPool.getItemHandler().reqBuyItem(new BuyItemVo((byte) count, (byte) iv.prices[selectID][0], iv));
		} else {
			super.eventCallback(result, sender);
		}
	}
}
