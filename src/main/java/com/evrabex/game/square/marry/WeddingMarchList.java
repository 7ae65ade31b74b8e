/*
 * Shows the wedding list one page at a time. The constructor clears the list and its flag and asks
 * for page 1. Each reply raises weddingListEnable; doing then sets the row count from the whole
 * weddingList and tells the list the download is finished. When the user drags past the end,
 * downloadMoreList asks for the page after the handler's pageIndex, as long as sumPage allows it.
 */
package com.evrabex.game.square.marry;

import com.evrabex.data.marry.WeddingPo;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.WeddingHandler;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.list.IListDownloadMore;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.control.list.RectList;

import javax.microedition.lcdui.Graphics;

/**
 * Wedding list tab of the wedding hall: the weddings of WeddingHandler.reqWeddingList, one page
 * at a time, the next page asked for when the list is dragged past its end.
 */
public class WeddingMarchList extends Control implements IListDrawLine, IListDownloadMore {

	private WeddingHandler weddingHandler = ConnPool.getWeddingHandler();
	private RectList rectList;

	public WeddingMarchList(Activity act) {
		// Cleared before the request so no stale weddings or flag are taken as this reply.
		weddingHandler.weddingList.clear();
		weddingHandler.weddingListEnable = false;
		weddingHandler.reqWeddingList(1);
		// Rows are 80 high; drawLine fills 76 of them, starting 2 pixels down.
		rectList = new RectList(30, 85, 740, 320, 0, 80);
		rectList.setListDrawLine(this);
		rectList.setListDownloadMore(this);
	}

	@Override
	public void doing() {
		if (weddingHandler.weddingListEnable) {
			weddingHandler.weddingListEnable = false;
			WaitingShow.cancel();
			rectList.resumeCount(weddingHandler.weddingList.size());
			// Lets the list ask for more again after this page has arrived.
			rectList.downloadFinish();
		}
		rectList.doing();
	}

	@Override
	public void draw(Graphics g) {
		rectList.draw(g);
		// The message also shows before the first reply, while the list is still empty.
		if (weddingHandler.weddingList.isEmpty()) {
			g.setFont(SimpleUtil.SMALL_FONT);
			HighGraphics.drawString(g, "暂无婚宴", 400, 220, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF);
		}
	}

	public void drawLine(Graphics g, int index, int linex, int liney, boolean isClicked) {
		WeddingPo po = weddingHandler.weddingList.get(index);
		HighGraphics.fillRect(g, linex, liney + 2, 720, 76, 0x4A2A3A);
		// The ring image is skipped while getImg returns null.
		if (po.ringImage.getImg() != null) {
			HighGraphics.drawImage(g, po.ringImage.getImg(), linex + 40, liney + 40, Graphics.HCENTER | Graphics.VCENTER);
		}
		g.setFont(SimpleUtil.SSMALL_FONT);
		HighGraphics.drawString(g, po.name + "  Lv" + po.leve + "  " + po.area, linex + 90, liney + 12, 0xFFFF00);
		HighGraphics.drawString(g, po.name2 + "  Lv" + po.leve2 + "  " + po.area2, linex + 90, liney + 44, 0xFFFF00);
		HighGraphics.drawString(g, "婚宴剩余" + po.remainDays + "天", linex + 420, liney + 12, 0xFFFFFF);
		HighGraphics.drawString(g, "红包剩余" + po.remainGiftCount + "个  " + po.redPacketItem.getItemBase().getName(),
				linex + 420, liney + 44, 0xFFFFFF);
	}

	public void downloadMoreList() {
		// For example, with pageIndex 2 and sumPage 3, page 3 is requested; once pageIndex reaches
		// 3, nothing more is asked for.
		if (weddingHandler.pageIndex < weddingHandler.sumPage) {
			weddingHandler.reqWeddingList(weddingHandler.pageIndex + 1);
		}
	}

	/**
	 * Left empty; the list is told a download finished in doing, when the reply flag is seen.
	 */
	public void downloadFinish() {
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

	@Override
	public void destroy() {
		rectList.destroy();
	}
}
