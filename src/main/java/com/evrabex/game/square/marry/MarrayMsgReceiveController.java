/*
 * Offers a proposal through a single Activity that paints only its parent, so nothing is visible
 * until the query box goes over it. setCanShow asks for the invite details and shows this
 * activity; doing waits for the reply and opens the query box; eventCallback sends the answer and
 * calls destroy. A null parent means it is not on screen; destroy resets parent so the next
 * proposal can be shown.
 */
package com.evrabex.game.square.marry;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.game.GameController;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.WeddingHandler;
import com.evrabex.window.Activity;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.popbox.MessageBox;

import javax.microedition.lcdui.Graphics;

/**
 * Offers an incoming proposal: on setCanShow(true) it asks for the invite's details and shows
 * itself over the current screen until they arrive, then a query box; OK accepts the proposal
 * (reqReceiveInvite), cancel refuses it (reqCancelInvite).
 */
public class MarrayMsgReceiveController extends Activity implements IEventCallback {

	/**
	 * There is one shared instance, so every caller shows and closes the same activity.
	 */
	private static MarrayMsgReceiveController instance;
	private WeddingHandler weddingHandler = ConnPool.getWeddingHandler();
	private MessageBox queryBox;
	private boolean canShow;

	public static MarrayMsgReceiveController getInstance() {
		if (instance == null) {
			instance = new MarrayMsgReceiveController();
		}
		return instance;
	}

	/** true: a proposal came in, so its details are asked for and then offered. */
	public void setCanShow(boolean canShow) {
		this.canShow = canShow;
		// It is shown only when it is not already showing (parent null) and when a current screen
		// exists to cover.
		if (canShow && parent == null && GameController.getInstance().getCurrentController().getCurrent() != null) {
			// The flag is cleared before the request so only this reply opens the query box.
			weddingHandler.checkMarrayInviteMsgEnable = false;
			weddingHandler.reqCheckMarrayMsg();
			GameController.getInstance().getCurrentController().getCurrent().show(this);
		}
	}

	/** false: a screen that must not be covered opened, so a proposal not yet offered is dropped. */
	public void setOrderShow(boolean orderShow) {
		// Applies only while the details are still awaited; once queryBox exists, the user's
		// pending answer is kept.
		if (!orderShow && canShow && queryBox == null) {
			canShow = false;
			destroy();
		}
	}

	@Override
	public void doing() {
		if (weddingHandler.checkMarrayInviteMsgEnable) {
			weddingHandler.checkMarrayInviteMsgEnable = false;
			// A non-zero option brings no offer, so the activity closes without asking the user.
			if (weddingHandler.checkMarrayInviteMsgOption == 0) {
				queryBox = new MessageBox();
				queryBox.initQuery(weddingHandler.inviteName + " 向你求婚：/m" + weddingHandler.loveContent + "/m戒指："
						+ weddingHandler.ringItemValue.getItemBase().getName() + "/m剩余时间："
						+ weddingHandler.remainSeconds + "秒");
				show(new TipActivity(queryBox, this));
			} else {
				destroy();
			}
		}
	}

	@Override
	public void paint(Graphics g) {
		// Painting the parent keeps the covered screen visible underneath.
		parent.paint(g);
	}

	@Override
	public void eventCallback(EventResult result, Object sender) {
		if (sender == queryBox) {
			// Event 0 is OK, which accepts the proposal; any other answer refuses it.
			queryBox = null;
			if (result.event == 0) {
				weddingHandler.reqReceiveInvite();
			} else {
				weddingHandler.reqCancelInvite();
			}
			destroy();
		}
	}

	@Override
	public void destroy() {
		canShow = false;
		super.destroy();
		// parent is cleared after super.destroy so that setCanShow treats the instance as free
		// again.
		parent = null;
	}
}
