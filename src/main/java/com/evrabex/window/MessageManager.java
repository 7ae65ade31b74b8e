/*
 * Queues two kinds of notices and drives them from the canvas loop. doing() ages the toasts, and
 * drawMsg() paints them stacked, then paints the head of the MessItem queue over everything on a
 * dimmed screen. pointerReleased() pops that head. One lazily created instance holds both queues
 * and the callback, so the callback must be set before the last MessItem closes if a screen wants
 * to hear about it.
 */
package com.evrabex.window;

import com.evrabex.MainCanvas;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.window.control.MessItem;
import com.evrabex.window.control.MessageItem;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

/**
 * The notice queue over every screen. Toasts (MessageItem) show a few at a time and go by
 * themselves; a MessItem is shown alone, takes the input, and closes on a tap, after which the
 * callback gets EventResult(0, 0) with this manager as sender so the screen can resume.
 */
public class MessageManager {

	private static final int MAX_SHOWN = 3;
	private static MessageManager instance;

	private final ArrayList<MessageItem> toasts = new ArrayList<MessageItem>();
	private final ArrayList<MessItem> messes = new ArrayList<MessItem>();
	private IEventCallback callback;

	public static MessageManager getInstance() {
		if (instance == null) {
			instance = new MessageManager();
		}
		return instance;
	}

	public void setCallback(IEventCallback callback) {
		this.callback = callback;
	}

	public void addMessageItem(MessageItem item) {
		// MessItem is also a MessageItem, so it must be tested first. Only the first one added to
		// an empty queue hides the other view.
		if (item instanceof MessItem) {
			if (messes.isEmpty()) {
				MainCanvas.getInstance().hideOtherView();
			}
			messes.add((MessItem) item);
		} else {
			toasts.add(item);
		}
	}

	/** True while a MessItem is shown and takes the input. */
	public boolean isShow() {
		return !messes.isEmpty();
	}

	public void doing() {
		// Only the first MAX_SHOWN toasts are ticked, and a toast's clock starts on its first
		// tick, so toasts further back keep their full time until they move up. remove(i--) lets
		// the toast that shifts into slot i be ticked in the same pass.
		for (int i = 0; i < toasts.size() && i < MAX_SHOWN; i++) {
			if (!toasts.get(i).doing()) {
				toasts.remove(i--);
			}
		}
	}

	public void drawMsg(Graphics g) {
		// Toasts stack down from y 150 with 6 px between them. The MessItem is centred on y 240
		// after the whole canvas is dimmed at alpha 128.
		int y = 150;
		for (int i = 0; i < toasts.size() && i < MAX_SHOWN; i++) {
			toasts.get(i).draw(g, y);
			y += toasts.get(i).getHeight() + 6;
		}
		if (!messes.isEmpty()) {
			MessItem m = messes.get(0);
			g.getCanvas().drawARGB(128, 0, 0, 0);
			m.draw(g, 240 - m.getHeight() / 2);
		}
	}

	public void pointerPressed(int x, int y) {
	}

	public void pointerDragged(int x, int y) {
	}

	/** A tap closes the shown MessItem; after the last one the callback resumes the screen. */
	public void pointerReleased(int x, int y) {
		// Any release, wherever it lands, closes the head, and the callback fires only when the
		// queue becomes empty.
		if (!messes.isEmpty()) {
			messes.remove(0);
			if (messes.isEmpty() && callback != null) {
				callback.eventCallback(new EventResult(0, 0), this);
			}
		}
	}
}
