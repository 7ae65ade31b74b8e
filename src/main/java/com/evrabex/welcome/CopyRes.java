/*
 * Placeholder boot screen. paint fills the 800x480 screen black and centres the label in white.
 * The first doing() tick replaces this screen with a DownloadApk in the same stack slot.
 */
package com.evrabex.welcome;

import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;

import javax.microedition.lcdui.Graphics;

/**
 * Boot step that copies the resource pack. This client ships every resource inside the package,
 * so there is nothing to copy: the step shows its label for a frame and goes on to DownloadApk.
 */
public class CopyRes extends Activity {

	private String text;

	public CopyRes() {
		this("正在复制资源…");
	}

	/**
	 * Protected so that subclasses such as CleanRes reuse the whole step with a label of their
	 * own.
	 */
	protected CopyRes(String text) {
		this.text = text;
	}

	@Override
	public void init() {
	}

	@Override
	public void doing() {
		replace(new DownloadApk());
	}

	@Override
	public void paint(Graphics g) {
		HighGraphics.fillRect(g, 0, 0, 800, 480, 0);
		g.setFont(SimpleUtil.MEDIUM_FONT);
		HighGraphics.drawString(g, text, 400, 240, Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
	}
}
