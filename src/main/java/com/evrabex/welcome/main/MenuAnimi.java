/*
 * Button slide counter ticked by doing(). It climbs only after setCanStart, and closing overrides
 * it. The owner reads getUpdateY as the y offset and canPress to gate input, and one callback
 * receives the end of the slide-out.
 */
package com.evrabex.welcome.main;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;

/**
 * Slide of the welcome screens' buttons: after setCanStart they rise into place (getUpdateY goes
 * to 0); setClose slides them down again and then reports EventResult(0).
 */
public class MenuAnimi {

	private static final int FRAMES = 10;
	private static final int STEP = 20;

	private IEventCallback eventCallback;
	/** Slide position: 0 below the screen, FRAMES in place. */
	private int pos;
	private boolean started;
	private boolean closing;

	public void setIEventCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}

	public void setCanStart() {
		started = true;
	}

	/** Starts the slide out; called again once it has ended, it runs again and reports again. */
	public void setClose() {
		closing = true;
		if (pos == 0) {
			// Without this, a slide-out started from 0 would never report, since the next tick
			// needs pos > 0.
			pos = 1;
		}
	}

	public void doing() {
		if (closing) {
			if (pos > 0 && --pos == 0) {
				eventCallback.eventCallback(new EventResult(0), this);
			}
		} else if (started && pos < FRAMES) {
			pos++;
		}
	}

	public boolean canPress() {
		return !closing && pos == FRAMES;
	}

	public int getUpdateY() {
		// pos 0 gives 200 px down, pos 5 gives 100 px, pos 10 gives 0.
		return (FRAMES - pos) * STEP;
	}
}
