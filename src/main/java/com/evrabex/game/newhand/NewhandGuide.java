/*
 * Tracks the new-player guide's step and whether it is on screen, and tells the registered screen
 * each time a step should be shown. The guide task index comes from HeroData; the step counter is
 * kept here.
 */
package com.evrabex.game.newhand;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.role.HeroData;

/**
 * The new-player guide: which guide task and step the player is on; the screen that hosts the
 * current step listens through setEventCallback and is told of each step shown.
 */
public class NewhandGuide {

	/** 0 while the guide runs; the login reply sends any other value once it is over. */
	public static byte guideOverStep;

	private static NewhandGuide instance;

	/**
	 * Only one screen listens at a time; a later setEventCallback replaces the earlier one.
	 */
	private IEventCallback callback;

	private int guideStep;

	/**
	 * Set by showGuide and cleared by closeGuide; while it is false, nextStep only counts.
	 */
	private boolean show;

	public static NewhandGuide getInstance() {
		if (instance == null) {
			instance = new NewhandGuide();
		}
		return instance;
	}

	public boolean isGuideOver() {
		return guideOverStep != 0;
	}

	public void setEventCallback(IEventCallback callback) {
		this.callback = callback;
	}

	public int getCurGuideTaskIndex() {
		return HeroData.getInstance().guideTaskIndex;
	}

	public int getGuideStep() {
		return guideStep;
	}

	/** Moves to the next step of the current guide task, and shows it while the guide is shown. */
	public void nextStep() {
		// The step always advances, even while the guide is closed, so steps taken while hidden
		// are not shown later.
		guideStep++;
		if (show) {
			showGuide();
		}
	}

	/** Shows the current step to the listening screen, while the guide is not over. */
	public void showGuide() {
		// Once the guide is over, show becomes false, so later nextStep calls stop showing
		// anything.
		show = !isGuideOver();
		if (show && callback != null) {
			// The event carries the current step as its value and this guide as the sender.
			callback.eventCallback(new EventResult(0, guideStep), this);
		}
	}

	public void closeGuide() {
		show = false;
	}
}
