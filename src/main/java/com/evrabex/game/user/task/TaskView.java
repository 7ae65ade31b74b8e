/*
 * Polls the task handler's reply flags each frame in doing() and turns them into a selection. A
 * list reply or list change goes through selectDefault, a detail reply reselects the task it
 * belongs to, and award, abandon and quick-finish replies reload the list. select() stores the
 * type and index, asks for details not yet loaded, and lets updateButtons show only the actions
 * that fit the task. paint draws the task rows and, once details are loaded, a detail panel whose
 * row layout pointerReleased repeats to find the tapped award item.
 */
package com.evrabex.game.user.task;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.data.task.TaskList;
import com.evrabex.data.task.TaskVo;
import com.evrabex.game.GameController;
import com.evrabex.game.duplicate.DuplicateController;
import com.evrabex.game.room.RoomController;
import com.evrabex.game.user.item.RoleBags;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.TaskHandler;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;
import com.evrabex.welcome.TextButtons;
import com.evrabex.window.Activity;
import com.evrabex.window.MessageManager;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.layout.ButtonLayout;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

/**
 * The task book: the task types that hold tasks, the tasks of the chosen type, and the chosen
 * task's details (conditions with progress, awards, intro) with submit, abandon, quick finish and
 * the quick jump to where the task is done.
 */
public class TaskView extends Activity implements IEventCallback {

	private static final String[] TYPE_NAMES = { "主线", "支线", "日常", "活动", "VIP", "公会", "情侣" };

	/**
	 * Button indices follow the order of the TextButtons labels and of the addItem calls in init.
	 * Indices 0..6 are the type buttons.
	 */
	private static final int BTN_CLOSE = 7, BTN_AWARD = 8, BTN_DEL = 9, BTN_QUICK = 10, BTN_JUMP = 11;

	/**
	 * LIST_X, LIST_Y, ROW_H and LIST_W place the task list, and rowAt uses the same values to find
	 * the tapped row.
	 */
	private static final int LIST_X = 145, LIST_Y = 70, ROW_H = 40, LIST_W = 230;

	private TaskHandler taskHandler = ConnPool.getTaskHandler();

	private TaskList taskList = TaskList.getInstance();

	private TextButtons buttons = new TextButtons(TYPE_NAMES[0], TYPE_NAMES[1], TYPE_NAMES[2], TYPE_NAMES[3],
			TYPE_NAMES[4], TYPE_NAMES[5], TYPE_NAMES[6], "关闭", "领取", "放弃", "快速完成", "前往");

	private ButtonLayout btnLayout = new ButtonLayout(null, buttons);

	/** The chosen type (1..TaskList.MAX_SIZE, 0 before the list arrives) and task index. */
	private int type, index;

	/** The chosen award item when the task lets the player choose one, else -1. */
	private int choose = -1;

	private MultiText intro;

	private int pressedRow = -1;

	@Override
	public void init() {
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		// The seven type buttons are added first so that button i stands for task type i + 1.
		for (int i = 0; i < TYPE_NAMES.length; i++) {
			btnLayout.addItem(20, LIST_Y + i * 50, 110, 40, false);
		}
		btnLayout.addItem(690, 15, 90, 40, true);
		btnLayout.addItem(400, 420, 110, 44, false);
		btnLayout.addItem(525, 420, 110, 44, false);
		btnLayout.addItem(650, 420, 130, 44, false);
		btnLayout.addItem(275, 420, 110, 44, false);
		// The list arrives later. doing() sees taskListEnable and picks the first selection.
		taskHandler.reqTaskList();
	}

	private TaskVo getTask() {
		// type 0 means no list yet. An index past the end of the list also gives null, so callers
		// must handle a null task.
		ArrayList<TaskVo> list = type > 0 ? taskList.getTaskList(type) : null;
		return list != null && index < list.size() ? list.get(index) : null;
	}

	/** Chooses a task and asks for its details unless they are loaded. */
	private void select(int type, int index) {
		this.type = type;
		this.index = index;
		taskList.setLastTypeId(type);
		// Type ids start at 1 and button indices at 0, hence the −1 for the highlight.
		buttons.selected = type - 1;
		intro = null;
		TaskVo task = getTask();
		if (task != null) {
			// A task with a choice starts with its first award item chosen. Any other task sends
			// −1.
			choose = task.isChoose ? 0 : -1;
			if (task.isAddDetailInfo) {
				intro = MultiText.parse(task.intro, SimpleUtil.SMALL_FONT, 380);
			} else {
				// Once the details arrive, doing() calls select again for the same type and index,
				// and the intro and buttons are built then.
				taskHandler.reqTaskDetail((byte) type, index);
			}
		}
		updateButtons();
	}

