/*
 * Connects server task updates to the new-player guide: it remembers the task the guide follows
 * and marks the hero's current guide task as finished when that task completes.
 */
package com.evrabex.game.newhand;

import com.evrabex.data.role.HeroData;
import com.evrabex.data.task.TaskVo;

/**
 * Joins the server's tasks to the new-player guide: the recommended task is the one the guide
 * follows, and its finish marks the current guide task done.
 */
public class NewhandGuideServer {

	private static NewhandGuideServer instance;

	/**
	 * -1 means the guide is not following any task.
	 */
	private int guideTaskId = -1;

	public static NewhandGuideServer getInstance() {
		if (instance == null) {
			instance = new NewhandGuideServer();
		}
		return instance;
	}

	/** A recommended task becomes the guide's task while the guide runs; a finished one ends it. */
	public void updateFromTaskUpdate(TaskVo task) {
		// Task updates that are not recommended, or that come after the guide is over, are
		// ignored.
		if (!NewhandGuide.getInstance().isGuideOver() && task.isRecom) {
			guideTaskId = task.id;
			// A recommended task that is already complete finishes the guide task at once.
			if (task.isOk) {
				updateFromTaskFinish(task.id);
			}
		}
	}

	public void updateFromTaskFinish(int id) {
		// A finish for any other task id does nothing; a match is used up by resetting the id.
		if (id == guideTaskId) {
			HeroData.getInstance().curGuideTaskFinish = true;
			guideTaskId = -1;
		}
	}
}
