/*
 * Runs the login flow's traffic: it sends the login, server list, role list and closed-server
 * requests. parse stores each reply in public fields and raises the matching enable flag once
 * those fields are filled. Only the login reply also notifies callback. The four login requests
 * all use sub-id 3 and differ in header option and body.
 */
package com.evrabex.net.handler;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.welcome.RoleVo;
import com.evrabex.data.welcome.ServerListVo;
import com.evrabex.net.Packet;
import com.evrabex.window.MessageManager;
import com.evrabex.window.control.MessageItem;

import java.util.ArrayList;

/**
 * Login module: boot tips, account login (own account, Duoku, Downjoy), the server list, the
 * role list of a game server, closed-server info and quitting. Requests 1, 3, 5, 7, 9 and 11 are
 * answered by 2, 4, 6, 8 and 10; quitting gets no reply.
 */
public class LoginHandler extends Handler {
	/** Told EventResult(0, 3) with this handler as sender when a login reply arrives. */
	public IEventCallback callback;

	/** 0 nothing asked yet, 1 asked, 2 received. */
	public int tipsEnable;
	/** The service message shown on the main menu, or null. */
	public String linkServiceMessage;

	public boolean loginEnable;
	/** 0 success, 1 failure with loginError. */
	public byte loginOption;
	public String loginError;
	public int userId;
	public String loginToken;
	/** 0 or less when the account has no previous server or role. */
	public int lastServerId;
	public int lastRoleId;

	public boolean serverListEnable;
	public ArrayList<ServerListVo> serverListVos = new ArrayList<ServerListVo>();

	public boolean roleListEnable;
	/** 0 roles listed, 1 no role yet, 3 version too old (roleListError, updateLinkStr), else roleListError. */
	public byte roleListOption;
	public String roleListError;
	public int roleCount;
	public ArrayList<RoleVo> roleVoList = new ArrayList<RoleVo>();
	public String updateLinkStr = "";

	public boolean closeServerEnable;

	public LoginHandler(int module) {
		super(module);
	}

	@Override
	public void parse(Packet p) {
		switch (p.getType() & 0xFF) {
		case 2:
			// A nonzero option carries no message and leaves linkServiceMessage at its previous
			// value, yet the tips still count as received.
			if (p.getOption() == 0) {
				linkServiceMessage = p.decodeString();
			}
			tipsEnable = 2;
			break;
		case 4:
			resLogin(p);
			break;
		case 6:
			// The server list is replaced, not merged, on each reply; the byte count drives a
			// countdown loop.
			serverListVos.clear();
			for (int i = p.decodeByte(); i > 0; i--) {
				serverListVos.add(new ServerListVo(p));
			}
			serverListEnable = true;
			break;
		case 8:
			resRoleList(p);
			break;
		case 10:
			// The closed-server message is always shown before the flag is raised.
			MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
			closeServerEnable = true;
			break;
		default:
			break;
		}
	}

	private void resLogin(Packet p) {
		loginOption = p.getOption();
		// Success carries four fields and failure one string; the fields of the other outcome keep
		// their previous values.
		if (loginOption == 0) {
			userId = p.decodeInt();
			loginToken = p.decodeString();
			lastServerId = p.decodeInt();
			lastRoleId = p.decodeInt();
		} else {
			loginError = p.decodeString();
		}
		loginEnable = true;
		// The callback runs after every field and the flag are set, so it can act on the result
		// directly.
		if (callback != null) {
			callback.eventCallback(new EventResult(0, 3), this);
		}
	}

	private void resRoleList(Packet p) {
		roleListOption = p.getOption();
		// Option 0 replaces the role list; any other option leaves roleVoList and roleCount as
		// they were.
		if (roleListOption == 0) {
			roleCount = p.decodeByte();
			roleVoList.clear();
			for (int i = 0; i < roleCount; i++) {
				roleVoList.add(new RoleVo(p));
			}
		} else if (roleListOption == 3) {
			roleListError = p.decodeString();
			updateLinkStr = p.decodeString();
		} else if (roleListOption != 1) {
			roleListError = p.decodeString();
		}
		roleListEnable = true;
	}

	public void reqTips() {
		send(new Packet(1));
	}

	/** Own account login (option 0). */
	public void reqLogin(String account, String password) {
		// The option stays at its default 0, which marks an own-account login.
		Packet p = new Packet(3);
		p.enter(account);
		p.enter(password);
		send(p);
	}

	/** Account login on a cooperating channel's page (option 1). */
	public void reqLogin(String account, String password, int cooperate, int page) {
		Packet p = new Packet(3);
		// Options 1 to 3 select the login kind on the same sub-id 3, and the body layout follows
		// the option.
		p.setOption((byte) 1);
		p.enter(account);
		p.enter(password);
		p.enter(cooperate);
		p.enter(page);
		send(p);
	}

	/** Login with a Duoku session (option 2). */
	public void reqLoginBaidu(String uid, String sessionId, String userName) {
		Packet p = new Packet(3);
		p.setOption((byte) 2);
		p.enter(uid);
		p.enter(sessionId);
		p.enter(userName);
		send(p);
	}

	/** Login with a Downjoy token (option 3). */
	public void reqLoginDL(String token, String password, int cooperate, int page) {
		Packet p = new Packet(3);
		p.setOption((byte) 3);
		p.enter(token);
		p.enter(password);
		p.enter(cooperate);
		p.enter(page);
		send(p);
	}

	public void reqServerList() {
		send(new Packet(5));
	}

	/** The first request on a game server's connection. */
	public void reqRoleList(int userId, String loginToken) {
		Packet p = new Packet(7);
		p.enter(userId);
		p.enter(loginToken);
		send(p);
	}

	public void reqCloseServerInfo(int serverId) {
		Packet p = new Packet(9);
		p.enter(serverId);
		send(p);
	}

	public void reqQuitGame() {
		// No reply is expected, so parse has no case for sub 12.
		send(new Packet(11));
	}
}