	/** After the list changed: the finished task if any, else the last type, else the first type shown. */
	private void selectDefault() {
		for (int i = 0; i < TaskList.MAX_SIZE; i++) {
			// Only types that hold tasks keep a button.
			btnLayout.setItemVisible(i, taskList.visiables[i]);
		}
		// A task chosen by the list itself takes priority over the last type the player viewed.
		if (taskList.selectTypeId > 0) {
			select(taskList.selectTypeId, taskList.selectListId);
			return;
		}
		int t = taskList.getLastTypeId();
		// The loop stops at the first visible type once the last type is hidden. For example, with
		// the last type 3 and only type 2 visible, i = 1 sets t = 2, and the check on visibles[1]
		// ends the loop. If no type is visible, t stays the last type.
		for (int i = 0; i < TaskList.MAX_SIZE && !taskList.visiables[t - 1]; i++) {
			if (taskList.visiables[i]) {
				t = i + 1;
			}
		}
		select(t, 0);
	}

	private void updateButtons() {
		TaskVo task = getTask();
		// Without loaded details no action button shows. A finished task offers only the award,
		// and an unfinished one offers abandon, plus quick finish and jump where they apply.
		boolean detail = task != null && task.isAddDetailInfo;
		btnLayout.setItemVisible(BTN_AWARD, detail && task.isOk);
		btnLayout.setItemVisible(BTN_DEL, detail && !task.isOk);
		btnLayout.setItemVisible(BTN_QUICK, detail && !task.isOk && task.quickFinishCount > 0);
		btnLayout.setItemVisible(BTN_JUMP, detail && !task.isOk && task.quickJumpType != TaskVo.JUMP_NULL
				&& task.quickJumpType != TaskVo.JUMP_TASK);
	}

	@Override
	public void doing() {
		if (taskHandler.taskListEnable) {
			// Each flag is cleared before it is acted on, so one reply is handled exactly once
			// even though doing() runs every frame.
			taskHandler.taskListEnable = false;
			selectDefault();
		}
		if (taskHandler.taskDetailEnable) {
			taskHandler.taskDetailEnable = false;
			// A detail reply for a task that is no longer selected is dropped. The next select()
			// asks for it again.
			if (taskHandler.taskDetailType == type && taskHandler.taskDetailID == index) {
				select(type, index);
			}
		}
		// An update and a removal in the same frame are handled by one reselection.
		if (taskHandler.updateTaskEnable || taskHandler.delTaskFromListEnable) {
			taskHandler.updateTaskEnable = false;
			taskHandler.delTaskFromListEnable = false;
			selectDefault();
		}
		if (taskHandler.taskAwardEnable) {
			taskHandler.taskAwardEnable = false;
			replied(taskHandler.taskAwardOption, taskHandler.taskAwardError);
		}
		if (taskHandler.delTaskEnable) {
			taskHandler.delTaskEnable = false;
			replied(taskHandler.delTaskOption, taskHandler.delTaskError);
		}
		if (taskHandler.quickFinishTaskEnable) {
			taskHandler.quickFinishTaskEnable = false;
			// Only a successful quick finish (option 0) reloads the list. A failure shows nothing
			// here.
			if (taskHandler.quickFinishTaskOption == 0) {
				taskHandler.reqTaskList();
			}
		}
	}

	/** Shows the reply's text; a done request reloads the list. */
	private void replied(byte option, String text) {
		MessageManager.getInstance().addMessageItem(new MessageItem(text));
		// Option 0 means the request succeeded. The reloaded list then goes through selectDefault,
		// which may jump to a finished task.
		if (option == 0) {
			taskHandler.reqTaskList();
		}
	}

