/*
 * Draws a 56-pixel-high bar across an 800-pixel-wide screen and turns taps on its buttons into new
 * screens shown over the parent activity. Pointer events go to the ButtonLayout, which paints each
 * button through drawLayoutItem and reports the tapped index to eventCallback. After a screen
 * opens, the same result is passed on to the optional callback set with setEventCallback.
 * destroy() empties the layout.
 */
package com.evrabex.game.user.show;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.game.user.chat.ChatRoom;
import com.evrabex.game.user.ernie.ErnieView;
import com.evrabex.game.user.institute.Institution;
import com.evrabex.game.user.pet.PetView;
import com.evrabex.game.user.task.TaskView;
import com.evrabex.game.user.vip.VipView;
import com.evrabex.net.ConnPool;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.TipActivity;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import javax.microedition.lcdui.Graphics;

/**
 * The menu bar along the bottom edge (its bottom-left corner at x, y) of the screen it is created
 * on: one button per user screen (pets, VIP, lottery, institute, tasks, chat), each opened over
 * that screen. Every tap is reported to the event callback.
 */
public class MenuShow implements IAbsoluteLayoutItem, IEventCallback {

	private static final String[] LABELS = { "宠物", "会员", "抽奖", "研究所", "任务", "聊天" };
	private static final int BAR_HEIGHT = 56;

	private Activity parent;
	private int y;
	private ButtonLayout buttons;
	private IEventCallback eventCallback;

	public MenuShow(Activity parent, int x, int y) {
		this.parent = parent;
		// The constructor's y is the bar's bottom edge. The stored y is its top, which both draw
		// and the button rows use.
		this.y = y - BAR_HEIGHT;
		buttons = new ButtonLayout(null, this);
		buttons.setIEventCallback(this);
		for (int i = 0; i < LABELS.length; i++) {
			// The buttons are right-aligned in 110-pixel steps, each 100 wide with 6-pixel margins
			// top and bottom. With x = 0, button 0 starts at 800 − 6·110 = 140 and button 5 at
			// 690, so the last button ends at 790.
			buttons.addItem(x + 800 - (LABELS.length - i) * 110, this.y + 6, 100, BAR_HEIGHT - 12);
		}
	}

	public void setEventCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}

	public void doing() {
	}

	public void draw(Graphics g) {
		HighGraphics.fillRect(g, 0, y, 800, BAR_HEIGHT, 0x1E2A3A);
		buttons.draw(g);
	}

	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean pressed) {
		HighGraphics.fillRect(g, x, y, w, h, pressed ? 0xE0A030 : 0x6A4A9A);
		g.setFont(SimpleUtil.MEDIUM_FONT);
		HighGraphics.drawString(g, LABELS[index], x + w / 2, y + h / 2, Graphics.HCENTER | Graphics.VCENTER, 0xFFFFFF);
	}

	public void eventCallback(EventResult result, Object sender) {
		// result.value is the button index, which is also the index into LABELS. The cases must
		// keep that order.
		switch (result.value) {
		case 0:
			parent.show(new PetView());
			break;
		case 1:
			parent.show(new TipActivity(new VipView(), null));
			break;
		case 2:
			// The lottery's initial data is requested before its screen is shown, so the reply can
			// arrive while the screen is open.
			ConnPool.getErnieHandler().reqErnieInitData();
			parent.show(new TipActivity(new ErnieView(), null));
			break;
		case 3:
			parent.show(new Institution());
			break;
		case 4:
			parent.show(new TaskView());
			break;
		case 5:
			parent.show(new ChatRoom());
			break;
		default:
			// An index outside 0..5 opens nothing and is not passed on to eventCallback.
			return;
		}
		if (eventCallback != null) {
			eventCallback.eventCallback(result, this);
		}
	}

	public void pointerPressed(int x, int y) {
		buttons.pointerPressed(x, y);
	}

	public void pointerDragged(int x, int y) {
		buttons.pointerDragged(x, y);
	}

	public void pointerReleased(int x, int y) {
		buttons.pointerReleased(x, y);
	}

	public void destroy() {
		buttons.removeALl();
	}
}
