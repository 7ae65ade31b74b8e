/*
 * Hosts a PopBox as a modal screen. The constructor points the box's activity and eventCallback at
 * this host, so the box's result comes back through eventCallback(). That method closes the host,
 * forwards the result and destroys the box. doing() also closes the host once the box stops being
 * visible, and in that case the callback is never called.
 */
package com.evrabex.window;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.window.control.popbox.PopBox;

import javax.microedition.lcdui.Graphics;

/**
 * Modal host of a popup box: draws it over the screen below, gives it the ticks and input, and
 * when the box sends its result (or is hidden) closes itself, passes the result on to the
 * callback (may be null) and destroys the box.
 */
public class TipActivity extends Activity implements IEventCallback {

	private PopBox box;
	private IEventCallback callback;

	public TipActivity(PopBox box, IEventCallback callback) {
		this.box = box;
		this.callback = callback;
		box.activity = this;
		box.eventCallback = this;
	}

	public void eventCallback(EventResult result, Object sender) {
		// The host is destroyed before forwarding and the box only afterwards, so the callback
		// runs while the box still exists.
		destroy();
		if (callback != null) {
			callback.eventCallback(result, sender);
		}
		box.destroy();
	}

	@Override
	public void doing() {
		box.doing();
		if (!box.visible) {
			destroy();
		}
	}

	@Override
	public void paint(Graphics g) {
		parent.paint(g);
		if (box.visible) {
			box.draw(g);
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		box.pointerPressed(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		box.pointerDragged(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		box.pointerReleased(x, y);
	}

	@Override
	public void back() {
		box.back();
	}
}
