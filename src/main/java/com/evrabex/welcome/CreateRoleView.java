package com.evrabex.welcome;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.game.square.edit.EditTextShow;
import com.evrabex.net.ConnPool;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.welcome.main.LoginView;
import com.evrabex.welcome.main.MainMenu;
import com.evrabex.window.Activity;
import com.evrabex.window.layout.ButtonLayout;

import javax.microedition.lcdui.Graphics;

/**
 * Shown when the chosen server holds no role of the account: the new role's name field. The
 * client has no role-create request, so the screen only shows and goes back to the main menu.
 */
public class CreateRoleView extends Activity implements IEventCallback {

	private Rectangle rectName = new Rectangle(300, 200, 200, 34);
	private EditTextShow editName;
	private ButtonLayout btnLayout = new ButtonLayout(null, new TextButtons("返回"));

	public CreateRoleView() {
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
	}

	@Override
	public void init() {
		btnLayout.addItem(330, 330, 140, 50);
		editName = LoginView.createEdit("", rectName, false);
	}

	@Override
	public void doing() {
	}

	@Override
	public void paint(Graphics g) {
		HighGraphics.fillRect(g, 0, 0, 800, 480, 0x10284a);
		g.setFont(SimpleUtil.MEDIUM_FONT);
		HighGraphics.drawString(g, "创建角色", 400, 120, Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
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
		if (result.event == 0 && result.value == 0) {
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
