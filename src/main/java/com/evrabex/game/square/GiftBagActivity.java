/*
 * Paints the screen below, dims it with half-transparent black, then draws a box of gifts and a
 * claim button on top. Gifts are drawn only while springRewardInfoEnable is up; the claim lowers
 * that flag, asks for the reward and closes.
 */
package com.evrabex.game.square;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.SpringHandler;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.welcome.TextButtons;
import com.evrabex.window.Activity;
import com.evrabex.window.layout.ButtonLayout;

import javax.microedition.lcdui.Graphics;

/**
 * Gift bag over the screen below (type 1: the hot spring's treasure): shows the gifts of
 * SpringHandler.reqSpringReward's reply; the claim button sends reqSpringGetReward and closes.
 */
public class GiftBagActivity extends Activity implements IEventCallback {

	private SpringHandler springHandler = ConnPool.getSpringHandler();
	private ButtonLayout btnLayout;
	private byte type;

	public GiftBagActivity(byte type) {
		this.type = type;
		// Lowered here so a reply from before this box opened is not shown; a later reply must
		// raise it.
		springHandler.springRewardInfoEnable = false;
		btnLayout = new ButtonLayout(null, new TextButtons("领取"));
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		btnLayout.addItem(330, 320, 140, 44);
	}

	@Override
	public void paint(Graphics g) {
		parent.paint(g);
		g.getCanvas().drawARGB(128, 0, 0, 0);
		HighGraphics.fillRect(g, 150, 100, 500, 280, 0x4A3A2A);
		g.setFont(SimpleUtil.MEDIUM_FONT);
		HighGraphics.drawString(g, "宝箱奖励", 400, 115, Graphics.TOP | Graphics.HCENTER, 0xFFFF00);
		g.setFont(SimpleUtil.SSMALL_FONT);
		for (int i = 0; springHandler.springRewardInfoEnable && i < springHandler.giftList.size(); i++) {
			// Five gifts per row, 95 apart, with rows 90 apart: gift 6 is drawn at x 305, y 290.
			int x = 210 + i % 5 * 95, y = 200 + i / 5 * 90;
			HighGraphics.fillRect(g, x - 32, y - 32, 64, 64, 0x2A1A0A);
			springHandler.giftList.get(i).draw(g, x, y, true);
			springHandler.giftList.get(i).drawCount(g, x, y);
			HighGraphics.drawString(g, springHandler.giftList.get(i).getItemBase().getName(), x, y + 36,
					Graphics.TOP | Graphics.HCENTER, 0xFFFFFF);
		}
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

	public void eventCallback(EventResult result, Object sender) {
		// The claim works only for type 1 and only once the gifts are in; lowering the flag first
		// means a repeated tap sends nothing more.
		if (result.value == 0 && type == 1 && springHandler.springRewardInfoEnable) {
			springHandler.springRewardInfoEnable = false;
			springHandler.reqSpringGetReward();
			destroy();
		}
	}
}
