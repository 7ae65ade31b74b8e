/*
 * Runs a reconnect loop after a battle's connection is lost. init() shows an OK/cancel box through
 * TipActivity with this as its callback, and confirming calls retryConnect(). doing() then polls
 * the login and role handlers' reply flags each frame. A successful role list leads to a role
 * login request. Role login option 0 ends in gotoCitySquare(), and option 3 hands the snapshot to
 * gotoPve() and then calls doingPve() every frame until it reports done. Any other answer goes
 * through failed() back to the question, with retrying and resuming gating the two polling phases.
 */
package com.evrabex.window;

import com.evrabex.common.Consts;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.role.HeroData;
import com.evrabex.net.ConnPool;
import com.evrabex.net.Packet;
import com.evrabex.net.handler.LoginHandler;
import com.evrabex.net.handler.RoleHandler;
import com.evrabex.net.socket.SocketConn;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.control.popbox.MessageBox;

import javax.microedition.lcdui.Graphics;

/**
 * Screen shown when a battle's connection is lost. It asks whether to reconnect: cancel goes to
 * doCancel(); retry reopens the game server connection and logs the role in again, then goes to
 * the city square, or, when the role is still in a battle (role login option 3), rebuilds the
 * battle from the reply's snapshot and closes (or asks again when the login fails).
 */
public abstract class TimeoutActivity extends Activity implements IEventCallback {

	private boolean retrying, resuming;

	@Override
	public void init() {
		ask();
	}

	private void ask() {
		MessageBox box = new MessageBox();
		box.init(SocketConn.getTimeDesc(), (byte) 1, 0xF6FF);
		show(new TipActivity(box, this));
	}

	public void eventCallback(EventResult result, Object sender) {
		if (result.event == 0) {
			retryConnect();
		} else {
			doCancel();
		}
	}

	protected void retryConnect() {
		ConnPool.getGameConn().close();
		ConnPool.getGameConn().openDirect(Consts.curr_ip_port, false);
		LoginHandler login = ConnPool.getLoginHandler();
		// The flag is cleared before the request so that only the new reply can set it.
		login.roleListEnable = false;
		login.reqRoleList(login.userId, login.loginToken);
		WaitingShow.show();
		retrying = true;
	}

	@Override
	public void doing() {
		if (resuming && doingPve()) {
			destroy();
		}
		if (!retrying) {
			return;
		}
		LoginHandler login = ConnPool.getLoginHandler();
		RoleHandler role = ConnPool.getRoleHandler();
		if (login.roleListEnable) {
			// Each reply flag is cleared as soon as it is seen, so every reply is acted on once.
			login.roleListEnable = false;
			if (login.roleListOption == 0) {
				role.roleLoginEnable = false;
				role.reqRoleLogin(HeroData.getInstance().id);
			} else {
				failed();
			}
		}
		if (role.roleLoginEnable) {
			role.roleLoginEnable = false;
			if (role.roleLoginOption == 0) {
				WaitingShow.cancel();
				retrying = false;
				gotoCitySquare();
			} else if (role.roleLoginOption == 3) {
				WaitingShow.cancel();
				retrying = false;
				resuming = true;
				gotoPve(role.battleSnapshot);
			} else {
				failed();
			}
		}
	}

	private void failed() {
		WaitingShow.cancel();
		retrying = false;
		// Asking again keeps the player in the loop until a retry works or they cancel.
		ask();
	}

	@Override
	public void paint(Graphics g) {
		// Fills the 800 x 480 screen black behind the dialog.
		HighGraphics.fillRect(g, 0, 0, 800, 480, 0);
	}

	/** Gives up: leaves the battle. */
	protected abstract void doCancel();

	/** The role is logged in again: goes to the city square. */
	protected abstract void gotoCitySquare();

	/** Rebuilds the battle from a reconnect snapshot (players, then elements). */
	protected abstract void gotoPve(Packet p);

	/** Loads the rebuilt battle a step per frame; true when done. */
	protected abstract boolean doingPve();
}
