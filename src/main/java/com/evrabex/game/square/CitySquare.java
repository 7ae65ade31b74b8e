/*
 * Builds one square view in init and shows it; getCitySquareView returns that view, or null if
 * init has not run.
 */
package com.evrabex.game.square;

import com.evrabex.window.Activity;
import com.evrabex.window.ActivityController;

/**
 * The city square: the sub-controller of GameController that shows the square's view, on which the
 * square's and the user's screens are shown as children.
 */
public class CitySquare extends ActivityController {

	private CitySquareView citySquareView;

	@Override
	public void init() {
		citySquareView = new CitySquareView();
		show(citySquareView);
	}

	public Activity getCitySquareView() {
		return citySquareView;
	}
}
