/*
 * Draws the notice text line by line over a rounded box; the text is read from SociatyVo on every
 * draw, so a changed notice shows at once.
 */
package com.evrabex.game.sociaty.mainview.manage;

import com.evrabex.data.sociaty.SociatyVo;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.control.popbox.PopBox;

import javax.microedition.lcdui.Graphics;

/**
 * The guild notice board: a box with the guild's notice; a tap closes it.
 */
public class SNoticeShow extends PopBox {

	public SNoticeShow() {
		setBoxRectangle(200, 100, 400, 280);
	}

	@Override
	protected void drawBackground(Graphics g) {
		g.setColor(0xF5E6C8);
		g.fillRoundRect(rectX, rectY, rectW, rectH, 16, 16);
	}

	@Override
	public void draw(Graphics g) {
		super.draw(g);
		g.setFont(SimpleUtil.SMALL_FONT);
		// x 400 is the centre of the box, which spans 200 to 600.
		HighGraphics.drawString(g, "公会公告", 400, rectY + 12, Graphics.HCENTER | Graphics.TOP, 0x663300);
		String[] lines = SociatyVo.getInstance().notice.split("\n");
		for (int i = 0; i < lines.length; i++) {
			// Each line sits one small-font height plus 4 below the last, starting 50 below the
			// box top.
			HighGraphics.drawString(g, lines[i], rectX + 20, rectY + 50 + i * (SimpleUtil.SMALL_FONT_HEIGHT + 4), 0x333333);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		closeBox();
	}
}
