package com.evrabex.game.user.smithy.popbox;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.store.BuyItemVo;
import com.evrabex.data.store.StoreItemVo;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.ItemHandler;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.popbox.PopBox;

import javax.microedition.lcdui.Graphics;

/**
 * Buys a number of one shop item (price row 0 of the StoreItemVo: {period, unit price}): "-"/"+"
 * set the count, 购买 sends ItemHandler.reqBuyItem and, when the reply says bought, the box sends
 * EventResult(0, count); 关闭 sends EventResult(1).
 */
public class SmithyBuyItem extends PopBox {

	private static final String[] LABELS = { "-", "+", "购买", "关闭" };

	private StoreItemVo siv;
	private int count = 1;
	private boolean buying;
	private int pressIndex = -1;

	public SmithyBuyItem(StoreItemVo siv, IEventCallback eventCallback) {
		this.siv = siv;
		this.eventCallback = eventCallback;
		setBoxRectangle(250, 130, 300, 220);
	}

	public void setCount(int count) {
		this.count = Math.max(1, Math.min(count, Byte.MAX_VALUE));
	}

	public int getCount() {
		return count;
	}

	/** True from the buy request until its reply. */
	public boolean isBuying() {
		return buying;
	}

	/** Button i's rectangle {x, y, w, h}: 0 "-", 1 "+", 2 buy, 3 close. */
	private int[] button(int i) {
		return i < 2 ? new int[] { rectX + 100 + i * 110, rectY + 95, 40, 36 }
				: new int[] { rectX + 20 + (i - 2) * 140, rectY + rectH - 55, 120, 40 };
	}

	private int buttonAt(int x, int y) {
		for (int i = 0; i < LABELS.length; i++) {
			int[] b = button(i);
			if (x >= b[0] && x < b[0] + b[2] && y >= b[1] && y < b[1] + b[3]) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void doing() {
		ItemHandler handler = ConnPool.getItemHandler();
		if (buying && handler.buyItemEnable) {
			handler.buyItemEnable = false;
			buying = false;
			WaitingShow.cancel();
			if (handler.buyItemOption == 0) {
				sendResult(new EventResult(0, count));
			}
		}
	}

	@Override
	protected void drawBackground(Graphics g) {
		super.drawBackground(g);
		siv.draw(g, rectX + 50, rectY + 50, false);
		g.setColor(0xFFFF00);
		g.drawString(siv.getItemBase().getName(), rectX + 100, rectY + 25, Graphics.TOP | Graphics.LEFT);
		g.setColor(0xFFFFFF);
		g.drawString(String.valueOf(count), rectX + 175, rectY + 100, Graphics.TOP | Graphics.HCENTER);
		g.drawString("总价：" + count * siv.prices[0][1], rectX + 100, rectY + 60, Graphics.TOP | Graphics.LEFT);
		for (int i = 0; i < LABELS.length; i++) {
			int[] b = button(i);
			g.setColor(i == pressIndex ? 0x8A5A1A : 0xC8882A);
			g.fillRoundRect(b[0], b[1], b[2], b[3], 12, 12);
			g.setColor(0xFFFFFF);
			g.drawString(LABELS[i], b[0] + b[2] / 2, b[1] + 8, Graphics.TOP | Graphics.HCENTER);
		}
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		pressIndex = buying ? -1 : buttonAt(x, y);
		return super.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		int i = pressIndex;
		pressIndex = -1;
		if (i < 0 || buttonAt(x, y) != i) {
			return;
		}
		if (i < 2) {
			setCount(count + (i == 0 ? -1 : 1));
		} else if (i == 2) {
			buying = true;
			WaitingShow.show();
			ConnPool.getItemHandler().reqBuyItem(new BuyItemVo((byte) count, (byte) siv.prices[0][0], siv));
		} else {
			closeBox();
		}
	}
}
