/*
 * Singleton polled from the game's frame loop. doing() takes a new invite from RoomHandler's flag,
 * and on the reply flag either shows the server message or switches the current controller. draw
 * and pointerReleased act only while an invite is held and canShow is set. A tap opens a query
 * MessageBox in a TipActivity on the current screen, and the answer returns through eventCallback.
 */
package com.evrabex.game.user.invite;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.data.duplicate.MainlandDatas;
import com.evrabex.data.duplicate.array.DupArray;
import com.evrabex.data.invite.InviteMsgVo;
import com.evrabex.game.GameController;
import com.evrabex.game.duplicate.DuplicateController;
import com.evrabex.game.room.RoomController;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.RoomHandler;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.ActivityController;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.control.popbox.MessageBox;

import javax.microedition.lcdui.Graphics;

/**
 * The room invite button over the game's screens: shown while an invite (RoomHandler push 248) is
 * waiting; a tap asks whether to join, the answer goes back to the inviter, and an accepted invite
 * (reply 250) enters the rooms or the duplicates, where the server's join reply opens the room.
 */
public class InviteBtn implements IEventCallback {
	private static InviteBtn instance;
	private static final Rectangle RECT = new Rectangle(700, 60, 90, 50);
	private final RoomHandler rh = ConnPool.getRoomHandler();
	private boolean canShow = true;
	private InviteMsgVo invite;
	private MessageBox box;

	public static InviteBtn getInstance() {
		if (instance == null) {
			instance = new InviteBtn();
		}
		return instance;
	}

	public void setCanShow(boolean canShow) {
		this.canShow = canShow;
	}

	public void doing() {
		if (rh.senderHandlerEnable) {
			rh.senderHandlerEnable = false;
			// A newer invite replaces one still unanswered.
			invite = rh.inviteMV;
		}
		if (rh.resInvitedEnable) {
			rh.resInvitedEnable = false;
			// Any nonzero resSenderOption only shows rh.resMessage; only 0 moves the player.
			if (rh.resSenderOption != 0) {
				MessageManager.getInstance().addMessageItem(new MessageItem(rh.resMessage));
			} else {
				// For model 2, every pass of land 0's duplicates is searched for
				// rh.resInvitedPassId, and DuplicateController is pointed at each match with
				// rh.resInvitedPassDif. The search has no break, so a later match overrides an
				// earlier one.
				if (rh.resInvitedModel == 2) {
					DupArray dups = MainlandDatas.getInstance().getLandData(0).dupArray;
					for (int i = 0; i < dups.getSize(); i++) {
						for (int j = 0; j < dups.getDupData(i).passSize; j++) {
							if (dups.getDupData(i).passArray.getPassData(j).id == rh.resInvitedPassId) {
								DuplicateController.getInstance().changeDup(dups.getDupData(i),
										dups.getDupData(i).passArray.getPassData(j), rh.resInvitedPassDif);
							}
						}
					}
				}
				// Model 2 enters the duplicates (flag 3); every other model enters the rooms (flag
				// 2).
				enter(rh.resInvitedModel == 2 ? (byte) 3 : (byte) 2);
			}
		}
	}

	/** Makes the rooms (2) or the duplicates (3) the current controller. */
	private void enter(byte flag) {
		ActivityController target = flag == 2 ? RoomController.getInstance() : DuplicateController.getInstance();
		// If the target is already current, nothing is destroyed or reinitialised.
		if (GameController.getInstance().getCurrentController() != target) {
			GameController.getInstance().getCurrentController().destroy();
			GameController.getInstance().initFlag(flag);
		}
	}

	public void draw(Graphics g) {
		if (invite != null && canShow) {
			HighGraphics.fillRect(g, RECT.x, RECT.y, RECT.w, RECT.h, 0xC06020);
			g.setFont(SimpleUtil.SMALL_FONT);
			HighGraphics.drawString(g, "邀请", RECT.x + RECT.w / 2, RECT.y + 14, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF);
		}
	}

	/** True when the tap was on the button (it then asks about the invite). */
	public boolean pointerReleased(int x, int y) {
		// With no invite, or while hidden, every tap falls through to the caller.
		if (invite == null || !canShow || !Rectangle.isIn(x, y, RECT)) {
			return false;
		}
		box = new MessageBox();
		box.initQuery(invite.msg);
		GameController.getInstance().getCurrentController().getCurrent().show(new TipActivity(box, this));
		return true;
	}

	public void eventCallback(EventResult result, Object sender) {
		// Answer 0 is sent for event 0 and 1 for any other event. The invite is then dropped,
		// which hides the button.
		rh.reqGroupInviteBack(invite.senderId, invite.roomId, result.event == 0 ? (byte) 0 : (byte) 1);
		invite = null;
	}
}
