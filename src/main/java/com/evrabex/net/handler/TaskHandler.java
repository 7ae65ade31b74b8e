/*
 * Keeps the task list in step with the server: req methods send typed Packets and parse routes
 * replies by the low byte of their type to res methods. Task data lives in the TaskList singleton,
 * which res methods update straight from the packet; the handler keeps only each reply's option,
 * text and Enable flag, plus the type and index that a pending detail, award or delete request
 * targeted. reqTaskDetail and resTaskDetail share taskDetailType and taskDetailID, so a detail
 * reply is applied to whichever task the most recent detail request named.
 */
package com.evrabex.net.handler;

import com.evrabex.adapter.Debug;
import com.evrabex.data.task.TaskList;
import com.evrabex.data.task.TaskVo;
import com.evrabex.net.Packet;
import com.evrabex.window.MessageManager;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;

import java.util.ArrayList;

public class TaskHandler extends Handler {

    public byte taskListOption;
    public boolean taskListEnable;
    public String taskListError;
    public byte taskType;
    public boolean taskDetailEnable;
    public int taskDetailID;
    public byte taskDetailType;
    public String taskDetailError;
    public byte taskDetailOption;
    public boolean updateTaskEnable;
    public boolean delTaskEnable;
    public String delTaskError;
    public byte delTaskOption;
    public String updateTaskError;
    public byte updateTaskOption;
    public boolean delTaskFromListEnable;
    public byte delTaskFromListOption;
    public String delTaskFromListError;

    public boolean quickFinishTaskEnable;
    public byte quickFinishTaskOption;
    public String quickFinishTaskError;

    public TaskHandler (int protocolType) {
        super(protocolType);
    }

    @Override
    public void parse(Packet in) {
        // Cases 0x10, 0x11 and 0x13 are hexadecimal (16, 17, 19), so the handled values are 2, 4,
        // 6, 8, 9, 16, 17 and 19; any other low byte is dropped.
        int pst = in.getType() & 0xFF;
        switch (pst) {
        case 2:
            resTaskList(in);
            break;
        case 4:
            resTaskDetail(in);
            break;
        case 6:
            resTaskAward(in);
            break;
        case 8:
            resDelTask(in);
            break;
        case 9:
            resDelTaskFromList(in);
            break;
        case 0x10:
            resFinishTask(in);
            break;
        case 0x11:
            resUpdateFinishProcess(in);
            break;
        case 0x13:
            resQuickFinish(in);
            break;
        }
    }

    public void reqTaskList () {
        Packet p = new Packet(1);
        send(p);
        Debug.i("TaskHandler.reqTaskList = 请求任务列表");
    }

    /**
     * 响应任务列表
     */
    private void resTaskList (Packet in) {
        taskListOption = in.getOption();

        // Option 0 passes the packet to addTaskList and option 1 to addNewTasks; any other option
        // leaves TaskList untouched yet still sets the flag.
        if (taskListOption == 0) {
            TaskList.getInstance().addTaskList(in);
        } else if (taskListOption == 1) {
            TaskList.getInstance().addNewTasks(in);
        }
        Debug.i("TaskHandler.resTaskList = 任务列表");
        taskListEnable = true;
    }

    /**
     * 请求任务详细信息
     */
    public void reqTaskDetail (byte type, int index) {
        // The request is skipped once the task already holds its details, so nothing is sent and
        // taskDetailEnable keeps its old value. The index must be valid for the list of that type,
        // since ArrayList.get throws otherwise.
        if (!TaskList.getInstance().getTaskList(type).get(index).isAddDetailInfo) {
            this.taskDetailType = type;
            this.taskDetailID = index;
            Packet p = new Packet(3);
            p.enter(TaskList.getInstance().getTaskList(type).get(index).id);
            send(p);
            Debug.i("TaskHandler.reqTaskDetail:id = " + TaskList.getInstance().getTaskList(type).get(index).id);
        }
    }

    /**
     * 任务详细信息响应
     */
    private void resTaskDetail (Packet in) {
        taskDetailOption = in.getOption();
        ArrayList<TaskVo> taskList = TaskList.getInstance().getTaskList(taskDetailType);
        // The lookup uses the type and index stored by the last reqTaskDetail; if the list has
        // shifted since, the details land on whatever task now sits at that index.
        TaskVo task = taskList.get(taskDetailID);
        task.setDetailedInfo(in);
        taskDetailEnable = true;
        Debug.i("TaskHandler.resTaskDetail:itaskDetailID = " + taskDetailID);
    }

