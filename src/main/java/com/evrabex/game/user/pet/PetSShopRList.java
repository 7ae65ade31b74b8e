/*
 * Wraps a RectList whose rows come from PetHandler's shared petPropDatas. The constructor clears
 * that list and requests with its argument, and doing() resizes the list each time a reply sets
 * petPropListEnable. downloadMoreList asks for the next page while pages remain. Picks come back
 * from the RectList through eventCallback and go on to the owner's callback with this list as the
 * sender.
 */
package com.evrabex.game.user.pet;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.pet.PetPropData;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.PetHandler;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.list.IListDownloadMore;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.control.list.RectList;

import javax.microedition.lcdui.Graphics;

/**
 * The chongYuan exchange shop's item list: asks PetHandler for the shop list from the given page
 * on, draws one line per item (icon, name, chongYuan price), pages on when dragged past the end,
 * and reports a picked line as EventResult(0, index).
 */
public class PetSShopRList extends Control implements IEventCallback, IListDrawLine, IListDownloadMore {

	private PetHandler petHandler = ConnPool.getPetHandler();
	private RectList rectList = new RectList(140, 95, 520, 230, 0, 70, true);

	public PetSShopRList(byte type) {
		rectList.setListDrawLine(this);
		rectList.setListDownloadMore(this);
		rectList.setEventCallback(this);
		// Cleared so rows left from an earlier shop list are not drawn before the reply.
		petHandler.petPropDatas.clear();
		petHandler.petPropListEnable = false;
		petHandler.reqPetShopList(type);
	}

	public void setIEventCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}

	public PetPropData getSelectPropData() {
		return petHandler.petPropDatas.get(rectList.getSelectedIndex());
	}

	@Override
	public void doing() {
		if (petHandler.petPropListEnable) {
			petHandler.petPropListEnable = false;
			// The count follows the handler's list after every reply, and downloadFinish tells the
			// RectList the pending page has arrived.
			rectList.resumeCount(petHandler.petPropDatas.size());
			rectList.downloadFinish();
		}
	}

	@Override
	public void draw(Graphics g) {
		rectList.draw(g);
	}

	public void drawLine(Graphics g, int index, int x, int y, boolean selected) {
		PetPropData pd = petHandler.petPropDatas.get(index);
		// The 500 by 64 row box sits inside the 520 px list and the 70 px row height.
		HighGraphics.fillRect(g, x + 4, y + 3, 500, 64, selected ? 0x5A4A2A : 0x2A3A50);
		pd.itemValue.draw(g, x + 40, y + 35, true);
		HighGraphics.drawString(g, pd.itemValue.getItemBase().getName(), x + 90, y + 12, 0xFFFFFF);
		HighGraphics.drawString(g, pd.needChongYuan + " 宠元", x + 90, y + 40, 0xE3CD56);
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		return rectList.pointerPressed(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		rectList.pointerDragged(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		rectList.pointerReleased(x, y);
	}

	public void eventCallback(EventResult result, Object sender) {
		// Negative values, meaning no row, are dropped. The passed index is the same one
		// getSelectPropData reads.
		if (result.value >= 0 && eventCallback != null) {
			eventCallback.eventCallback(new EventResult(0, result.value), this);
		}
	}

	public void downloadMoreList() {
		// On page 2 of 3 this asks for page 3; on the last page nothing is requested.
		if (petHandler.petPropPageIndex < petHandler.petPropSumPage) {
			petHandler.reqPetShopList((byte) (petHandler.petPropPageIndex + 1));
		}
	}

	/**
	 * Left empty: completion is handled in doing().
	 */
	public void downloadFinish() {
	}
}
