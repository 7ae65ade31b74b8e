/*
 * Pass-through update screen. Each doing() tick replaces it with a new MainMenu unless
 * downloadGoon is set. While the flag is set, the screen stays and keeps painting the black screen
 * with its centred check label.
 */
package com.evrabex.welcome;

import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.welcome.main.MainMenu;
import com.evrabex.window.Activity;

import javax.microedition.lcdui.Graphics;

/**
 * Last boot step (application update). The client has no update request of its own (a too-old
 * version is reported later, with the role list), so it hands over to MainMenu at once.
 */
public class DownloadApk extends Activity {

	/** Set when the game quits from this screen after a time-out; the hand-over then stops. */
	public static boolean downloadGoon;

	@Override
	public void init() {
	}

	@Override
	public void doing() {
		// Checked every tick, so no MainMenu is made while the flag stays set.
		if (!downloadGoon) {
			replace(new MainMenu());
		}
	}

	@Override
	public void paint(Graphics g) {
		HighGraphics.fillRect(g, 0, 0, 800, 480, 0);
		g.setFont(SimpleUtil.MEDIUM_FONT);
		HighGraphics.drawString(g, "正在检查更新…", 400, 240, Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
	}
}