    public byte taskAwardOption;
    public boolean taskAwardEnable;
    public String taskAwardError;
    public byte awardType;
    public int awardTaskIndex;

    /**
     * 请求领取任务奖励
     */
    public void reqTaskAward (byte taskType, int taskIndex, int chooseID) {
        this.awardType = taskType;
        this.awardTaskIndex = taskIndex;
        TaskVo task = TaskList.getInstance().getTaskList(taskType).get(taskIndex);
        Packet p = new Packet();
        p.setType(5);
        p.enter(task.id);
        // A chooseID of -1 or less sends only the task id; otherwise that entry of awardMustItems
        // must exist, and its item id follows the task id.
        if (chooseID > -1) {
            p.enter((int) task.awardMustItems[chooseID].getItemBase().getId());
        }
        send(p);
        Debug.i("TaskHandler.reqTaskAward:chooseID = " + chooseID);
    }

    /**
     * 领取任务奖励响应
     */
    private void resTaskAward (Packet in) {
        taskAwardOption = in.getOption();
        switch (taskAwardOption) {
        case 0:
            break;
        case 1:
            break;
        }
        taskAwardError = in.decodeString();
        Debug.i("TaskHandler.resTaskAward:error = " + taskAwardError + "  taskAwardOption=" + taskAwardOption);
        taskAwardEnable = true;
    }

    public byte delType;
    public int delTaskIndex;

    public void reqDelTask (byte taskType, int taskIndex) {
        this.delType = taskType;
        this.delTaskIndex = taskIndex;
        TaskVo task = TaskList.getInstance().getTaskList(taskType).get(taskIndex);
        Packet p = new Packet();
        p.setType(7);
        p.enter(task.id);
        send(p);
    }

    private void resDelTask (Packet in) {
        delTaskOption = in.getOption();
        delTaskError = in.decodeString();
        Debug.i("TaskHandler.resDelTask:error = " + delTaskError);
        delTaskEnable = true;
    }

    private void resDelTaskFromList (Packet in) {
        delTaskFromListOption = in.getOption();
        int id;
        byte type;
        // Option 0 carries an int id then a byte type naming one task to remove; options 1 and 2
        // clear lists with no further payload; other options only set the flag.
        if (delTaskFromListOption == 0) {
            id = in.decodeInt();
            type = in.decodeByte();
            TaskList.getInstance().delTaskById(type, id);
            Debug.i("TaskHandler.resDelTaskFromList:type = " + type + "   id=" + id);
        } else if (delTaskFromListOption == 1) {
            TaskList.getInstance().cleanTaskList();
            Debug.i("TaskHandler.resDelTaskFromList:cleanTaskList");
        } else if (delTaskFromListOption == 2) {
            TaskList.getInstance().cleanTaskListLove();
            Debug.i("TaskHandler.resDelTaskFromList:cleanTaskListLove");
        }

        delTaskFromListEnable = true;
    }

    private void resFinishTask (Packet in) {
        // A finish reply reports through the update fields, updateTaskOption and updateTaskEnable.
        updateTaskOption = in.getOption();
        TaskList.getInstance().finishTask(in);
        updateTaskEnable = true;
    }

    private void resUpdateFinishProcess (Packet in) {
        // Progress updates set no option or Enable flag; TaskList alone absorbs them.
        TaskList.getInstance().updateFinishProcess(in);
    }

    public void reqQuickFinish (int taskId) {
        // This request sends the task id directly rather than a list index, and opens the waiting
        // indicator that resQuickFinish closes.
        Packet p = new Packet(0x12);
        p.enter(taskId);
        send(p);
        Debug.i("TaskHandler.  reqQuickFinish id =" + taskId);
        WaitingShow.show();
    }

    private void resQuickFinish (Packet in) {
        quickFinishTaskOption = in.getOption();
        quickFinishTaskError = in.decodeString();
        // Any nonzero option shows the text, whereas the skill replies show it only for option 1.
        if (quickFinishTaskOption != 0) {
            MessageManager.getInstance().addMessageItem(new MessageItem(quickFinishTaskError));
        }
        quickFinishTaskEnable = true;
        Debug.i("TaskHandler.  resQuickFinish quickFinishTaskOption =" + quickFinishTaskOption);
        WaitingShow.cancel();
    }

}
