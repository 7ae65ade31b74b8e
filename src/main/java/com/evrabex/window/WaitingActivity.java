/*
 * Overlays a spinner on its parent while still ticking and painting the parent, so the parent can
 * see its reply arrive and close this screen.
 */
package com.evrabex.window;

import javax.microedition.lcdui.Graphics;

/**
 * A blocking wait screen over its parent: the parent keeps running and drawing underneath and
 * destroys this screen when its reply has come; input is swallowed meanwhile.
 */
public class WaitingActivity extends Activity {

	private int frame;

	@Override
	public void doing() {
		frame++;
		parent.doing();
	}

	@Override
	public void paint(Graphics g) {
		parent.paint(g);
		WaitingShow.drawBusy(g, frame);
	}
}
