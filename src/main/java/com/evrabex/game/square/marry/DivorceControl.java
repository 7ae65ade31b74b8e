/*
 * Runs the divorce tab from the WeddingHandler shared through ConnPool. The constructor clears
 * both reply flags and asks for the divorce info; draw shows that info once its flag is up, and
 * doing polls for the divorce reply each frame. The control listens to both its button layout and
 * the confirmation box and tells them apart by sender, so the flow is button, then confirm, then
 * reqDivorce.
 */
package com.evrabex.game.square.marry;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.game.square.edit.EditTextShow;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.WeddingHandler;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.welcome.TextButtons;
import com.evrabex.window.Activity;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.popbox.MessageBox;
import com.evrabex.window.layout.ButtonLayout;

import javax.microedition.lcdui.Graphics;

/**
 * Divorce tab of the wedding hall: shows reqDivorceInfo's reply (partner, time apart, cost) and a
 * text field for the reason; the divorce button asks to confirm, then sends reqDivorce. A
 * successful divorce is reported as EventResult(1).
 */
public class DivorceControl extends Control implements IEventCallback {

	/**
	 * The handler is shared: replies set its fields and flags, and this control reads and clears
	 * them.
	 */
	private WeddingHandler weddingHandler = ConnPool.getWeddingHandler();
	private Activity activity;
	private ButtonLayout btnLayout;
	private EditTextShow editText;
	private MessageBox confirmBox;

	public DivorceControl(Activity act) {
		activity = act;
		// Both flags are cleared before the request so that a flag left from an earlier visit is
		// not taken as this reply.
		weddingHandler.divorceInfoEnable = false;
		weddingHandler.divorceEnable = false;
		weddingHandler.reqDivorceInfo();
		btnLayout = new ButtonLayout(null, new TextButtons("离婚"));
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		// This is the only item, so value 0 in eventCallback always means the divorce button.
		btnLayout.addItem(330, 330, 140, 44);
		editText = new EditTextShow("", new Rectangle(200, 250, 400, 40), 30, false, SimpleUtil.SSMALL_FONT);
		editText.setHintStr("输入离婚理由", 0xFF888888);
	}

	public void setIEventCallback(IEventCallback callback) {
		eventCallback = callback;
	}

	/** Shows the text field again after a screen over the hall closed. */
	public void resume() {
		editText.resume();
	}

	@Override
	public void doing() {
		if (weddingHandler.divorceEnable) {
			// The flag is cleared on first read so each reply is handled once; a non-zero option
			// is consumed without telling the listener.
			weddingHandler.divorceEnable = false;
			if (weddingHandler.divorceOption == 0 && eventCallback != null) {
				eventCallback.eventCallback(new EventResult(1), this);
			}
		}
	}

	@Override
	public void draw(Graphics g) {
		g.setFont(SimpleUtil.SMALL_FONT);
		// The info is drawn only after a reply with option 0 has arrived.
		if (weddingHandler.divorceInfoEnable && weddingHandler.divorceInfoOption == 0) {
			HighGraphics.drawString(g, "伴侣ID：" + weddingHandler.partnerId, 200, 110, 0xFFFFFF);
			HighGraphics.drawString(g, "离开时间：" + weddingHandler.leaveTime, 200, 150, 0xFFFFFF);
			HighGraphics.drawString(g, "离婚费用：" + weddingHandler.divorceCost + "点券", 200, 190, 0xFFFF00);
		}
		// This white box has the same rectangle as editText and is painted under it as the field's
		// background.
		HighGraphics.fillRect(g, 200, 250, 400, 40, 0xFFFFFF);
		editText.draw(g);
		btnLayout.draw(g);
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
		editText.pointerPressed(x, y);
		// Always returns true, so every press is taken by this tab.
		return true;
	}

	@Override
	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
		editText.pointerReleased(x, y);
	}

	public void eventCallback(EventResult result, Object sender) {
		if (sender == btnLayout && result.value == 0) {
			// A new box is made on each tap and kept in a field so its answer can be recognised by
			// sender.
			confirmBox = new MessageBox();
			confirmBox.initQuery("确定要离婚吗？");
			activity.show(new TipActivity(confirmBox, this));
		} else if (sender == confirmBox) {
			// The field is cleared first so that later events do not match it. Event 0 is the
			// confirm answer, and the reason is sent as typed, even if it is empty.
			confirmBox = null;
			if (result.event == 0) {
				weddingHandler.reqDivorce(editText.getInputStr());
			}
		}
	}

	@Override
	public void destroy() {
		editText.destroy();
		btnLayout.removeALl();
	}
}
