/*
 * Lets the player pick a performance level with three toggle buttons and a confirm button in one
 * ButtonLayout. TextButtons.selected holds the chosen index, which is the level minus one. The
 * level buttons only change that index. Confirm writes selected + 1 through ResSetting, then hands
 * over to Splash.showNext with the cleanres flag this screen was built with.
 */
package com.evrabex.welcome;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.ResSetting;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.layout.ButtonLayout;

import javax.microedition.lcdui.Graphics;

/**
 * First-boot quality choice: the three performance levels (1 best look .. 3 fastest) with the one
 * Splash measured selected. Confirming saves the chosen level and goes on with Splash.showNext.
 */
public class PerformanceTip extends Activity implements IEventCallback {

	/**
	 * Not read here; it is passed on untouched to Splash.showNext.
	 */
	private boolean cleanres;
	private TextButtons buttons = new TextButtons("高画质", "均衡", "性能优先", "确定");
	private ButtonLayout btnLayout = new ButtonLayout(null, buttons);

	public PerformanceTip(boolean cleanres) {
		this.cleanres = cleanres;
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		// The stored level 1..3 becomes button index 0..2; for example, level 2 lights the middle
		// button.
		buttons.selected = ResSetting.getInstance().getPerformance() - 1;
	}

	@Override
	public void init() {
		// Item index = add order: 0..2 are levels 1..3, 3 confirms.
		for (int i = 0; i < 3; i++) {
			// Level buttons at x 130, 320 and 510, each 160 px wide, which leaves a 30 px gap
			// between them.
			btnLayout.addItem(130 + i * 190, 200, 160, 60);
		}
		btnLayout.addItem(320, 330, 160, 50);
	}

	@Override
	public void doing() {
	}

	@Override
	public void paint(Graphics g) {
		HighGraphics.fillRect(g, 0, 0, 800, 480, 0);
		g.setFont(SimpleUtil.MEDIUM_FONT);
		HighGraphics.drawString(g, "请选择画面效果", 400, 130, Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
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
		if (result.event != 0 || result.value < 0) {
			return;
		}
		if (result.value < 3) {
			buttons.selected = result.value;
		} else {
			// The index goes back to a level: with the third button selected, 2 + 1 = 3 is saved
			// and written.
			ResSetting.getInstance().setPerformance((byte) (buttons.selected + 1));
			ResSetting.getInstance().writePerformance();
			btnLayout.removeALl();
			Splash.showNext(this, cleanres);
		}
	}
}