	@Override
	public void paint(Graphics g) {
		HighGraphics.fillRect(g, 0, 0, 800, 480, 0x1B2A44);
		g.setFont(SimpleUtil.MEDIUM_FONT);
		HighGraphics.drawString(g, "任务", 400, 35, Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
		btnLayout.draw(g);
		g.setFont(SimpleUtil.SMALL_FONT);
		ArrayList<TaskVo> list = type > 0 ? taskList.getTaskList(type) : new ArrayList<TaskVo>();
		for (int i = 0; i < list.size(); i++) {
			TaskVo t = list.get(i);
			int y = LIST_Y + i * ROW_H;
			// The selected row colour wins over the pressed colour, so pressing the selected row
			// does not change it.
			HighGraphics.fillRect(g, LIST_X, y, LIST_W, ROW_H - 4, i == index ? 0x3c78c8 : i == pressedRow ? 0x5a96e6 : 0x0c1c33);
			// Only one mark is shown, in the order finished, new, recommended.
			String mark = t.isOk ? "[完成]" : t.isNew ? "[新]" : t.isRecom ? "[推荐]" : "";
			HighGraphics.drawString(g, mark + t.name, LIST_X + 8, y + ROW_H / 2 - 2, Graphics.LEFT | Graphics.VCENTER,
					t.isOk ? 0x66ff66 : 0xffffff);
		}
		TaskVo task = getTask();
		if (task == null || !task.isAddDetailInfo) {
			return;
		}
		// The detail panel starts at x 390. pointerReleased uses the same x and row heights, so
		// both must change together.
		int x = 390, y = LIST_Y;
		HighGraphics.fillRect(g, x, y, 390, 340, 0x0c1c33);
		x += 10;
		y += 8;
		HighGraphics.drawString(g, task.name + (task.isExpired ? "（已过期）" : ""), x, y, Graphics.LEFT | Graphics.TOP, 0xffdf00);
		y += 30;
		for (int i = 0; i < task.cvs.length; i++) {
			HighGraphics.drawString(g, task.cvs[i].info + "  " + task.cvs[i].process, x, y, Graphics.LEFT | Graphics.TOP, 0xffffff);
			y += 26;
		}
		StringBuffer award = new StringBuffer("奖励：");
		// values and names are matched by position, and only awards above zero are listed.
		int[] values = { task.awardExp, task.awardGold, task.awardGift, task.awardCoin, task.awardHonor, task.awardContribution };
		String[] names = { "经验", "金币", "礼金", "点券", "荣誉", "贡献" };
		for (int i = 0; i < values.length; i++) {
			if (values[i] > 0) {
				award.append(names[i]).append(values[i]).append(' ');
			}
		}
		HighGraphics.drawString(g, award.toString(), x, y, Graphics.LEFT | Graphics.TOP, 0x66ccff);
		y += 26;
		for (int i = 0; i < task.awardMustItems.length; i++) {
			// The > marker shows the chosen award item. With choose at −1, every row gets plain
			// spacing.
			HighGraphics.drawString(g, (i == choose ? "> " : "  ") + task.awardMustItems[i].getItemBase().getName() + " x"
					+ task.awardMustItems[i].getCount(), x, y, Graphics.LEFT | Graphics.TOP, 0x66ccff);
			y += 26;
		}
		if (intro != null) {
			intro.draw(g, x, y + 20, 24, 0xcccccc);
		}
	}

	/** The task row under the point, or -1. */
	private int rowAt(int x, int y) {
		// The hit area is as tall as the current list. For example, y = 155 gives (155 − 70) / 40
		// = row 2.
		if (type > 0 && Rectangle.isIn(x, y, LIST_X, LIST_Y, LIST_W, ROW_H * taskList.getTaskList(type).size())) {
			return (y - LIST_Y) / ROW_H;
		}
		return -1;
	}

	@Override
	public void pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
		pressedRow = rowAt(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
		int row = rowAt(x, y);
		// A row is selected only when the press and the release land on the same row, so a drag
		// across rows selects nothing.
		if (row >= 0 && row == pressedRow) {
			select(type, row);
		}
		pressedRow = -1;
		TaskVo task = getTask();
		// a tap on an award item chooses it, where the task lets the player choose
		if (task != null && task.isAddDetailInfo && task.isChoose && x >= 390) {
			// This repeats paint's layout: panel top 70, +8, +30 for the title, 26 per condition
			// and 26 for the award line. With two conditions the first item row starts at 186, so
			// y = 220 chooses item (220 − 186) / 26 = 1.
			int first = LIST_Y + 8 + 30 + task.cvs.length * 26 + 26;
			if (y >= first && y < first + task.awardMustItems.length * 26) {
				choose = (y - first) / 26;
			}
		}
	}

	@Override
	public void eventCallback(EventResult result, Object sender) {
		// Only event 0 with a button index is handled.
		if (result.event != 0 || result.value < 0) {
			return;
		}
		if (result.value < TaskList.MAX_SIZE) {
			// Type buttons 0..6 choose task types 1..7 and start at the type's first task.
			select(result.value + 1, 0);
		} else if (result.value == BTN_CLOSE) {
			destroy();
		} else if (result.value == BTN_AWARD) {
			// choose is −1 unless the task offers a choice of award items.
			taskHandler.reqTaskAward((byte) type, index, choose);
		} else if (result.value == BTN_DEL) {
			taskHandler.reqDelTask((byte) type, index);
		} else if (result.value == BTN_QUICK) {
			// These buttons are visible only while a task with loaded details is selected, so
			// getTask() is not null when they are tapped.
			taskHandler.reqQuickFinish(getTask().id);
		} else if (result.value == BTN_JUMP) {
			quickJump(getTask().quickJumpType);
		}
	}

	/** Goes where the task is done: the arena, the bag, or the duplicates. */
	private void quickJump(short quickJumpType) {
		GameController game = GameController.getInstance();
		if (quickJumpType == TaskVo.JUMP_ARENA) {
			// The current controller is destroyed and flag 2 is set only when the player is not
			// already in the room controller. Then a room is created in either case.
			if (!(game.getCurrentController() instanceof RoomController)) {
				game.getCurrentController().destroy();
				game.initFlag((byte) 2);
			}
			RoomController.getInstance().createRoom();
		} else if (quickJumpType == TaskVo.JUMP_ITEM) {
			destroy();
			game.getCitySquare().getCitySquareView().show(new RoleBags());
		} else {
			destroy();
			if (!(game.getCurrentController() instanceof DuplicateController)) {
				game.getCurrentController().destroy();
				game.initFlag((byte) 3);
			}
		}
	}

	@Override
	public void destroy() {
		// The buttons are removed before the base class tears the screen down.
		btnLayout.removeALl();
		super.destroy();
	}
}
