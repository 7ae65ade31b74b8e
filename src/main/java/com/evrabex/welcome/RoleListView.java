/*
 * Lists the account's roles, marks one as chosen and logs it in. The list and the buttons both
 * report through eventCallback and are told apart by sender. A row tap moves pressIndex, and the
 * enter button sends reqRoleLogin for that role. doing() polls the static loginMode(), which
 * CreateRoleView shares. Once a mode comes back, the screen releases its controls and switches the
 * main controller to a GameController in that mode.
 */
package com.evrabex.welcome;

import com.evrabex.MainController;
import com.evrabex.common.Consts;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.welcome.RoleVo;
import com.evrabex.game.GameController;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.RoleHandler;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.welcome.main.MainMenu;
import com.evrabex.window.Activity;
import com.evrabex.window.MessageManager;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.control.list.RectList;
import com.evrabex.window.layout.ButtonLayout;

import j2ab.android.appstar.J2ABMIDletActivity;

import java.util.List;

import javax.microedition.lcdui.Graphics;

/**
 * Role choice when the server holds several roles of the account: one row per entry of
 * LoginHandler.roleVoList. The chosen role logs in with RoleHandler.reqRoleLogin, and the reply
 * enters the game the way ServerListView does (option 0 city, option 2 + match reply guide).
 */
public class RoleListView extends Activity implements IEventCallback, IListDrawLine {

	private static final int LINE_H = 60;

	/**
	 * Taken once at construction, so the list's row count stays that of the reply in hand then.
	 */
	private List<RoleVo> roles = ConnPool.getLoginHandler().roleVoList;
	/**
	 * A window of four 60 px rows (240 px tall) at x 250, y 110, sized with the role count known
	 * now.
	 */
	private RectList rectList = new RectList(250, 110, 300, 4 * LINE_H, roles.size(), LINE_H);
	private ButtonLayout btnLayout = new ButtonLayout(null, new TextButtons("进入游戏", "返回"));
	/**
	 * Starts at 0, so the first role is chosen until a row is tapped.
	 */
	private int pressIndex;

	public RoleListView() {
		rectList.setListDrawLine(this);
		rectList.setEventCallback(this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
	}

	@Override
	public void init() {
		btnLayout.addItem(250, 380, 140, 50);
		btnLayout.addItem(410, 380, 140, 50);
	}

	@Override
	public void doing() {
		rectList.doing();
		int mode = loginMode();
		if (mode >= 0) {
			enterGame((byte) mode);
		}
	}

	/**
	 * Takes RoleHandler's role login reply: a refusal shows its error; the game mode to enter is
	 * 0 (city) on option 0, 1 (guide) on option 2 once the match reply is in, else -1.
	 */
	static int loginMode() {
		RoleHandler roleHandler = ConnPool.getRoleHandler();
		// The reply flag is consumed here, so each login reply is handled on one tick only; later
		// ticks only reach the match check.
		if (roleHandler.roleLoginEnable) {
			roleHandler.roleLoginEnable = false;
			if (roleHandler.roleLoginOption == 1) {
				WaitingShow.cancel();
				MessageManager.getInstance().addMessageItem(new MessageItem(roleHandler.roleLoginError));
				return -1;
			}
			// Any reply that is not a refusal is reported to the channel, with the current server
			// id as text.
			if (J2ABMIDletActivity.channel != null) {
				J2ABMIDletActivity.channel.enterGame(Consts.current_server_id + "");
			}
			// Option 2, and any other value, falls through and leaves the mode to the match check
			// below.
			if (roleHandler.roleLoginOption == 0) {
				return 0;
			}
		}
		// Option 2 is a first entry: the new-player guide starts with the match reply that follows.
		if (ConnPool.getRoomHandler().matchHandlerEnable && ConnPool.getRoomHandler().matchOption == 0
				&& roleHandler.roleLoginOption == 2) {
			return 1;
		}
		// No reply yet, a refusal, or option 2 still waiting for the match reply.
		return -1;
	}

	private void enterGame(byte mode) {
		WaitingShow.cancel();
		clean();
		MainController.getInstance().show(new GameController(mode));
	}

	@Override
	public void paint(Graphics g) {
		HighGraphics.fillRect(g, 0, 0, 800, 480, 0x10284a);
		g.setFont(SimpleUtil.MEDIUM_FONT);
		HighGraphics.drawString(g, "选择角色", 400, 70, Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
		rectList.draw(g);
		btnLayout.draw(g);
	}

	@Override
	public void drawLine(Graphics g, int index, int x, int y, boolean isClicked) {
		// Row box inset 3 px top and bottom (54 px tall), lighter for the chosen row.
		HighGraphics.fillRect(g, x, y + 3, 300, LINE_H - 6, index == pressIndex ? 0x3c78c8 : 0x1e4b8c);
		g.setFont(SimpleUtil.SMALL_FONT);
		HighGraphics.drawString(g, "角色 " + roles.get(index).id, x + 150, y + LINE_H / 2,
				Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
	}

	@Override
	public void pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
		rectList.pointerPressed(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
		rectList.pointerDragged(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
		rectList.pointerReleased(x, y);
	}

	@Override
	public void eventCallback(EventResult result, Object sender) {
		if (result.event != 0) {
			return;
		}
		if (sender == rectList) {
			// -1 means the tap hit no row, and the last choice stays.
			if (rectList.getSelectedIndex() != -1) {
				pressIndex = rectList.getSelectedIndex();
			}
		} else if (result.value == 0 && pressIndex < roles.size()) {
			// The pressIndex bound keeps an empty list from sending a request; the flag is cleared
			// so that only this request's reply is taken.
			ConnPool.getRoleHandler().roleLoginEnable = false;
			ConnPool.getRoleHandler().reqRoleLogin(roles.get(pressIndex).id);
			WaitingShow.show();
		} else if (result.value == 1) {
			back();
		}
	}

	/** Back to a fresh main menu, as ServerListView.back does. */
	@Override
	public void back() {
		clean();
		// The game connection is closed, then a fresh MainMenu replaces this whole welcome stack
		// as root.
		ConnPool.getGameConn().close();
		WelcomeController.getInstance().show(new MainMenu());
	}

	private void clean() {
		// The list and the buttons are released before the screen is dropped, since showing the
		// new root does not call destroy() here.
		rectList.destroy();
		btnLayout.removeALl();
	}

	@Override
	public void destroy() {
		clean();
		super.destroy();
	}
}
