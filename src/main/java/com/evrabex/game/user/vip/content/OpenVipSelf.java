/*
 * The VIP view's panel that shows the VIP introduction in a scrolling list and asks the server to
 * open a VIP tier once the player confirms. The text comes from VipIntroData.vipIntro and is
 * parsed into the static MultiText. The static RectList draws that text line by line. doing()
 * reparses it whenever the item handler raises one of its VIP update flags. eventCall opens a
 * confirmation box, and its yes answer arrives in eventCallback, which sends the open request.
 */
package com.evrabex.game.user.vip.content;

import com.evrabex.common.EventResult;
import com.evrabex.data.role.VipData;
import com.evrabex.game.user.vip.VipView;
import com.evrabex.game.user.vip.data.VipIntroData;
import com.evrabex.net.ConnPool;
import com.evrabex.resource.Boxes;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.control.list.RectList;
import com.evrabex.window.control.popbox.MessageBox;

import javax.microedition.lcdui.Graphics;

public class OpenVipSelf extends VipContent {

	protected Boxes boxes = new Boxes();
	/**
	 * Static, so every instance shares it, and the static resumeMt can reach it.
	 */
	protected static MultiText mt;
	/**
	 * resumeMt calls rect.resumeCount, so a constructor must have built rect before resumeMt runs.
	 */
	protected static RectList rect;
	protected int selectVipIndex;
	public static byte vipLevel;

	/** VIP说明 */
	public OpenVipSelf(VipView vipView) {
		super(vipView);
		boxes.loadBoxImg26();
		// Starts from an empty parse, so the line drawer has a text object before any intro data
		// has arrived.
		mt = MultiText.parse("", SimpleUtil.SMALL_FONT, 0);
		rect = new RectList(drawRect.x + 82, drawRect.y + 160, 396, 120, 0, SimpleUtil.SMALL_FONT_HEIGHT, true);
		rect.setListDrawLine(new IListDrawLine() {
			@Override
			public void drawLine(Graphics g, int index, int linex, int liney, boolean isClicked) {
				// Each list row index picks the matching line of mt, drawn in white.
				mt.drawLine(g, index, linex, liney, 0xffffff);
			}
		});
		selectVipIndex = 0;
		vipLevel = VipData.getInstance().vipLevel;
		resumeMt();
	}

	public static void resumeMt() {
		if (vipLevel < 0) {
			vipLevel = 0;
		}
		String str = VipIntroData.vipIntro;
		// Null or blank text leaves the previous parse and line count in place.
		if (str != null && str.trim().length() > 0) {
			mt = MultiText.parse(str, SimpleUtil.SSMALL_FONT, 380);
			rect.resumeCount(mt.getLineCount());
		}
	}

	@Override
	public void eventCallback(EventResult result, Object sender) {
		int event = result.event;
		if (sender == mb && event == 0) {
			reqOpenVip();
		}
	}

	@Override
	public void doing() {
		super.doing();
		rect.doing();
		if (ConnPool.getItemHandler().vipDataEnable) {
			// Each flag is cleared before the reparse, so one raised flag causes exactly one
			// reparse.
			ConnPool.getItemHandler().vipDataEnable = false;
			resumeMt();
		}
		if (ConnPool.getItemHandler().updateVipDataEnable) {
			ConnPool.getItemHandler().updateVipDataEnable = false;
			resumeMt();
		}
	}

	public void reqOpenVip() {
		// Sends the id of the tier at selectVipIndex; the waiting indicator covers the time until
		// the reply.
		ConnPool.getItemHandler().reqOpenVip(VipData.getInstance().vips[selectVipIndex].id, (byte) 0, 0);
		WaitingShow.show();
	}

	@Override
	public void draw(Graphics g) {
		super.draw(g);
		HighGraphics.clipGame(g);
		// The frame starts 4 px left of and above the list and is 30 px wider and 8 px taller, so
		// the list sits inside it.
		boxes.draw(g, (byte) 51, drawRect.x + 78, drawRect.y + 156, 426, 128);
		rect.draw(g);
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		super.pointerPressed(x, y);
		rect.pointerPressed(x, y);
		return super.pointerPressed(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		super.pointerDragged(x, y);
		rect.pointerDragged(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		super.pointerReleased(x, y);
		rect.pointerReleased(x, y);
	}

	@Override
	public void eventCall(int flag) {
		switch (flag) {
		case 0:
		default:
			if (selectVipIndex > -1) {
				mb = new MessageBox();
				// Only reached with a non-negative index; the box's answer comes back to
				// eventCallback because this panel is passed as the tip's callback.
				mb.initQuery("确定开通" + VipData.getInstance().vips[selectVipIndex].name + "吗？");
				vipView.getActivity().show(new TipActivity(mb, this));
			}
			break;
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		rect.destroy();
		boxes.destroyBoxImg26();
		boxes = null;
		mt = null;
	}
}
