/*
 * New-account form with two native input fields and two buttons; the only thing it keeps is the
 * pair written through LoginView.saveAccount. The fields are made in init and must be destroyed
 * before the screen is swapped out. back() does that through clean() before replace() puts a new
 * MainMenu in this screen's slot. resume() brings the fields back when a screen above closes.
 */
package com.evrabex.welcome;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.game.square.edit.EditTextShow;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.welcome.main.LoginView;
import com.evrabex.welcome.main.MainMenu;
import com.evrabex.window.Activity;
import com.evrabex.window.MessageManager;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.layout.ButtonLayout;

import javax.microedition.lcdui.Graphics;

/**
 * New account form that replaces MainMenu: account and password. The client has no register
 * request, so confirming keeps them as the default account that LoginView fills in and the next
 * login sends; both buttons go back to a fresh MainMenu.
 */
public class RegisterView extends Activity implements IEventCallback {

	private Rectangle rectAccount = new Rectangle(330, 180, 220, 34);
	private Rectangle rectPass = new Rectangle(330, 240, 220, 34);
	private EditTextShow editAccount, editPass;
	private ButtonLayout btnLayout = new ButtonLayout(null, new TextButtons("确定", "返回"));

	public RegisterView() {
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
	}

	@Override
	public void init() {
		btnLayout.addItem(250, 330, 140, 50);
		btnLayout.addItem(410, 330, 140, 50);
		editAccount = LoginView.createEdit("", rectAccount, false);
		// The password field hides what is typed; both fields start empty, not with the saved
		// account.
		editPass = LoginView.createEdit("", rectPass, true);
	}

	@Override
	public void doing() {
	}

	@Override
	public void paint(Graphics g) {
		HighGraphics.fillRect(g, 0, 0, 800, 480, 0x10284a);
		g.setFont(SimpleUtil.MEDIUM_FONT);
		HighGraphics.drawString(g, "注册帐号", 400, 110, Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
		g.setFont(SimpleUtil.SMALL_FONT);
		HighGraphics.drawString(g, "帐号", 250, rectAccount.y + 8, 0xffffff);
		HighGraphics.drawString(g, "密码", 250, rectPass.y + 8, 0xffffff);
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
		if (result.event != 0) {
			return;
		}
		if (result.value == 0) {
			// Both fields must be filled in; otherwise a message is shown and the form stays.
			if (editAccount.getInputStr().equals("") || editPass.getInputStr().equals("")) {
				MessageManager.getInstance().addMessageItem(new MessageItem("请输入帐号和密码"));
				return;
			}
			// This pair becomes the saved default account that LoginView reads when it is next
			// built.
			LoginView.saveAccount(editAccount.getInputStr(), editPass.getInputStr());
			back();
		} else if (result.value == 1) {
			back();
		}
	}

	@Override
	public void resume() {
		super.resume();
		// editPass is made and released together with editAccount, so one null check covers both.
		if (editAccount != null) {
			editAccount.resume();
			editPass.resume();
		}
	}

	@Override
	public void back() {
		clean();
		// replace() keeps the slot (same parent, or the controller's root) but does not call
		// destroy(), which is why clean() runs first.
		replace(new MainMenu());
	}

	private void clean() {
		// destroy() runs clean() again after back(); this check skips the second release of the
		// fields.
		if (editAccount != null) {
			editAccount.destroy();
			editPass.destroy();
			editAccount = null;
			editPass = null;
		}
		btnLayout.removeALl();
	}

	@Override
	public void destroy() {
		clean();
		super.destroy();
	}
}
