/*
 * Lazily made singleton holding one public flag. setView and setVisible both write that flag, so
 * either can show or hide the tips.
 */
package com.evrabex.game.user.chat.allbugle;

/**
 * Singleton switch of the all-server bugle tips: screens that cover the chat hide them.
 */
public class BugleTips {

	private static BugleTips instance;

	/** Whether the bugle tips may show; screens that draw them read it. */
	public boolean visible = true;

	public static BugleTips getInstance() {
		if (instance == null) {
			instance = new BugleTips();
		}
		return instance;
	}

	public void setView(boolean view) {
		visible = view;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
