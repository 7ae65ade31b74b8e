/*
 * Slide-in login form whose position doInBackground-free doing() steps once per tick and reports
 * to one callback. Native input fields exist only while the form stands in place. They are made
 * when the slide-in reaches FRAMES, and removed by setVisible(GONE) or destroy(), which copy their
 * text back into account and pass. getAccount and getPass read the live fields when present and
 * those copies otherwise, so the values stay readable during the slides. The static helpers are
 * shared by the other welcome forms.
 */
package com.evrabex.welcome.main;

import android.text.InputType;
import android.view.View;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.game.square.edit.EditTextShow;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.ResSetting;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.MessageManager;
import com.evrabex.window.control.MessageItem;

import javax.microedition.lcdui.Graphics;

/**
 * Account and password form of MainMenu when the channel has no login of its own. It slides in and
 * then reports EventResult(0, 0); setClose slides it out and then reports (0, 1). The account that
 * last logged in (or was registered) is kept and filled in.
 */
public class LoginView {

	private static final int FRAMES = 10;

	private IEventCallback eventCallback;
	/** Slide position: 0 hidden, FRAMES in place. */
	private int pos;
	private boolean closing;
	private Rectangle rectAccount = new Rectangle(340, 232, 220, 34);
	private Rectangle rectPass = new Rectangle(340, 282, 220, 34);
	private EditTextShow editAccount, editPass;
	private String account, pass;

	/**
	 * Loads the stored account first, so the fields start filled with it once they are made.
	 */
	public LoginView(MainMenu mainMenu) {
		ResSetting.getInstance().readAccount();
		account = ResSetting.getInstance().getAccount();
		pass = ResSetting.getInstance().getPass();
	}

	/** Keeps account and password as the default account. */
	public static void saveAccount(String account, String pass) {
		ResSetting.getInstance().writeAccount(account, pass);
	}

	/** A single-line white-on-black input field; a password field hides what is typed. */
	public static EditTextShow createEdit(String text, Rectangle rect, boolean password) {
		EditTextShow edit = new EditTextShow(text, rect, 16);
		edit.setBackGroundColor(0x000000);
		// Opaque white: the top byte is the alpha.
		edit.setTextColor(0xffffffff);
		edit.setSingleLine();
		if (password) {
			edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		return edit;
	}

	public void setIEventCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}

	public void doing() {
		if (!closing) {
			// pos rises by one each tick, 1..10. On the tick it reaches FRAMES the fields are made
			// and (0, 0) is sent once, since later ticks fail the pos < FRAMES test.
			if (pos < FRAMES && ++pos == FRAMES) {
				setVisible(View.VISIBLE);
				eventCallback.eventCallback(new EventResult(0, 0), this);
			}
		} else if (pos > 0 && --pos == 0) {
			// Sent once, on the tick pos steps down to 0; later ticks fail the pos > 0 test.
			eventCallback.eventCallback(new EventResult(0, 1), this);
		}
	}

	public void draw(Graphics g) {
		if (pos == 0) {
			return;
		}
		// Offset below the final place: pos 1 gives 270 px and pos 10 gives 0. The native fields
		// sit at their fixed rectangles, which is why they are made only at pos 10.
		int dy = (FRAMES - pos) * 30;
		UIUtil.drawShadowFrame(g, 250, 216 + dy, 330, 116, 0, 150);
		g.setFont(SimpleUtil.SMALL_FONT);
		HighGraphics.drawString(g, "帐号", 270, rectAccount.y + 8 + dy, 0xffffff);
		HighGraphics.drawString(g, "密码", 270, rectPass.y + 8 + dy, 0xffffff);
	}

	public void pointerPressed(int x, int y) {
		// Input goes to the fields only while they exist; editPass always exists together with
		// editAccount.
		if (editAccount != null) {
			editAccount.pointerPressed(x, y);
			editPass.pointerPressed(x, y);
		}
	}

	public void pointerDragged(int x, int y) {
		if (editAccount != null) {
			editAccount.pointerDragged(x, y);
			editPass.pointerDragged(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		if (editAccount != null) {
			editAccount.pointerReleased(x, y);
			editPass.pointerReleased(x, y);
		}
	}

	/** The menu buttons work only while the form stands in place. */
	public boolean editCanPress() {
		return !closing && pos == FRAMES;
	}

	/** True when account and password are filled in; otherwise says so. */
	public boolean canGoon() {
		if (getAccount().equals("") || getPass().equals("")) {
			MessageManager.getInstance().addMessageItem(new MessageItem("请输入帐号和密码"));
			return false;
		}
		return true;
	}

	public boolean hasDefAccount() {
		// Re-reads storage on each call, so an account saved since construction counts; the kept
		// copy is not changed.
		ResSetting.getInstance().readAccount();
		return !ResSetting.getInstance().getAccount().equals("");
	}

	public String getAccount() {
		// Live field text when the fields exist; otherwise the copy taken at construction or when
		// the fields were last removed.
		return editAccount != null ? editAccount.getInputStr() : account;
	}

	public String getPass() {
		return editPass != null ? editPass.getInputStr() : pass;
	}

	/** Keeps the account just used as the default account. */
	public void addNewAccount() {
		saveAccount(getAccount(), getPass());
	}

	/** Starts the slide out; called again once it has ended, it runs again and reports again. */
	public void setClose() {
		closing = true;
		// From a finished slide-out, pos 1 lets the next tick step down to 0 and report (0, 1);
		// left at 0, it would never report.
		if (pos == 0) {
			pos = 1;
		}
	}

	/** View.VISIBLE shows the input fields, anything else removes them and keeps their text. */
	public void setVisible(int visibility) {
		if (visibility == View.VISIBLE) {
			if (editAccount == null) {
				editAccount = createEdit(account, rectAccount, false);
				editPass = createEdit(pass, rectPass, true);
			}
		} else if (editAccount != null) {
			// The text is saved before the fields go, so a later setVisible(VISIBLE) or getAccount
			// sees what was typed.
			account = editAccount.getInputStr();
			pass = editPass.getInputStr();
			editAccount.destroy();
			editPass.destroy();
			editAccount = null;
			editPass = null;
		}
	}

	public void resume() {
		if (editAccount != null) {
			editAccount.resume();
			editPass.resume();
		}
	}

	public void destroy() {
		// Only the native fields need release; their text stays in account and pass.
		setVisible(View.GONE);
	}
}
