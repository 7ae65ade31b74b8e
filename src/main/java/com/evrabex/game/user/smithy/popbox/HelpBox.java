/*
 * Wraps the smithy help text of one type to 420 pixels in the small font, sizes the box to its
 * lines and draws them at the box position in white.
 */
package com.evrabex.game.user.smithy.popbox;

import com.evrabex.game.user.smithy.data.HelpData;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;
import com.evrabex.window.control.popbox.BoxDraw;

import javax.microedition.lcdui.Graphics;

/** MessageBox content showing the smithy help text of one help type (HelpData). */
public class HelpBox extends BoxDraw {

	private static final int W = 420, LINE_H = 26;

	private MultiText mt;

	public HelpBox(byte type) {
		super(null);
		mt = MultiText.parse(HelpData.getHelp(type), SimpleUtil.SSMALL_FONT, W);
		rect.w = W;
		// The height is lines × 26 pixels, with at least one line, so an unknown type (empty text)
		// still gets a 26-pixel box.
		rect.h = Math.max(1, mt.getLineCount()) * LINE_H;
	}

	@Override
	public void draw(Graphics g) {
		mt.draw(g, rect.x, rect.y, LINE_H, 0xffffff);
	}
}
