/*
 * Background painter: doing() moves a light band 4 px per tick, and draw fills the screen, then
 * the band over it.
 */
package com.evrabex.welcome.main;

import com.evrabex.common.IEventCallback;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;

/**
 * Moving background of the welcome screens: a dark blue field with a light band drifting across.
 */
public class MMBgAnimi {

	private IEventCallback eventCallback;
	private int bandX;

	public void setIEventCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}

	public void doing() {
		// bandX runs 0..996 and wraps. The band's left edge is bandX - 200, so the band enters
		// from beyond the left edge and its left edge ends at 796.
		bandX = (bandX + 4) % 1000;
	}

	public void draw(Graphics g) {
		HighGraphics.fillRect(g, 0, 0, 800, 480, 0x10284a);
		UIUtil.drawShadowFrame(g, bandX - 200, 0, 200, 480, 0xffffff, 24);
	}

	/** Nothing is loaded; only the callback is dropped. */
	public void destroy() {
		eventCallback = null;
	}
}
