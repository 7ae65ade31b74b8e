/*
 * Collects a role name and drives role creation and login through RoleHandler's reply flags.
 * eventCallback clears createRoleEnable and sends the create request. doing() then polls that flag
 * each tick: on a nonzero option it shows the error, and on success it asks to log in the new role
 * id. From then on the shared RoleListView.loginMode() decides when the main controller switches
 * to a GameController. Either way out first releases the native name field and the buttons.
 */
package com.evrabex.welcome;

import com.evrabex.MainController;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.game.GameController;
import com.evrabex.game.square.edit.EditTextShow;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.RoleHandler;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.welcome.main.LoginView;
import com.evrabex.welcome.main.MainMenu;
import com.evrabex.window.Activity;
import com.evrabex.window.MessageManager;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.layout.ButtonLayout;

import j2ab.android.appstar.J2ABMIDletActivity;

import javax.microedition.lcdui.Graphics;

/**
 * Shown when the chosen server holds no role of the account: the new role's name field. Confirm
 * sends RoleHandler.reqCreateRole with the name; the created role logs in with reqRoleLogin and
 * enters the game the way RoleListView does (option 0 city, option 2 + match reply guide).
 */
public class CreateRoleView extends Activity implements IEventCallback {

	private Rectangle rectName = new Rectangle(300, 200, 200, 34);
	private EditTextShow editName;
	private ButtonLayout btnLayout = new ButtonLayout(null, new TextButtons("确定", "返回"));
	private String name;

	public CreateRoleView() {
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
	}

	@Override
	public void init() {
		btnLayout.addItem(250, 330, 140, 50);
		btnLayout.addItem(410, 330, 140, 50);
		// The field is a native view made in init, so clean() and destroy() must release it, and
		// resume() restores it after a screen shown above has hidden it.
		editName = LoginView.createEdit("", rectName, false);
	}

	@Override
	public void doing() {
		RoleHandler roleHandler = ConnPool.getRoleHandler();
		// createRoleEnable is the reply-ready flag; clearing it at once means each reply is
		// handled on one tick only.
		if (roleHandler.createRoleEnable) {
			roleHandler.createRoleEnable = false;
			// Any option other than 0 is a refusal: the spinner goes, the server's error text is
			// shown, and the form stays for another try.
			if (roleHandler.createRoleOption != 0) {
				WaitingShow.cancel();
				MessageManager.getInstance().addMessageItem(new MessageItem(roleHandler.createRoleError));
				return;
			}
			if (J2ABMIDletActivity.channel != null) {
				J2ABMIDletActivity.channel.createRole(name);
			}
			// Cleared before the login request so that a reply left from earlier can't be taken as
			// the answer to this one.
			roleHandler.roleLoginEnable = false;
			roleHandler.reqRoleLogin(roleHandler.createRoleId);
		}
		// Runs every tick, not only after a create, since the login and match replies arrive on
		// later ticks; -1 means keep waiting.
		int mode = RoleListView.loginMode();
		if (mode >= 0) {
			enterGame((byte) mode);
		}
	}

	private void enterGame(byte mode) {
		WaitingShow.cancel();
		// Releases the native field and the buttons before the GameController is shown in place of
		// the welcome screens.
		clean();
		MainController.getInstance().show(new GameController(mode));
	}

	@Override
	public void paint(Graphics g) {
		HighGraphics.fillRect(g, 0, 0, 800, 480, 0x10284a);
		g.setFont(SimpleUtil.MEDIUM_FONT);
		HighGraphics.drawString(g, "创建角色", 400, 120, Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
		// Frame drawn 4 px wider than the native field on each side, so it shows around the field.
		HighGraphics.fillRect(g, rectName.x - 4, rectName.y - 4, rectName.w + 8, rectName.h + 8, 0x1e4b8c);
		btnLayout.draw(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
	}

	@Override
	public void eventCallback(EventResult result, Object sender) {
		// Only event 0 is handled; value is the button index in add order, 0 confirm and 1 back.
		if (result.event != 0) {
			return;
		}
		if (result.value == 0) {
			name = editName.getInputStr();
			// An empty name never reaches the server: a message is shown and nothing is sent.
			if (name.equals("")) {
				MessageManager.getInstance().addMessageItem(new MessageItem("请输入角色名"));
				return;
			}
			// The flag is cleared before sending, so doing() waits for this request's reply while
			// the spinner covers the wait.
			ConnPool.getRoleHandler().createRoleEnable = false;
			ConnPool.getRoleHandler().reqCreateRole(name);
			WaitingShow.show();
		} else if (result.value == 1) {
			back();
		}
	}

	@Override
	public void resume() {
		super.resume();
		if (editName != null) {
			editName.resume();
		}
	}

	/** Back to a fresh main menu, as ServerListView.back does. */
	@Override
	public void back() {
		clean();
		// The game connection is closed before the fresh MainMenu becomes the welcome controller's
		// root, which replaces this whole stack.
		ConnPool.getGameConn().close();
		WelcomeController.getInstance().show(new MainMenu());
	}

	private void clean() {
		if (editName != null) {
			editName.destroy();
			editName = null;
		}
		btnLayout.removeALl();
	}

	@Override
	public void destroy() {
		clean();
		super.destroy();
	}
}
