/*
 * Logo fade driven by a target alpha. The three setters only pick 255, 160 or 0, doing() steps
 * alpha towards that target each tick, and draw paints the logo centred at the top with the
 * current alpha.
 */
package com.evrabex.welcome.main;

import android.graphics.Paint;

import com.evrabex.resource.ImagesUtil;
import com.evrabex.tool.HighGraphics;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The main menu logo: it fades in once started, dims while the menu buttons can be pressed and
 * fades out on close.
 */
public class LogoAnimi {

	private Image imgLogo = ImagesUtil.createImage(R.drawable.logo);
	private Paint paint = new Paint();
	private int alpha;
	/** The alpha that doing() moves towards, 25 per frame. */
	private int target;

	public void setAnimiStart() {
		target = 255;
	}

	public void setDarkEnable() {
		target = 160;
	}

	public void setClose() {
		target = 0;
	}

	public void doing() {
		// The step is clamped to ±25. From 0 to 255 takes 11 ticks (25 .. 250, then 255); dimming
		// from 255 to 160 takes 4 (230, 205, 180, 160).
		alpha += Math.max(-25, Math.min(25, target - alpha));
	}

	public void draw(Graphics g) {
		if (alpha > 0) {
			paint.setAlpha(alpha);
			HighGraphics.drawImage(g, imgLogo, 400, 20, Graphics.HCENTER | Graphics.TOP, paint);
		}
	}
}
